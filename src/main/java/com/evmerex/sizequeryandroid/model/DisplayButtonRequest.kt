/*
 * Gson model of seven optional strings that describe a button's look, written under the JSON keys
 * named in the annotations.
 */
package com.evmerex.sizequeryandroid.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable var that defaults to null, so callers set only the fields they need.
 */
class DisplayButtonRequest(
    @SerializedName("background") var background: String? = null,
    @SerializedName("branding") var branding: String? = null,
    @SerializedName("color") var color: String? = null,
    @SerializedName("guidelink") var guidelink: String? = null,
    @SerializedName("img") var img: String? = null,
    @SerializedName("style") var style: String? = null,
    @SerializedName("text") var text: String? = null,
) {}
