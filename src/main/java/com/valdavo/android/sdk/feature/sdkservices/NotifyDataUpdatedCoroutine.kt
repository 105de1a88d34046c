package com.valdavo.android.sdk.feature.sdkservices

import com.valdavo.android.sdk.SDKServices

/**
 * One-shot suspendable task. Passes the outcome and its data to the listener, if there is one.
 */
class NotifyDataUpdatedCoroutine(
    private val listener: SDKServices.SdkDataListener<Any>?,
    private val outcome: SDKServices.SDKServiceOutcome,
    private val data: Any?
) {
    suspend fun run() {
        // success holds only for a Success outcome. A null listener drops the result.
        listener?.onDataUpdated(SDKServices.ServiceResult(
            successful = outcome == SDKServices.SDKServiceOutcome.Success,
            outcome = outcome,
            data = data
        ))
    }
}
