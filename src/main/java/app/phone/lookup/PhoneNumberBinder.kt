/*
 * Builds a FormBinding for the phone-number layout by finding each required child view by ID. If a
 * child cannot be found, it throws a NullPointerException that names that child. Because it is a
 * (View) -> FormBinding object, it can be passed straight to viewBinding, as PhoneNumberFragment
 * does.
 */
package app.phone.lookup

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import android.widget.ImageView
import app.sdk.binding.FormBinding
import com.valdavo.android.sdk.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

object PhoneNumberBinder : (View) -> FormBinding {
    override fun invoke(view: View): FormBinding {
        // Lookups run in this order, so when several views are missing only the first one is
        // reported.
        val progressBar = view.findViewById<ContentLoadingProgressBar>(R.id.generalLoadingPrb)
            ?: throw missingView(view, R.id.generalLoadingPrb)
        val logoImage = view.findViewById<ImageView>(R.id.organisationImg)
            ?: throw missingView(view, R.id.organisationImg)
        val byLineText = view.findViewById<AppCompatTextView>(R.id.phoneNumberByLineTxt)
            ?: throw missingView(view, R.id.phoneNumberByLineTxt)
        val submitButton = view.findViewById<AppCompatButton>(R.id.phoneNumberConfirmBtn)
            ?: throw missingView(view, R.id.phoneNumberConfirmBtn)
        val contentView = view.findViewById<ConstraintLayout>(R.id.phoneNumberContentView)
            ?: throw missingView(view, R.id.phoneNumberContentView)
        val inputField = view.findViewById<TextInputEditText>(R.id.phoneNumberEdt)
            ?: throw missingView(view, R.id.phoneNumberEdt)
        val statusText = view.findViewById<AppCompatTextView>(R.id.phoneNumberStatusTxt)
            ?: throw missingView(view, R.id.phoneNumberStatusTxt)
        val inputLayout = view.findViewById<TextInputLayout>(R.id.phoneNumberTil)
            ?: throw missingView(view, R.id.phoneNumberTil)

        // The root itself is cast to ConstraintLayout, so a layout with another root type fails
        // here with a ClassCastException. The arguments are positional and must follow the order
        // of FormBinding's constructor.
        return FormBinding(
            view as ConstraintLayout,
            progressBar,
            logoImage,
            byLineText,
            submitButton,
            contentView,
            inputField,
            statusText,
            inputLayout
        )
    }

    // Names the child view that the inflated layout lacks
    private fun missingView(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
