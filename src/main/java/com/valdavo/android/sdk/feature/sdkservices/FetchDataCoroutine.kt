/*
 * Decodes an encoded payment result through the view model held by SDKServiceImpl and maps its
 * ApiError status onto an SDKServiceOutcome that is passed to reportBack with the listener. Only
 * SuccessStatus forwards result.payment; the other branches send the outcome alone.
 */
package com.valdavo.android.sdk.feature.sdkservices

import app.payment.model.ApiError
import com.valdavo.android.sdk.SDKServices

/**
 * One-shot suspendable task bound to ServiceViewModel. Looks up the given value and reports the result.
 */
class FetchDataCoroutine(
    private val encodedResult: String,
    private val listener: SDKServices.SdkDataListener<Any>?
) {
    suspend fun run() {
        val result = SDKServiceImpl.serviceViewModel.decodePaymentResult(encodedResult)
        // Any status other than the three matched ones, including unexpected values, is reported
        // as Fail.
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
