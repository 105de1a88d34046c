/*
 * Hosts a PIN entry layout and wires it to an ActionCallback. configure sets the title, box count,
 * input type, focus and optional underlined action text, and must run before the listener is read.
 * showError clears the input, shakes it and shows a status that fades out, while both setStatus
 * methods show a status that stays. code reads the entered text.
 */
package com.valdavo.android.sdk.widgets

import android.content.Context
import android.graphics.Paint
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.sdk.binding.VerificationWidgetBinding
import app.dialog.ActionCallback
import app.dialog.ConfirmClickListener
import app.dialog.InputLengthListener
import app.payment.model.requestFocusDelayed
import app.payment.model.setTextAndColor
import app.sdk.ui.util.ForwardingTextWatcher
import com.valdavo.android.sdk.R

internal class VerificationWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this widget.
     */
    val binding: VerificationWidgetBinding = VerificationWidgetBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Only configure assigns this; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var listener: ActionCallback
    // The watcher added by the last configure call, replaced by the next one
    private var lengthWatcher: ForwardingTextWatcher? = null

    fun configure(
            title: String,
            subtitle: String? = null,
            actionText: String? = null,
            numericInput: Boolean = true,
            requestFocus: Boolean = true,
            showAction: Boolean = false,
            length: Int,
            listener: ActionCallback
    ) {

        this.listener = listener

        // Text
        binding.titleText.text = title
        // Uses the same length that InputLengthListener receives, so length 4 shows four boxes.
        binding.pinView.setItemCount(length)

        // Text changes on the pin view go to InputLengthListener, which receives both the expected
        // length and the callback; a watcher from an earlier configure call is removed first.
        val inputLengthListener = InputLengthListener(length, listener)
        lengthWatcher?.let(binding.pinView::removeTextChangedListener)
        lengthWatcher = ForwardingTextWatcher(inputLengthListener)
        binding.pinView.addTextChangedListener(lengthWatcher)

        if (numericInput) {
            // With numericInput false nothing is set, so an earlier numeric inputType stays in
            // place.
            binding.pinView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        if (requestFocus) {
            requestFocusDelayed(binding.pinView)
        }
        binding.forgotText.text = actionText
        // The text is set even when hidden, and GONE takes the view out of the layout.
        binding.forgotText.visibility = if (showAction) View.VISIBLE else View.GONE
        // OR keeps the existing flags, so calling configure again changes nothing here.
        binding.forgotText.paintFlags = binding.forgotText.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // A View keeps one click listener, so this replaces the one from an earlier configure.
        binding.forgotText.setOnClickListener(ConfirmClickListener(actionText, showAction, listener))
    }

    fun showError(status: String?){
        // Clearing the text also sends the now empty input through the length watcher.
        binding.pinView.setText("")
        binding.pinView.startAnimation(AnimationUtils.loadAnimation(binding.pinView.context, R.anim.shake))
        if (status != null) {
            setTextAndColor(binding.statusText, R.color.errorColor, status)
            binding.statusText.alpha = 1f
            // Fades to transparent over 4000 ms; with a null status the earlier status text is
            // left as it was.
            binding.statusText.animate().setDuration(4000L).alpha(0f).start()
        }
        requestFocusDelayed(binding.pinView)
    }

    fun setStatus(text: String) {
        // The fade of an earlier showError is stopped and alpha reset, as it may have reached 0.
        binding.statusText.animate().cancel()
        binding.statusText.alpha = 1f
        setTextAndColor(binding.statusText, R.color.black, text)
    }

    /**
     * Takes resource ids, not a String, and resolves the color through the view's context.
     */
    fun setStatusColorAndText(@ColorRes resColor: Int, @StringRes text: Int) {
        binding.statusText.apply {
            animate().cancel()
            alpha = 1f
            setTextColor(ContextCompat.getColor(context, resColor))
            setText(text)
        }
    }

    /**
     * Reads the pin view on every access instead of caching the value.
     */
    val code: String
        get() = binding.pinView.text.toString()
}
