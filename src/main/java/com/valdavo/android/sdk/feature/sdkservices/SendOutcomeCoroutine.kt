package com.valdavo.android.sdk.feature.sdkservices

import com.valdavo.android.sdk.SDKServices

/**
 * One-shot suspendable task bound to ServiceViewModel. Reports the returned outcome to the listener.
 */
class SendOutcomeCoroutine(
    private val accountId: String,
    private val pin: String,
    private val token: String,
    private val listener: SDKServices.SdkListener?
) {
    suspend fun run() {
        // The view model returns the outcome directly, so no status mapping happens here. The pin
        // is passed before accountId.
        val outcome = SDKServiceImpl.serviceViewModel.validateCredentials(pin, accountId)
        SDKServiceImpl.reportBack(listener, outcome)
    }
}
