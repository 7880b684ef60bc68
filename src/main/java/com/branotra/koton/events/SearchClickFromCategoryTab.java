/*
 * Empty marker class that holds no data and defines no behavior.
 */
package com.branotra.koton.events;

public class SearchClickFromCategoryTab {
}
