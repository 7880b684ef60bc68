/*
 * Gson model of a reply about displaying a button, with ten optional strings and one optional
 * Boolean read from the annotated JSON keys.
 */
package com.evmerex.sizequeryandroid.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable val that defaults to null, so a key missing from the JSON stays
 * null and must be checked. Annotations map snake_case keys such as evmerex_in_stock onto
 * camelCase names.
 */
data class DisplayButtonResponse(
  @SerializedName("branding") val branding: String? = null,
  @SerializedName("ecommerce") val ecommerce: String? = null,
  @SerializedName("product") val product: String? = null,
  @SerializedName("show") val show: String? = null,
  @SerializedName("sk") val sk: String? = null,
  @SerializedName("evmerex_in_stock") val evmerexInStock: Boolean? = null,
  @SerializedName("evmerex_quicksize_text") val evmerexQuicksizeText: String? = null,
  @SerializedName("evmerex_size") val evmerexSize: String? = null,
  @SerializedName("evmerex_size_country") val evmerexSizeCountry: String? = null,
  @SerializedName("evmerex_size_country_system") val evmerexSizeCountrySystem: String? = null,
  @SerializedName("evmerex_size_result") val evmerexSizeResult: String? = null
)
