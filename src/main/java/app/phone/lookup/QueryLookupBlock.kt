package app.phone.lookup

import androidx.lifecycle.LiveDataScope
import app.payment.model.SdkConfig
import app.payment.state.BaseState

/**
 * The code goes to verifyDevice unchanged; the phone number is read from SdkConfig, not set
 * here.
 */
class QueryLookupBlock(private val viewModel: PhoneViewModel, private val code: String) {
    suspend fun load(emitter: LiveDataScope<BaseState>) {
        emitter.emit(BaseState(true))
        val result = viewModel.remoteDataSource.verifyDevice(SdkConfig.phoneNumber, code)
        emitter.emit(BaseState(false, result))
    }
}
