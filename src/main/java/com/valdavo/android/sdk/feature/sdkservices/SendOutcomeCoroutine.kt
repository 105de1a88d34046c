package com.valdavo.android.sdk.feature.sdkservices

import com.valdavo.android.sdk.SDKServices

/**
 * One-shot suspendable task bound to ServiceViewModel. Reports the returned outcome to the listener.
 */
class SendOutcomeCoroutine(
    private val pin: String,
    private val phoneNumber: String,
    private val enteredPin: String,
    private val listener: SDKServices.SdkListener?
) {
    suspend fun run() {
        // The view model returns the outcome directly, so no status mapping happens here.
        val outcome = SDKServiceImpl.serviceViewModel.registerAccount(phoneNumber, pin)
        SDKServiceImpl.reportBack(listener, outcome)
    }
}
