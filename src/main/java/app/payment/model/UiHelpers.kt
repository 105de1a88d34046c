/*
 * Small UI helpers shared by fragments. They cover a view-binding delegate builder and input
 * checks that strip whitespace and return the cleaned text only when it fits a format. They also
 * cover keyboard and focus helpers and error snackbars. The checks return null on failure, so
 * callers treat null as invalid input.
 */
package app.payment.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.sdk.ui.util.FocusAndShowKeyboard
import app.sdk.ui.util.SnackbarDismissListener
import com.valdavo.android.sdk.R
import com.valdavo.android.sdk.core.FragmentViewBindingDelegate
import com.google.android.material.snackbar.Snackbar
import java.util.regex.Pattern

internal fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T
) = FragmentViewBindingDelegate(this, viewBindingFactory)

/**
 * Null gives an empty string, and every whitespace character is removed, not only the ends; for
 * example, " 12 34 " becomes "1234".
 */
internal fun removeWhitespace(text: String?): String = text?.replace("\\s".toRegex(), "") ?: ""

/**
 * Accepts +61 followed by exactly nine digits once whitespace is gone; for example, "+61 400 000
 * 000" returns "+61400000000", and anything else returns null.
 */
internal fun String.validPhone(): String? {
    return run {
        val stripped = removeWhitespace(this)
        val pattern = Pattern.compile("^\\+61\\d{9}$")
        val matcher = pattern.matcher(stripped)
        stripped.takeIf { matcher.matches() }
    }
}

/**
 * Exactly six digits after whitespace removal; validCode below applies the same rule.
 */
internal fun String.validPin(): String? {
    return run {
        val stripped = removeWhitespace(this)
        val pattern = Pattern.compile("^\\d{6}$")
        val matcher = pattern.matcher(stripped)
        stripped.takeIf { matcher.matches() }
    }
}

internal fun String.validCode(): String? {
    return run {
        val stripped = removeWhitespace(this)
        val pattern = Pattern.compile("^\\d{6}$")
        val matcher = pattern.matcher(stripped)
        stripped.takeIf { matcher.matches() }
    }
}

internal fun Context.inputManager() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/**
 * Runs FocusAndShowKeyboard on the main looper 300 ms later, whichever thread calls it; a null
 * view does nothing.
 */
internal fun requestFocusDelayed(view: View?) {
    view?.let { v ->
        Handler(Looper.getMainLooper()).postDelayed(FocusAndShowKeyboard(v, v), 300)
    }

}

internal fun setTextAndColor(
    view: TextView?,
    @ColorRes colorRes: Int,
    text: String?
) {

    // With no view there is no context, so nothing is changed.
    val context = view?.context ?: return

    val color = ContextCompat.getColor(context, colorRes)
    view.setTextColor(color)
    view.text = text
}

/**
 * Returns null when the fragment is not attached to a context or an activity. Otherwise it returns
 * the Snackbar when a closing button is requested, or Unit, which only tells shown from not shown.
 */
internal fun Fragment.showSnackError(view: View, msg: String?, hasClosingBtn: Boolean = false): Any? {
    if (context == null) return null

    return if (hasClosingBtn) {
        showSnackErrorWithClosingBtn(view, msg)
    } else {
        showSnackErrorWithoutClosingBtn(view, msg)
    }
}

private fun Fragment.showSnackErrorWithClosingBtn(view: View, msg: String?): Snackbar? {

    val activity = this.activity ?: return null

    // Indefinite duration, so it stays on screen until dismissed; the OK action is wired to
    // SnackbarDismissListener.
    val snackbar = Snackbar.make(view, msg ?: "No error message", Snackbar.LENGTH_INDEFINITE)
    snackbar.setActionTextColor(ContextCompat.getColor(activity, R.color.white))
    snackbar.setAction("OK", SnackbarDismissListener(snackbar))
    val snackbarView = snackbar.view
    snackbarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.errorColor))
    snackbar.show()

    return snackbar

}

private fun Fragment.showSnackErrorWithoutClosingBtn(view: View, msg: String?): Unit? {

    val activity = this.activity ?: return null

    // Long duration with no action; a null message falls back to fixed text.
    val snackbar = Snackbar.make(view, msg ?: "Unknown Error", Snackbar.LENGTH_LONG)
    val snackbarView = snackbar.view
    snackbarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.errorColor))
    snackbar.show()

    return Unit
}
