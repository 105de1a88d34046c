/*
 * Screen where the user sets a six-digit passcode and accepts the terms before moving to phone
 * setup. Each completed entry goes to the view model's setPasscode, and stateObserver handles the
 * states it returns. Navigation happens from the checkbox click or from the success path, and both
 * wait until termsAccepted is true.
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
import app.dialog.ActionCallback
import app.payment.model.ApiError
import app.payment.model.BaseFragment
import app.payment.model.SdkConfig
import app.payment.model.requestFocusDelayed
import app.payment.model.viewBinding
import app.payment.state.BaseState
import app.sdk.binding.PinScreenBinding
import app.sdk.ui.util.ImageLoader
import com.valdavo.android.sdk.R
import javax.inject.Inject
import kotlinx.coroutines.launch

internal class PasscodeSetupFragment @Inject constructor(
    viewModelFactory: ViewModelProvider.Factory
) : BaseFragment(viewModelFactory), ActionCallback {

    private val viewModel: RemoteVerificationViewModel by viewModels(
        factoryProducer = ViewModelFactoryProvider(this)
    )

    /**
     * Bound to the view that onCreateView inflates.
     */
    private val binding by viewBinding(PinScreenBinding::bind)
    /**
     * Becomes true only when a successful passcode status arrives, and gates navigation from the
     * checkbox click.
     */
    private var termsAccepted = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_passcode, container, false)
    }

    override fun initViews() {
        ImageLoader.loadImage(binding.organisationImage, SdkConfig.organisationLogoUrl)
        binding.termsCheckBox.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // A tap before success only toggles the box; navigation then comes from
                // stateObserver when success arrives with the box already checked.
                if (termsAccepted) {
                    navigateAndPop(R.id.action_register_passcode_to_setup_phone)
                }
            }
        }
        // This fragment is the listener, so entering six digits calls onCodeComplete.
        binding.pinVerificationWidget.configure(
            title = getString(R.string.passcode_setup_title),
            length = 6,
            listener = this
        )
        registerBackCallback()
    }

    override fun onCodeIncomplete() {
        binding.pinVerificationWidget.setStatus("")
    }

    override fun onConfirm() {
        // no-op
    }

    override fun onCodeComplete(pin: String) {
        launch {
            val data = viewModel.setPasscode(pin)
            // Tying the observer to viewLifecycleOwner stops delivery once the view is destroyed.
            data.observe(viewLifecycleOwner, stateObserver)
        }
    }

    private val stateObserver = Observer<BaseState> { state ->
        renderLoading(binding.progressBar, state)
        // Loading states only drive the progress bar; the status is acted on once the final state
        // arrives.
        if (!state.active) {
            if (state.status == ApiError.SuccessStatus) {
                termsAccepted = true
                // Success with the box unchecked keeps the user here, and a later tap on the box
                // navigates.
                if (!binding.termsCheckBox.isChecked) {
                    binding.pinVerificationWidget.setStatusColorAndText(
                        R.color.errorColor,
                        R.string.accept_terms_conditions
                    )
                } else if (termsAccepted) {
                    navigateAndPop(R.id.action_register_passcode_to_setup_phone)
                }
            } else if (state.status == ApiError.UserNotRegisteredError) {
                // The field is cleared and refocused so the second entry starts empty.
                val widget = binding.pinVerificationWidget
                widget.binding.pinView.setText("")
                widget.setStatusColorAndText(
                    R.color.successColor,
                    R.string.enter_passcode_once_more
                )
                requestFocusDelayed(widget.binding.pinView)
            } else {
                binding.pinVerificationWidget.showError(getString(R.string.passcodes_do_not_match))
            }
        }
    }

}
