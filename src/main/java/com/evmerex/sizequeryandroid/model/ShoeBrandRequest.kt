/*
 * Carries the optional sex and q values, which Gson serializes under those same JSON keys.
 */
package com.evmerex.sizequeryandroid.model

import com.google.gson.annotations.SerializedName

class ShoeBrandRequest (
        @SerializedName("sex") var sex: String? = null,
        @SerializedName("q") var q: String? = null
)
