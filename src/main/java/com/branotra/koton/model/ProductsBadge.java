/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.branotra.koton.model;

public class ProductsBadge {
}
