/*
 * Declares no fields or methods, so every instance carries no data at all.
 */
package com.branotra.koton.model.request;

public class ShoppingCartRequest {
}
