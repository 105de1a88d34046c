package app.phone.lookup

import androidx.lifecycle.LiveDataScope
import app.payment.model.SdkConfig
import app.payment.state.BaseState

/**
 * The query goes to reversePayment unchanged; the session token is read from SdkConfig, not set
 * here.
 */
class QueryLookupBlock(private val viewModel: PhoneViewModel, private val query: String) {
    suspend fun load(emitter: LiveDataScope<BaseState>) {
        emitter.emit(BaseState(true))
        val result = viewModel.remoteDataSource.reversePayment(SdkConfig.sessionToken, query)
        emitter.emit(BaseState(false, result))
    }
}
