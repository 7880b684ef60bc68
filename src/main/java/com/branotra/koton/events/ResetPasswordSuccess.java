/*
 * Empty class with no state, usable only as a type signal.
 */
package com.branotra.koton.events;

public class ResetPasswordSuccess {
}
