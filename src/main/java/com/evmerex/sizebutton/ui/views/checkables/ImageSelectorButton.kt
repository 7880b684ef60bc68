package com.evmerex.sizebutton.ui.views.checkables

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.evmerex.sizebutton.R

/**
 * An image option whose value (app:evmerexValue) is the body type it stands for.
 */
open class ImageSelectorButton(context: Context, attrs: AttributeSet?) : AppCompatImageButton(context, attrs) {

    val value: Int

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageSelectorButton)
        value = typedArray.getInt(R.styleable.ImageSelectorButton_evmerexValue, 0)
        typedArray.recycle()
    }
}
