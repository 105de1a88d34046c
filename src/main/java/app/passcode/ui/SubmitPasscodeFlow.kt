package app.passcode.ui

import androidx.lifecycle.LiveDataScope
import app.payment.model.ApiError
import app.payment.model.Either
import app.payment.model.SdkConfig
import app.payment.state.BaseState
import app.payment.state.DefaultState

suspend fun LiveDataScope<BaseState>.submitPasscodeFlow(
    viewModel: RemoteVerificationViewModel,
    pin: String
) {
    emit(BaseState(active = true))
    // The phone number and pin go to authenticate; its result is either an error or a value.
    when (val result = viewModel.remoteDataSource.authenticate(
        SdkConfig.phoneNumber,
        pin
    )) {
        is Either.Left -> {
            emit(DefaultState(false, result.error))
        }
        is Either.Right -> {
            // The returned value is not used; only the success status reaches observers.
            emit(DefaultState(false, ApiError.SuccessStatus))
        }
    }
}
