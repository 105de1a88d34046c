package app.passcode.ui

import androidx.lifecycle.LiveDataScope
import app.payment.model.SdkConfig
import app.payment.state.BaseState

suspend fun LiveDataScope<BaseState>.requestForgotPinFlow(viewModel: RemoteVerificationViewModel) {
    // The loading state is emitted first so observers can show progress during the request.
    emit(BaseState(active = true))
    // The number is read from SdkConfig at call time, so it must be set before this runs.
    emit(
        BaseState(
            status = viewModel.remoteDataSource.requestForgotPin(SdkConfig.phoneNumber)
        )
    )
}
