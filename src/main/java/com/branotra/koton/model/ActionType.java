/*
 * Fixed set of five action kinds with no attached data or behavior.
 */
package com.branotra.koton.model;

public enum ActionType {
    SAME, DELETE, ADDTOCART, CHANGE, FAVORITE
}
