package com.evmerex.sizebutton.cache

import android.content.Context

/**
 * In-memory cache of the size service's answers by product id, kept for the process.
 */
class SizeCache private constructor(context: Context) {

    val cacheRecommend: MutableMap<String, String> = mutableMapOf()
    val cacheDisplay: MutableMap<String, String> = mutableMapOf()
    var cacheSK: String? = null

    companion object : SingletonHolder<SizeCache, Context>(::SizeCache)
}
