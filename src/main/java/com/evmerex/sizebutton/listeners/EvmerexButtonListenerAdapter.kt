/*
 * Callback that receives a product id and its recommended size answer.
 */
package com.evmerex.sizebutton.listeners

import com.evmerex.sizequeryandroid.model.SaveRecommendResponse

interface EvmerexButtonListenerAdapter {
    fun onRecommendedSize(productId: String?, data: SaveRecommendResponse?)
}
