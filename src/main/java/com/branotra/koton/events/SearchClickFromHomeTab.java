/*
 * Has no state, so a receiver can only branch on its class.
 */
package com.branotra.koton.events;

public class SearchClickFromHomeTab {
}
