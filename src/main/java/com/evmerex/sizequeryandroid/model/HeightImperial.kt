/*
 * Gson model of a height in feet and inches.
 */
package com.evmerex.sizequeryandroid.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key in is read into inX.
 */
data class HeightImperial(
    @SerializedName("ft") val ft: Float,
    @SerializedName("in") val inX: Float
)
