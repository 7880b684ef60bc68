/*
 * Stateless marker type with no data or behavior.
 */
package com.branotra.koton.events;

public class VerifyMasterpassNewCardPurchaseWebview {
}
