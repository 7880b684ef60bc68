/*
 * Empty marker class with no state or behavior.
 */
package com.branotra.koton.events;

public class SendFilterEvent {
}
