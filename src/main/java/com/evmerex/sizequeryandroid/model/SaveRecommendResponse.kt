/*
 * Answer of saveRecommend: the recommended size and its size country, both null when the JSON
 * lacks them.
 */
package com.evmerex.sizequeryandroid.model

import com.google.gson.annotations.SerializedName

data class SaveRecommendResponse(
    @SerializedName("evmerex_size") val evmerexSize: String? = null,
    @SerializedName("evmerex_size_country") val evmerexSizeCountry: String? = null
)
