/*
 * Gson model of an imperial height range with a step between values.
 */
package com.evmerex.sizequeryandroid.model

import com.google.gson.annotations.SerializedName

/**
 * Both bounds are HeightImperial values, each holding feet and inches.
 */
data class HeightLimitImperial(
    @SerializedName("max") val max: HeightImperial,
    @SerializedName("min") val min: HeightImperial,
    @SerializedName("step") val step: Float
)
