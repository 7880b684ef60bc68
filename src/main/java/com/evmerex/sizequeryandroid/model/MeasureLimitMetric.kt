/*
 * Gson model of a metric range given as max, min and step floats.
 */
package com.evmerex.sizequeryandroid.model

import com.google.gson.annotations.SerializedName

/**
 * All three values are non-null Floats with no defaults.
 */
data class MeasureLimitMetric(
     @SerializedName("max")  val max: Float,
     @SerializedName("min") val min: Float,
     @SerializedName("step") val step: Float
)
