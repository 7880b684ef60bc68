/*
 * Metric limits for each measure as Gson parses them; all six measures, height included, use the
 * same limit type.
 */
package com.evmerex.sizequeryandroid.model

import com.google.gson.annotations.SerializedName

data class LimitsMetric(
    @SerializedName("height") val height: MeasureLimitMetric,
    @SerializedName("weight") val weight: MeasureLimitMetric,
    @SerializedName("age") val age: MeasureLimitMetric,
    @SerializedName("chest") val chest: MeasureLimitMetric,
    @SerializedName("waist") val waist: MeasureLimitMetric,
    @SerializedName("hips") val hips: MeasureLimitMetric
)
