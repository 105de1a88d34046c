/*
 * Builds a PinEntryBinding for the SMS confirmation layout by finding each required child view by
 * ID. If a child cannot be found, it throws a NullPointerException that names that child. Because
 * it is a (View) -> PinEntryBinding object, it is passed straight to viewBinding in
 * SmsConfirmFragment.
 */
package app.phone.lookup

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import android.widget.ImageView
import app.sdk.binding.PinEntryBinding
import com.valdavo.android.sdk.R
import com.valdavo.android.sdk.widgets.VerificationWidget

object SmsConfirmBinder : (View) -> PinEntryBinding {
    override fun invoke(view: View): PinEntryBinding {
        val progressBar = view.findViewById<ContentLoadingProgressBar>(R.id.generalLoadingPrb)
            ?: throw missingView(view, R.id.generalLoadingPrb)
        val logoImage = view.findViewById<ImageView>(R.id.organisationImg)
            ?: throw missingView(view, R.id.organisationImg)
        val confirmButton = view.findViewById<AppCompatButton>(R.id.smsConfirmBtn)
            ?: throw missingView(view, R.id.smsConfirmBtn)
        val pinWidget = view.findViewById<VerificationWidget>(R.id.smsConfirmVerificationWdt)
            ?: throw missingView(view, R.id.smsConfirmVerificationWdt)
        // The root is cast to ConstraintLayout, so any other root type fails with a
        // ClassCastException. The arguments are positional and must follow the order of
        // PinEntryBinding's constructor.
        return PinEntryBinding(
            view as ConstraintLayout,
            progressBar,
            logoImage,
            confirmButton,
            pinWidget
        )
    }

    // Names the child view that the inflated layout lacks
    private fun missingView(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
