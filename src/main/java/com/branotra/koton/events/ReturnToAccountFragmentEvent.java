/*
 * Has no fields or methods, so its class is the whole message.
 */
package com.branotra.koton.events;

public class ReturnToAccountFragmentEvent {
}
