package com.evmerex.sizebutton.ui.views.checkables

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.children

/**
 * An image option of an ImageSelectorRadioGroup: a click checks it and unchecks the others.
 */
class RadioImageSelectorButton(context: Context, attrs: AttributeSet?) : ImageSelectorButton(context, attrs) {

    var isChecked: Boolean = false
        set(value) {
            field = value
            isSelected = value
        }

    override fun performClick(): Boolean {
        (parent as? ImageSelectorRadioGroup)?.children?.forEach {
            (it as? RadioImageSelectorButton)?.isChecked = it === this
        }
        return super.performClick()
    }
}
