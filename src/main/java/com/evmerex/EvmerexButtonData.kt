/*
 * Mutable per-button holder for product id, user and logo name.
 */
package com.evmerex

data class EvmerexButtonData(
    var productId : String?,
    var user : String?,
    var logoResName: String?)
