package com.evmerex.sizebutton.utils

import android.view.View
import kotlin.math.roundToInt

object FormValidationHelpers {

    /**
     * Every shown input must hold a number within its limits (inclusive). With showErrors the
     * invalid ones show the range.
     */
    fun isArrayInputsValid(inputs: List<InputShape>, showErrors: Boolean): Boolean {
        var valid = true
        for (input in inputs) {
            if (input.inputVisible != View.VISIBLE) continue
            val value = input.input?.text.toString().toFloatOrNull()
            if (value == null || value < input.min || value > input.max) {
                valid = false
                if (showErrors) input.container?.error = "${input.min.roundToInt()} - ${input.max.roundToInt()}"
            }
        }
        return valid
    }
}
