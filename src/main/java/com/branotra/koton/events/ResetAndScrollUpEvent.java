/*
 * Field-less marker class; a receiver can act only on its type.
 */
package com.branotra.koton.events;

public class ResetAndScrollUpEvent {
}
