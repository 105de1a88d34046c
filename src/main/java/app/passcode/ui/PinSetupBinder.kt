/*
 * Turns the inflated forgotten-passcode layout into a PinSetupBinding by looking up each required
 * child by ID and stopping at the first one that is absent. It is a plain function object of type
 * (View) -> PinSetupBinding, so it can be passed wherever a binding factory of that shape is
 * expected, such as FragmentViewBindingDelegate.
 */
package app.passcode.ui

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import android.widget.ImageView
import app.sdk.binding.PinSetupBinding
import com.valdavo.android.sdk.R
import com.valdavo.android.sdk.widgets.VerificationWidget

/**
 * Binds the forgotten-passcode layout and throws naming the first child that is missing.
 */
object PinSetupBinder : (View) -> PinSetupBinding {
    override fun invoke(view: View): PinSetupBinding {
        val actionButton = view.findViewById<AppCompatButton>(R.id.forgotConfirmBtn)
            ?: throw missingView(view, R.id.forgotConfirmBtn)
        val firstWidget = view.findViewById<VerificationWidget>(R.id.forgotSmsVerificationWdt)
            ?: throw missingView(view, R.id.forgotSmsVerificationWdt)
        val secondWidget = view.findViewById<VerificationWidget>(R.id.forgotPinVerificationWdt)
            ?: throw missingView(view, R.id.forgotPinVerificationWdt)
        val progressBar = view.findViewById<ContentLoadingProgressBar>(R.id.generalLoadingPrb)
            ?: throw missingView(view, R.id.generalLoadingPrb)
        val logoImage = view.findViewById<ImageView>(R.id.organisationImg)
            ?: throw missingView(view, R.id.organisationImg)
        // The root view must itself be a ConstraintLayout; any other root fails this cast with a
        // ClassCastException rather than the NullPointerException used above.
        return PinSetupBinding(view as ConstraintLayout, actionButton, firstWidget, secondWidget, progressBar, logoImage)
    }

    /**
     * Reports the ID by its resource name rather than its number, which makes a missing child easy
     * to find in the layout.
     */
    private fun missingView(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
