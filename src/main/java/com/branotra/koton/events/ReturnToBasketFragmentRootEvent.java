/*
 * Stateless marker type; instances are interchangeable because they hold nothing.
 */
package com.branotra.koton.events;

public class ReturnToBasketFragmentRootEvent {
}
