/*
 * Pairs a subject code with a type code and is created only through the nested Builder, since the
 * constructor is private. Callers chain subjectCode and typeCode in any order and then call build,
 * which copies the builder's current values.
 */
package com.branotra.koton.model.request;

public class BaseContactRequest {

	// -----------------------------------------------------------------------------------------------------------------
	//                                                        Instance fields
	// -----------------------------------------------------------------------------------------------------------------

	private String subjectCode;
	private String typeCode;


	/**
	 * Copies values at build time, so later builder calls do not reach an already built instance;
	 * codes never set stay null.
	 */
	private BaseContactRequest(Builder builder) {
		this.subjectCode = builder.subjectCode;
		this.typeCode = builder.typeCode;
	}

	// -----------------------------------------------------------------------------------------------------------------
	//                                                Static class (Model/DTO)
	// -----------------------------------------------------------------------------------------------------------------

	public static final class Builder {
		private String subjectCode;
		private String typeCode;

		public Builder() {
		}

		public Builder subjectCode(String val) {
			subjectCode = val;
			return this;
		}

		public Builder typeCode(String val) {
			typeCode = val;
			return this;
		}

		public BaseContactRequest build() {
			return new BaseContactRequest(this);
		}
	}

}
