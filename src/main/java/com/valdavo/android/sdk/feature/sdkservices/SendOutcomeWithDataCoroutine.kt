package com.valdavo.android.sdk.feature.sdkservices

import com.valdavo.android.sdk.SDKServices

/**
 * One-shot suspendable task bound to ServiceViewModel. Reports the returned outcome to the listener.
 */
class SendOutcomeWithDataCoroutine(
    private val accountId: String,
    private val pin: String,
    private val deviceId: String,
    private val deviceName: String,
    private val deviceType: String,
    private val listener: SDKServices.SdkListener?
) {
    suspend fun run() {
        // Only deviceId, pin and accountId are sent. The outcome comes straight from the view
        // model to the listener.
        val outcome = SDKServiceImpl.serviceViewModel.registerDevice(deviceId, pin, accountId)
        SDKServiceImpl.reportBack(listener, outcome)
    }
}
