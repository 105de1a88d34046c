/*
 * Exposes requests to set, confirm and submit a passcode, and a forgot-PIN request, as
 * LiveData<BaseState> results for a screen to observe. It also returns the phone number held in
 * SdkConfig. Each call builds a new liveData whose block starts once it has an active observer,
 * and the block hands this view model to the matching flow function. Calling a method twice
 * therefore starts two separate requests.
 */
package app.passcode.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.network.response.PaymentRepository
import app.payment.model.SdkConfig
import app.payment.state.BaseState
import javax.inject.Inject

class RemoteVerificationViewModel @Inject constructor(
    val remoteDataSource: PaymentRepository
) : ViewModel() {
    var pendingPasscode: String? = null

    fun getPhoneNumber(): String = SdkConfig.phoneNumber

    fun setPasscode(code: String, pin: String): LiveData<BaseState> = liveData { setPasscodeFlow(this@RemoteVerificationViewModel, pin, code) }

    fun setPasscode(pin: String): LiveData<BaseState> = liveData { confirmPasscodeFlow(this@RemoteVerificationViewModel, pin) }

    fun submitPasscode(pin: String): LiveData<BaseState> = liveData { submitPasscodeFlow(this@RemoteVerificationViewModel, pin) }

    fun requestForgotPin(): LiveData<BaseState> = liveData { requestForgotPinFlow(this@RemoteVerificationViewModel) }
}
