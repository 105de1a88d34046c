/*
 * Collects an Australian phone number, keeps submit enabled only while libphonenumber judges the
 * typed text valid, and sends the parsed number through PhoneViewModel. One text watcher formats
 * the input, and a second clears the status text, parses, and updates the stored number and the
 * button. Submitting hides the keyboard and the button, then observes the result. Success moves to
 * the confirm-phone destination, an existing account moves to the passcode destination, and any
 * other status clears the field and shows the error.
 */
package app.phone.lookup

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.payment.model.ApiError
import app.payment.model.BaseFragment
import app.payment.model.SdkConfig
import app.payment.model.inputManager
import app.payment.model.requestFocusDelayed
import app.payment.model.setTextAndColor
import app.payment.model.viewBinding
import app.payment.state.BaseState
import app.sdk.di.ViewModelFactoryProvider
import app.sdk.ui.util.ImageLoader
import app.sdk.ui.util.InvokingTextWatcher
import com.valdavo.android.sdk.R
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import javax.inject.Inject

internal class PhoneNumberFragment @Inject constructor(
    viewModelFactory: ViewModelProvider.Factory
) : BaseFragment(viewModelFactory) {

    /**
     * Scoped to this fragment's own ViewModelStore through PhoneFragmentOwner, so the instance is
     * cleared along with this fragment.
     */
    private val viewModel: PhoneViewModel by createViewModelLazy(
        PhoneViewModel::class, PhoneViewModelStoreProducer(PhoneFragmentOwner(this)),
        factoryProducer = ViewModelFactoryProvider(this))

    private val binding by viewBinding(PhoneNumberBinder)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_phone_number, container, false)
    }

    override fun initViews() {

        ImageLoader.loadImage(binding.logoImage, SdkConfig.organisationLogoUrl)

        registerBackCallback()

        val phoneNumberUtil = PhoneNumberUtil.createInstance(context)
        // Holds the last number that parsed. Later text that fails to parse leaves it unchanged
        // but disables submit, so whenever the button is enabled it holds a number that passed
        // isValidNumber.
        var phoneNumber: Phonenumber.PhoneNumber? = null
        binding.submitButton.isEnabled = false

        binding.submitButton.setOnClickListener {
            it.context.inputManager()
                .hideSoftInputFromWindow(it.windowToken, 0)
            // Hiding the button stops repeat taps while the request runs; only the error branch of
            // onPhoneNumberValidationResult shows it again.
            it.visibility = View.GONE
            viewModel.sendPhoneNumber(phoneNumber).observe(viewLifecycleOwner, onPhoneNumberValidationResult)
        }
        requestFocusDelayed(binding.inputField)

        // Formats input in the Australian style. The parser below also uses region AU, so a number
        // typed without a country code is read as Australian.
        binding.inputField.addTextChangedListener(PhoneNumberFormattingTextWatcher("AU"))
        binding.inputField.addTextChangedListener(
            InvokingTextWatcher {
                try {
                    binding.titleText.text = ""
                    // Parsing is skipped for ten characters or fewer, which disables submit; since
                    // formatting adds spaces, a full number passes this check.
                    if (it.length > 10) {
                        // A number that parses but fails isValidNumber is still stored, with
                        // submit disabled. Unparseable text makes parse throw, and the catch below
                        // handles that the same way.
                        phoneNumberUtil.parse(it, "AU")?.let { number ->
                            phoneNumber = number
                            binding.submitButton.isEnabled =
                                phoneNumberUtil.isValidNumber(number)
                        }
                    } else {
                        binding.submitButton.isEnabled = false
                    }
                } catch (e: Exception) {
                    binding.submitButton.isEnabled = false
                }
            }
        )

    }

    /**
     * Every state goes to renderLoading, but routing waits until a state is no longer active.
     */
    private val onPhoneNumberValidationResult = Observer<BaseState> { state ->
        renderLoading(binding.progressBar, state)
        if (!state.active) {
            when (state.status) {
                ApiError.SuccessStatus -> {
                    binding.titleText.let {
                        it.setTextColor(ContextCompat.getColor(it.context, R.color.successColor))
                        it.setText(R.string.phone_registered)
                    }
                    navigateAndPop(R.id.action_register_phone_to_confirm_phone)
                }
                ApiError.AccountExistsError -> {
                    navigateAndPop(R.id.action_register_phone_to_passcode)
                }
                else -> {
                    // Emptying the field runs the watchers again, and they keep submit disabled
                    // until a valid number is typed.
                    binding.let {
                        it.inputField.setText("")
                        it.submitButton.isEnabled = false
                        it.submitButton.visibility = View.VISIBLE
                    }
                    setTextAndColor(binding.titleText, R.color.errorColor, state.status.message)
                }
            }
        }
    }

}
