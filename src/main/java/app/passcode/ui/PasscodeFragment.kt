/*
 * Asks for the existing passcode and verifies it, with the fragment acting as its own widget
 * listener. A completed entry goes to the view model, and the result either reports success to the
 * SDK or shows an error inside the widget. The widget's action link starts a forgotten-passcode
 * request, and when that succeeds the fragment navigates to the reset screen and pops itself. Both
 * observers update the loading indicator for every state and act on the outcome only after the
 * state is no longer active.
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
import app.sdk.binding.PinScreenBinding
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

internal class PasscodeFragment @Inject constructor(viewModelFactory: ViewModelProvider.Factory) : BaseFragment(viewModelFactory),
    ActionCallback {
    private val viewModel: RemoteVerificationViewModel by viewModels(factoryProducer = ViewModelFactoryProvider(this))
    val binding: PinScreenBinding by viewBinding(PinScreenBinding::bind)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_passcode, container, false)
    }

    override fun onResume() {
        super.onResume()
        // This runs in onResume rather than initViews, so the title, the forgotten-pin action and
        // the listener are applied again each time the fragment resumes.
        binding.pinVerificationWidget.configure(
            title = getString(R.string.enter_passcode_to_confirm_phone),
            actionText = getString(R.string.forgotten_my_pin),
            showAction = true,
            length = 6,
            listener = this
        )
    }

    override fun initViews() {
        ImageLoader.loadImage(binding.organisationImage, SdkConfig.organisationLogoUrl)
        registerBackCallback()
    }

    private val navigationObserver : Observer<BaseState> = Observer { state ->
        renderLoading(binding.progressBar, state)
        if (!state.active) {
            when(state.status) {
                ApiError.SuccessStatus -> navigateAndPop(R.id.nav_register_passcode_forgot)
                // NoDataError gets its own message saying that no phone number is registered; any
                // other failure shows the status's own message.
                ApiError.NoDataError -> showSnackError(binding.progressBar, getString(R.string.no_phonenumber_register_reinstall_app))
                else -> showSnackError(binding.progressBar, state.status.message)
            }
        }
    }

    /**
     * An unfinished entry triggers nothing, because verification starts only from onCodeComplete.
     */
    override fun onCodeIncomplete() {
       // Nothing
    }

    /**
     * The widget hands over the entered pin through onCodeComplete, and that pin is submitted
     * for verification.
     */
    override fun onCodeComplete(pin: String) {
        viewModel.submitPasscode(pin).observe(viewLifecycleOwner, feedbackObserver)
    }

    private val feedbackObserver : Observer<BaseState> = Observer { state ->
        renderLoading(binding.progressBar, state)
        if (!state.active) {
            when(state.status) {
                ApiError.SuccessStatus -> reportOutcome(SDKServices.SDKServiceOutcome.Success)
                // Only a missing connection gets its own text; every other status that is not a
                // success is shown to the user as an incorrect passcode.
                ApiError.NoInternetError -> binding.pinVerificationWidget.showError(getString(R.string.no_internet_connection))
                else -> binding.pinVerificationWidget.showError(getString(R.string.passcode_incorrect))
            }
        }
    }

    override fun onConfirm() {
        // The forgotten-pin button leads here: its request decides whether navigation to the
        // reset screen happens.
        viewModel.requestForgotPin().observe(viewLifecycleOwner, navigationObserver)
    }
}
