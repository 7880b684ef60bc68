/*
 * Identifies one cart line to remove by product id, sku and entry number, all set once in the
 * constructor.
 */
package com.branotra.koton.model.request;

public class DeleteShoppingCartItemRequest {

	// -----------------------------------------------------------------------------------------------------------------
	//                                                        Instance variables
	// -----------------------------------------------------------------------------------------------------------------

	private String productId;
	private String sku;
	/**
	 * An int, so it always has a value, whereas other requests in this package keep an entry
	 * number as a String.
	 */
	private int entryNumber;

	public DeleteShoppingCartItemRequest(String productId, String sku, int entryNumber) {
		this.productId = productId;
		this.sku = sku;
		this.entryNumber = entryNumber;
	}
}
