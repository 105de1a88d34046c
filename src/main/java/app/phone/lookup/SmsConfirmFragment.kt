/*
 * Takes the six-character code sent by SMS and, through PhoneViewModel, either confirms it or asks
 * for a resend; a confirmed code reports success to SDKServices. The verification widget drives
 * the button through the ActionCallback methods: a complete code enables confirm, an incomplete
 * one disables it, and onConfirm starts a resend. Each observer clears the widget status, waits
 * for a finished state, then shows success or an error.
 */
package app.phone.lookup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.dialog.ActionCallback
import app.payment.model.ApiError
import app.payment.model.BaseFragment
import app.payment.model.SdkConfig
import app.payment.model.viewBinding
import app.payment.state.BaseState
import app.sdk.di.ViewModelFactoryProvider
import app.sdk.ui.util.ImageLoader
import com.valdavo.android.sdk.R
import com.valdavo.android.sdk.SDKServices
import javax.inject.Inject

internal class SmsConfirmFragment @Inject constructor(
    viewModelFactory: ViewModelProvider.Factory
) : BaseFragment(viewModelFactory), ActionCallback {

    private val binding by viewBinding(SmsConfirmBinder)

    /**
     * Scoped to this fragment's own ViewModelStore through SmsFragmentOwner, so it is a different
     * instance from the one PhoneNumberFragment holds.
     */
    private val viewModel: PhoneViewModel by createViewModelLazy(
        PhoneViewModel::class, SmsViewModelStoreProducer(SmsFragmentOwner(this)),
        factoryProducer = ViewModelFactoryProvider(this)
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sms_confirm, container, false)
    }

    override fun initViews() {

        ImageLoader.loadImage(binding.logoImage, SdkConfig.organisationLogoUrl)

        // listener = this sends the widget's callbacks to the overrides below, and numericInput =
        // false lets the code contain non-digit characters.
        binding.pinWidget.configure(
            getString(R.string.notification_card_sent, SdkConfig.phoneNumber),
            actionText = getString(R.string.resend_code),
            numericInput = false,
            showAction = true,
            length = 6,
            listener = this
        )

        binding.confirmButton.let {
            // Starts disabled until the widget reports a full code through onCodeComplete.
            it.isEnabled = false
            it.setOnClickListener {
                viewModel.confirmSmsCode(binding.pinWidget.code).observe(viewLifecycleOwner, pinCodeConfirmationObserver)
                // Hidden once the request starts so it cannot be tapped again; only a failed
                // confirmation shows it again.
                binding.confirmButton.visibility = View.GONE
            }
        }
    }

    override fun onCodeIncomplete() {
        binding.confirmButton.isEnabled = false
    }

    override fun onCodeComplete(pin: String) {
        binding.confirmButton.isEnabled = true
    }

    override fun onConfirm() {
        viewModel.resendSms().observe(viewLifecycleOwner, resendNumberObserver)
    }

    private val pinCodeConfirmationObserver = Observer<BaseState> { state ->
        renderLoading(binding.progressBar, state)
        binding.pinWidget.setStatus("")
        if (!state.active) {
            if (state.status == ApiError.SuccessStatus) {
                reportOutcome(SDKServices.SDKServiceOutcome.Success)
            } else {
                // The button comes back visible but disabled, so it stays unusable until the
                // widget reports a complete code again.
                binding.pinWidget.showError(getString(R.string.sms_do_not_match))
                binding.confirmButton.let {
                    it.isEnabled = false
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    private val resendNumberObserver = Observer<BaseState> { state ->
        renderLoading(binding.progressBar, state)
        binding.pinWidget.setStatus("")
        if (!state.active) {
            if (state.status == ApiError.SuccessStatus) {
                displayResendSuccess()
            } else {
                // Here the server's own message is shown, and the confirm button is left as it
                // was.
                binding.pinWidget.showError(state.status.message)
            }
        }
    }

    private fun displayResendSuccess() {
        binding.pinWidget.setStatusColorAndText(R.color.successColor, R.string.sms_resend_success)
    }

}
