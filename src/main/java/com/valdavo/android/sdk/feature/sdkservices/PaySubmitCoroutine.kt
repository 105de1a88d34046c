/*
 * Builds a Pay request from the card, amount and account fields and submits it through the view
 * model held by SDKServiceImpl. The returned ApiError status is turned into an SDKServiceOutcome
 * for reportBack, with the same mapping used for decoded payment results, and only success
 * forwards the payment.
 */
package com.valdavo.android.sdk.feature.sdkservices

import app.payment.model.ApiError
import com.valdavo.android.sdk.SDKServices
import com.valdavo.android.sdk.model.Pay

/**
 * One-shot suspendable task bound to ServiceViewModel. Submits a payment and reports the result.
 */
class PaySubmitCoroutine(
    private val paymentRequestId: String,
    private val pan: String,
    private val expiryDate: String,
    private val securityCode: String,
    private val amount: Double,
    private val accountType: String,
    private val listener: SDKServices.SdkDataListener<Any>?
) {
    suspend fun run() {
        // The arguments are positional, so their order must match Pay's parameter order.
        val item = Pay(paymentRequestId, pan, expiryDate, securityCode, amount, accountType)
        val result = SDKServiceImpl.serviceViewModel.submitPayment(item)
        // Statuses that match no branch fall through to Fail.
        when (result.status) {
            ApiError.SuccessStatus -> SDKServiceImpl.reportBack(
                listener, SDKServices.SDKServiceOutcome.Success, result.payment
            )
             ApiError.NoInternetError -> SDKServiceImpl.reportBack(
                 listener, SDKServices.SDKServiceOutcome.NoInternetConnection
             )
            ApiError.UnauthorizedError -> SDKServiceImpl.reportBack(
                listener, SDKServices.SDKServiceOutcome.Unauthorized
            )
            else -> SDKServiceImpl.reportBack(
                listener, SDKServices.SDKServiceOutcome.Fail
            )
        }
    }
}
