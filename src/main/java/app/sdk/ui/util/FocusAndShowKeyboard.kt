package app.sdk.ui.util

import android.view.View
import app.payment.model.inputManager

/**
 * Runnable so it can be posted to run after the view is attached, once focus can be taken.
 */
class FocusAndShowKeyboard(private val inputView: View, private val anchorView: View) : Runnable {
    override fun run() {
        // Focus goes first so the input manager shows the keyboard for this view.
        this.inputView.requestFocus()
        // No extra flags when showing the soft keyboard
        this.anchorView.context.inputManager().showSoftInput(this.inputView, 0)
    }
}
