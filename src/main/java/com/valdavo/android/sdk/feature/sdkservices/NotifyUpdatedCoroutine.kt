package com.valdavo.android.sdk.feature.sdkservices

import com.valdavo.android.sdk.SDKServices

/**
 * One-shot suspendable task. Passes the outcome to the listener, if there is one.
 */
class NotifyUpdatedCoroutine(
        private val listener: SDKServices.SdkListener?,
        private val outcome: SDKServices.SDKServiceOutcome,
    ) {
    suspend fun run() {
        // With a null listener the outcome is dropped and nothing else happens.
        listener?.onUpdated(outcome)
    }
}
