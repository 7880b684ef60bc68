/*
 * Immutable record that Gson fills from the JSON keys id, text, thumb and sizes.
 */
package com.evmerex.sizequeryandroid.model

import com.google.gson.annotations.SerializedName

data class ShoeFavs(
        @SerializedName("id") val id: Int,
        @SerializedName("text") val text: String,
        @SerializedName("thumb") val thumb: String,
        @SerializedName("sizes") val sizes: Any
)
