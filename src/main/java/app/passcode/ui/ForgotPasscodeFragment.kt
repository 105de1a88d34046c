/*
 * Lets the user reset a passcode with a confirmation code sent to their phone: two six-character
 * widgets collect that code and a new passcode, and the action button sends both through the view
 * model. Each widget listener stores its completed value in a field and then re-checks whether the
 * button may be enabled, which happens only while both widgets hold six characters. The click
 * observes the request's state, shows progress throughout, and once the state is no longer active
 * either reports success to the SDK or shows the status message in a snackbar.
 */
package app.passcode.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.sdk.di.ViewModelFactoryProvider
import app.sdk.binding.PinSetupBinding
import app.dialog.ActionCallback
import app.payment.model.ApiError
import app.payment.model.BaseFragment
import app.payment.model.SdkConfig
import app.payment.model.showSnackError
import app.payment.model.viewBinding
import app.payment.state.BaseState
import app.sdk.ui.util.ImageLoader
import com.valdavo.android.sdk.R
import com.valdavo.android.sdk.SDKServices
import javax.inject.Inject

internal class ForgotPasscodeFragment @Inject constructor(viewModelFactory: ViewModelProvider.Factory) : BaseFragment(viewModelFactory) {

    private val viewModel: RemoteVerificationViewModel by viewModels(factoryProducer = ViewModelFactoryProvider(this))
    val binding: PinSetupBinding by viewBinding(PinSetupBinder)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_passcode_forgot, container, false)
    }

    override fun initViews() {
        ImageLoader.loadImage(binding.logoImage, SdkConfig.organisationLogoUrl)
        // Both widgets are configured with length six, the same length updateConfirmButton checks
        // for; the first title embeds the phone number the view model returns.
        binding.firstWidget.configure(title = getString(R.string.notification_card_sent, viewModel.getPhoneNumber()), numericInput = false, length = 6, listener = confirmationCodeListener)
        binding.secondWidget.configure(title = getString(R.string.enter_new_passcode), numericInput = false, length = 6, listener = newPinListener)
        binding.actionButton.apply {
            // The button starts disabled, and only updateConfirmButton, which the widget listeners
            // call, can enable it.
            isEnabled = false
            setOnClickListener {
                //auth code and passcode
                // Uses the values last captured by the listeners, which can differ from the
                // current widget text if the widgets changed after their last callback.
                viewModel.setPasscode(confirmationCode, pin).observe(viewLifecycleOwner, codeObserver)
            }
        }

        registerBackCallback()
    }

    private val codeObserver: Observer<BaseState> = Observer { state ->
        renderLoading(binding.progressBar, state)
        // While the state is active only the loading indicator changes; success or failure is
        // acted on once the request has finished.
        if (!state.active) {
            when (state.status) {
                ApiError.SuccessStatus -> reportOutcome(SDKServices.SDKServiceOutcome.Success)
                else -> showSnackError(binding.progressBar, state.status.message)
            }
        }
    }

    private val confirmationCodeListener: ActionCallback = object : ActionCallback {
        override fun onCodeIncomplete() {
            updateConfirmButton()
        }

        // The entered code is stored here and the button state is re-evaluated.
        override fun onCodeComplete(code: String) {
            confirmationCode = code
            updateConfirmButton()
        }

        override fun onConfirm() {
        }
    }

    /**
     * Holds the last completed confirmation code and keeps its initial value until the first
     * widget reports a complete code.
     */
    private var confirmationCode = ""

    private val newPinListener: ActionCallback = object : ActionCallback {
        override fun onCodeIncomplete() {
            updateConfirmButton()
            // Editing the new passcode again also resets any status text the second widget was
            // showing.
            binding.secondWidget.setStatus("")
        }

        override fun onCodeComplete(pin: String) {
            this@ForgotPasscodeFragment.pin = pin
            updateConfirmButton()
        }

        override fun onConfirm() {
            //nothing
        }
    }

    private var pin = ""

    /**
     * Reads the widgets' current text rather than the stored fields: with 6 and 5 characters the
     * button stays disabled, and with 6 and 6 it is enabled.
     */
    private fun updateConfirmButton() {
        binding.actionButton.isEnabled =
            binding.firstWidget.code.length == 6 && binding.secondWidget.code.length == 6
    }

}
