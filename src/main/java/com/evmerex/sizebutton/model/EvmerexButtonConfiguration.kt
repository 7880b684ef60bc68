/*
 * Mutable holder for product id, user and logo resource, initially null.
 */
package com.evmerex.sizebutton.model

class EvmerexButtonConfiguration {
    var productId: String? = null
    var user: String? = null
    var logoResId: Int? = null
}
