/*
 * Marker type with no fields; only its class tells a receiver anything.
 */
package com.branotra.koton.events;

public class SearchTabVisibleEvent {
}
