/*
 * Holds the openPopup answer as Gson parses it; every field defaults to null, so a key missing
 * from the JSON stays null. Sex limits hold one set of limits for each unit system.
 */
package com.evmerex.sizequeryandroid.model

import com.google.gson.annotations.SerializedName

/**
 * Answer of openPopup. The subject data holds the default measures of each sex the product has.
 */
data class PopupData(
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("zone") val zone: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("sex") val sex: String? = null,
    @SerializedName("only_height") val onlyHeight: Boolean? = null,
    @SerializedName("measurements") val measurements: List<String>? = null,
    @SerializedName("sk") val sk: String? = null,
    @SerializedName("ck") val ck: String? = null,
    @SerializedName("sex_limits") val sexLimits: SexLimits? = null,
    @SerializedName("data") val data: Data? = null
) {
    data class SexLimits(
        @SerializedName("metric") val metric: LimitsMetric,
        @SerializedName("imperial") val imperial: LimitsImperial
    )

    /**
     * Both maps are keyed by sex; DataExtractionUtils looks an entry up, using the selected sex
     * for unisex and human products.
     */
    data class Data(
        @SerializedName("data_metric") val dataMetric: Map<String, SubjectData>? = null,
        @SerializedName("data_imperial") val dataImperial: Map<String, SubjectDataImperial>? = null
    )
}
