/*
 * Identifies an order to track by its id plus an optional phone and email, built through the
 * nested Builder because the constructor is private. The phone and email steps ignore null or
 * empty input, so a blank value never overwrites one set earlier.
 */
package com.branotra.koton.model.request;

import android.text.TextUtils;

public class TrackOrderRequest {

	// -----------------------------------------------------------------------------------------------------------------
	//                                                        Instance fields
	// -----------------------------------------------------------------------------------------------------------------

	private String orderId;
	private String phone;
	private String email;


	private TrackOrderRequest(Builder builder) {
		this.orderId = builder.orderId;
		this.phone = builder.phone;
		this.email = builder.email;
	}

	// -----------------------------------------------------------------------------------------------------------------
	//                                                Static class (Model/DTO)
	// -----------------------------------------------------------------------------------------------------------------

	public static final class Builder {
		private String orderId;
		private String phone;
		private String email;

		public Builder() {
		}

		/**
		 * Unlike phone and email, accepts null or empty and overwrites any earlier id.
		 */
		public Builder orderId(String val) {
			orderId = val;
			return this;
		}

		public Builder phone(String val) {
			// TextUtils.isEmpty is true for null or zero length; e.g. phone("555") then phone("")
			// keeps "555", while a single space is still stored.
			if (TextUtils.isEmpty(val)){
				return this;
			}
			phone = val;
			return this;
		}

		public Builder email(String val) {
			if (TextUtils.isEmpty(val)){
				return this;
			}
			email = val;
			return this;
		}

		public TrackOrderRequest build() {
			return new TrackOrderRequest(this);
		}
	}

}
