/*
 * Mutable holder that pairs one text field and its layout with a numeric range, a unit type and
 * display flags.
 */
package com.evmerex.sizebutton.utils

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Both views default to null and must be assigned before use; max and min default to 120 and 20,
 * and type to metric.
 */
class InputShape(
    var container: TextInputLayout?=null,
    var input: TextInputEditText?=null,
    var max: Float=120F,
    var min: Float=20F,
    var type:String="metric",
    var isInputFormHolderVisible: Boolean=true,
    var inputVisible:Int= View.VISIBLE,
    var skipListener:Boolean=false,
    var isImperialHeight:Boolean=false

)
