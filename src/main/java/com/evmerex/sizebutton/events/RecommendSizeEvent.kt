/*
 * Carries a product id and the size service's saved recommendation for it.
 */
package com.evmerex.sizebutton.events

import com.evmerex.sizequeryandroid.model.SaveRecommendResponse

class RecommendSizeEvent(val productId: String?, val response: SaveRecommendResponse?)
