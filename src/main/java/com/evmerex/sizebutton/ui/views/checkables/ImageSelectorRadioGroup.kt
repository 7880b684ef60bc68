package com.evmerex.sizebutton.ui.views.checkables

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.evmerex.sizebutton.R

/**
 * A row of RadioImageSelectorButtons for one body part (app:evmerexSelectorType: chest, waist or
 * hips).
 */
class ImageSelectorRadioGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val type: String

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageSelectorRadioGroup)
        type = typedArray.getString(R.styleable.ImageSelectorRadioGroup_evmerexSelectorType) ?: ""
        typedArray.recycle()
    }
}
