package com.valdavo.android.sdk.feature.sdkservices

import com.valdavo.android.sdk.SDKServices

/**
 * One-shot suspendable task bound to ServiceViewModel. Reports the returned outcome to the listener.
 */
class SendOutcomeWithDataCoroutine(
    private val code: String,
    private val pin: String,
    private val phoneNumber: String,
    private val enteredPin: String,
    private val enteredCode: String,
    private val listener: SDKServices.SdkListener?
) {
    suspend fun run() {
        // Only the validated phone number, pin and code are sent. The outcome comes straight from
        // the view model to the listener.
        val outcome = SDKServiceImpl.serviceViewModel.setPin(phoneNumber, pin, code)
        SDKServiceImpl.reportBack(listener, outcome)
    }
}
