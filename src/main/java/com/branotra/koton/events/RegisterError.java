/*
 * Empty marker class with no fields or methods; only its class means anything to a receiver.
 */
package com.branotra.koton.events;

public class RegisterError {
}
