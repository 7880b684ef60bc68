/*
 * Shows an alert with the privacy title and text and one OK button that only closes it.
 */
package com.evmerex.sizebutton.ui.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.evmerex.sizebutton.R

class PrivacyDialog {

    /**
     * Needs a live activity; show builds the dialog and displays it at once.
     */
    fun show(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.evmerex_privacy_title)
            .setMessage(R.string.evmerex_privacy_text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
