/*
 * Stateless marker class; instances carry no information beyond their type.
 */
package com.branotra.koton.events;

public class ShoppingCartTabUnselected {
}
