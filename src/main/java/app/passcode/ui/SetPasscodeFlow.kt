/*
 * Resets the passcode on the server for SdkConfig's phone number using a confirmation code,
 * emitting a loading state first and then the returned status.
 */
package app.passcode.ui

import androidx.lifecycle.LiveDataScope
import app.payment.model.ApiError
import app.payment.model.SdkConfig
import app.payment.state.BaseState

suspend fun LiveDataScope<BaseState>.setPasscodeFlow(
    viewModel: RemoteVerificationViewModel,
    pin: String,
    confirmationCode: String
) {
    emit(BaseState(active = true))
    val status = viewModel.remoteDataSource.resetPin(
        SdkConfig.phoneNumber,
        pin,
        confirmationCode
    )
    // Only a successful reset updates the stored pin.
    if (status == ApiError.SuccessStatus) {
        SdkConfig.pin = pin
    }
    emit(BaseState(status = status))
}
