package com.branotra.koton.ui.main;

/**
 * The five bottom tabs in page order, and NONE for a screen shown outside them.
 */
public enum TabId {
    HOME,
    CATEGORY,
    BASKET,
    FAV,
    ACCOUNT,
    NONE
}
