/*
 * Declares the public SDK API: account registration, confirmation, PIN reset, authentication,
 * payment requests and payments, each reporting back through a listener. Account calls hand back
 * only an outcome through SdkListener. Data calls wrap an outcome, a payload and a success flag in
 * a DataWrapper. Keep annotations hold these names stable under code shrinking.
 */
package com.valdavo.android.sdk

import android.content.Context
import androidx.annotation.Keep
import com.valdavo.android.sdk.feature.sdkservices.SDKServiceImpl

@Keep
interface SDKServices {

    @Keep
    fun configure(context: Context, settings: SDKSettings)

    @Keep
    fun registerAccount(phoneNr: String, pin: String, listener: SdkListener?)

    @Keep
    fun confirmAccount(phoneNr: String, validationCode: String, listener: SdkListener?)

    @Keep
    fun forgotPin(phoneNr: String, listener: SdkListener?)

    @Keep
    fun setPin(phoneNr: String, pin: String, code: String, listener: SdkListener?)

    @Keep
    fun authenticate(phoneNr: String, pin: String, listener: SdkListener?)

    @Keep
    fun registerAccountUsingSDK(context: Context, listener: SdkDataListener<Any>)

    @Keep
    fun paymentRequest(paymentRequest: String, listener: SdkDataListener<Any>)

    @Keep
    fun pay(paymentRequestId: String, pan: String, expiryDate: String, pin: String, amount: Double, accountType: String, listener: SdkDataListener<Any>)

    @Keep
    fun clear()

    /**
     * The companion delegates every member to the SDKServiceImpl object, so callers write
     * SDKServices.configure(...) and the other calls directly on the interface.
     */
    companion object : SDKServices by SDKServiceImpl

    @Keep
    interface SdkListener {

        @Keep
        fun onUpdated(outcome: SDKServiceOutcome?)
    }

    @Keep
    interface SdkDataListener<in T> {

        @Keep
        fun onDataUpdated(dataWrapper: DataWrapper<T>)
    }

    @Keep
    interface DataWrapper<out T> {
        val outcome: SDKServiceOutcome?

        val data: T?

        fun isSuccessful(): Boolean
    }

    /**
     * Success is stored apart from the outcome, so isSuccessful is not derived from the outcome
     * being Success.
     */
    class ServiceResult(private val successful: Boolean, override val outcome: SDKServiceOutcome?, override val data: Any?) : DataWrapper<Any>
    {
        // A result reports the flag it was created with
        override fun isSuccessful() = successful
    }

    @Keep
    enum class SDKServiceOutcome {
        /**
         * None gives an outcome value that is neither success nor a named failure.
         */
        None,
        Success,
        Fail,
        Unauthorized,
        NoInternetConnection,
        AccountExist,
        InvalidPhoneNumber,
        InvalidPin,
        InvalidCode,
        UserCancelled
    }
}
