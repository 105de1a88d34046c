/*
 * Checks a passcode in two entries, keeping the first in the view model's pendingPasscode until a
 * second entry matches, which stores it in SdkConfig, or differs.
 */
package app.passcode.ui

import androidx.lifecycle.LiveDataScope
import app.payment.model.ApiError
import app.payment.model.SdkConfig
import app.payment.state.BaseState

suspend fun LiveDataScope<BaseState>.confirmPasscodeFlow(
    viewModel: RemoteVerificationViewModel,
    pin: String
) {
    // The first entry is kept until a second entry confirms or rejects it
    val firstPin = viewModel.pendingPasscode
    if (firstPin == null) {
        viewModel.pendingPasscode = pin
        // The fragment reads this status as a request to enter the passcode once more.
        emit(BaseState(status = ApiError.UserNotRegisteredError))
    } else if (firstPin == pin) {
        SdkConfig.pin = pin
        emit(BaseState(status = ApiError.SuccessStatus))
    } else {
        // Clearing it makes the next entry start over as a first entry.
        viewModel.pendingPasscode = null
        emit(BaseState(status = ApiError.PasscodeMismatchError))
    }
}
