/*
 * Carries nothing beyond its own type, so any two instances are equivalent.
 */
package com.branotra.koton.events;

public class ReturnToHomeFragmentRootEvent {
}
