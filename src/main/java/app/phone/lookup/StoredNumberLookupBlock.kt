package app.phone.lookup

import androidx.lifecycle.LiveDataScope
import app.payment.model.SdkConfig
import app.payment.state.BaseState

/**
 * Depends on an earlier lookup having set SdkConfig.phoneNumber; this block never sets it itself.
 */
class StoredNumberLookupBlock(private val viewModel: PhoneViewModel) {
    suspend fun load(emitter: LiveDataScope<BaseState>) {
        emitter.emit(BaseState(true))
        val result = viewModel.remoteDataSource.registerDevice(
            SdkConfig.phoneNumber,
            SdkConfig.pin
        )
        emitter.emit(BaseState(false, result))
    }
}
