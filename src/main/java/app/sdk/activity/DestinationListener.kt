/*
 * Updates the SDK activity's toolbar whenever navigation reaches a new destination. Each change
 * builds a MainData from the destination id and label and emits it through a new LiveData. An
 * observer tied to the activity's lifecycle applies that data to the toolbar views, so the
 * activity's binding must exist before the first destination change.
 */
package app.sdk.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.liveData
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.payment.state.MainData
import com.valdavo.android.sdk.R
import com.valdavo.android.sdk.feature.main.SdkActivity

class DestinationListener(
    private val activity: SdkActivity
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // A missing or empty label falls back to a fixed default title.
        val toolbarTitle = destination.label?.takeIf { it.isNotEmpty() }?.toString() ?: "Northwind"
        // Creates the activity's lazily provided view model
        activity.viewModel
        val destinationId = destination.id
        liveData {
            val data = when (destinationId) {
                // Registration and passcode screens hide both the back arrow and the toolbar;
                // every other destination shows both.
                R.id.nav_register_set_passcode,
                R.id.nav_register_phone_setup,
                R.id.nav_register_phone_confirm,
                R.id.nav_register_passcode_forgot,
                R.id.nav_register_passcode -> MainData(
                    false,
                    false
                )
                R.id.nav_passcode -> MainData(
                    false,
                    false
                )
                else -> MainData(
                    true,
                    true
                )
            }.copy(toolbarTitle = toolbarTitle)
            emit(data)
        }.observe(activity, {
            // Destructuring goes by component order, so MainData's first two constructor values
            // are read as homeAsUpShown and actionBarShown.
            val (homeAsUpShown, actionBarShown, title) = it

            with(activity) {
                if (homeAsUpShown) {
                    binding.toolbarBinding.backButton.setImageResource(R.drawable.ic_arrow_back)
                    binding.toolbarBinding.backButton.isClickable = true
                    binding.toolbarBinding.logoImage.visibility = View.GONE
                    binding.toolbarBinding.titleText.visibility = View.VISIBLE
                    binding.toolbarBinding.titleText.text = title
                } else {
                    binding.toolbarBinding.backButton.isClickable = false
                    binding.toolbarBinding.backButton.setImageResource(R.drawable.ic_toolbar_logo)
                    binding.toolbarBinding.logoImage.visibility = View.VISIBLE
                    binding.toolbarBinding.titleText.visibility = View.GONE
                }

                binding.toolbarBinding.root.visibility =
                    if (actionBarShown) View.VISIBLE else View.GONE
            }
        })
    }

}
