/*
 * Wraps repository calls for device registration, verification, login, PIN recovery and payments,
 * turning their results into SDK outcomes or PaymentState values. Each account method makes one
 * repository call and maps SuccessStatus to Success, UnauthorizedError to Unauthorized and any
 * other result to Fail. Only registerAccount and authenticate write phone number, PIN and, for
 * authenticate, the token into the shared SdkConfig, and only on success. Scanned QR text either
 * names a payment by id, which is then fetched, or carries the payment inline; both paths and
 * submitPayment return a PaymentState holding a status and, on success, a payment.
 */
package app.payment.viewmodel

import android.util.Base64
import androidx.lifecycle.ViewModel
import app.network.response.PaymentRepository
import app.payment.model.ApiError
import app.payment.model.Either
import app.payment.model.SdkConfig
import app.payment.state.PaymentState
import com.valdavo.android.sdk.SDKServices
import com.valdavo.android.sdk.model.Pay
import com.valdavo.android.sdk.model.Payment
import com.valdavo.android.sdk.model.QRCode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.net.URLDecoder
import java.util.zip.GZIPInputStream
import javax.inject.Inject

internal class PaymentViewModel @Inject constructor(val remoteDataSource: PaymentRepository) : ViewModel() {

    suspend fun registerAccount(phoneNumber: String, pin: String): SDKServices.SDKServiceOutcome {
        val result = remoteDataSource.registerDevice(phoneNumber = phoneNumber, pin = pin)
        // Credentials are stored only after the server accepts them, so a failed registration
        // leaves any earlier SdkConfig values in place.
        if (result == ApiError.SuccessStatus) {
            SdkConfig.phoneNumber = phoneNumber
            SdkConfig.pin = pin
        }
        return if (result == ApiError.SuccessStatus) SDKServices.SDKServiceOutcome.Success
        else if (result == ApiError.UnauthorizedError) SDKServices.SDKServiceOutcome.Unauthorized
        else SDKServices.SDKServiceOutcome.Fail
    }

    suspend fun verifyAccount(phoneNumber: String, code: String): SDKServices.SDKServiceOutcome {
        val result = remoteDataSource.verifyDevice(phoneNumber = phoneNumber, otp = code)
        return if (result == ApiError.SuccessStatus) SDKServices.SDKServiceOutcome.Success
        else if (result == ApiError.UnauthorizedError) SDKServices.SDKServiceOutcome.Unauthorized
        else SDKServices.SDKServiceOutcome.Fail
    }

    /**
     * A Left holding UnauthorizedError gives Unauthorized and any other error gives Fail; a Right
     * whose idToken is null is also treated as Unauthorized.
     */
    suspend fun authenticate(phoneNumber: String, pin: String): SDKServices.SDKServiceOutcome = when (val result = remoteDataSource.authenticate(phoneNumber, pin)) {
        is Either.Left -> if (result.error == ApiError.UnauthorizedError) SDKServices.SDKServiceOutcome.Unauthorized else SDKServices.SDKServiceOutcome.Fail
        is Either.Right -> {
            val idToken = result.value.idToken
            // All three SdkConfig fields are written together only when a token is present, so a
            // response without a token changes nothing.
            idToken?.let {
                SdkConfig.phoneNumber = phoneNumber
                SdkConfig.pin = pin
                SdkConfig.idToken = idToken
                SDKServices.SDKServiceOutcome.Success } ?: run {
                SDKServices.SDKServiceOutcome.Unauthorized
            }
        }
    }

    suspend fun forgotPin(phoneNumber: String): SDKServices.SDKServiceOutcome {
        val result = remoteDataSource.requestForgotPin(phoneNumber = phoneNumber)
        return if (result == ApiError.SuccessStatus) SDKServices.SDKServiceOutcome.Success
        else if (result == ApiError.UnauthorizedError) SDKServices.SDKServiceOutcome.Unauthorized
        else SDKServices.SDKServiceOutcome.Fail
    }

    suspend fun setPin(phoneNumber: String, pin: String, code: String): SDKServices.SDKServiceOutcome {
        val result = remoteDataSource.resetPin(phoneNumber, pin, code)
        return if (result == ApiError.SuccessStatus) SDKServices.SDKServiceOutcome.Success
        else if (result == ApiError.UnauthorizedError) SDKServices.SDKServiceOutcome.Unauthorized
        else SDKServices.SDKServiceOutcome.Fail
    }

    /**
     * Null input, or a linked QR object with no id, falls through to the ServerError return at the
     * end.
     */
    suspend fun decodePaymentResult(qrData: String?): PaymentState {
        try { qrData?.let {
            if (qrData.contains("&payload=", true)) {

                // limit = 2 keeps everything after the first "&payload=", so a payload that itself
                // contains the marker stays whole; for "a&payload=b&payload=c" the payload is
                // "b&payload=c".
                val payload = qrData.split("&payload=", ignoreCase = true, limit = 2)[1]

                val json = URLDecoder.decode(payload, "UTF-8")

                val qrCodeObject: QRCode = Gson().fromJson(json, object : TypeToken<QRCode>() {}.type)

                qrCodeObject.id?.let {
                    // A repository error passes through unchanged as the state's status.
                    return when (val result = remoteDataSource.getPayment(it)) {
                        is Either.Left -> PaymentState(status = result.error)
                        is Either.Right -> {
                            PaymentState(status = ApiError.SuccessStatus, payment = result.value)
                        }
                    }
                }
            } else {
                // Payment data is sent inline as Base64-encoded, gzip-compressed JSON
                val encodedData = qrData.substringAfter("&direct=")
                // substringAfter returns the whole string when "&direct=" is missing, so text with
                // neither marker is decoded as Base64 in full.
                val decodedBytes = Base64.decode(encodedData, Base64.DEFAULT)

                val inputStream = ByteArrayInputStream(decodedBytes)
                val gzipStream = GZIPInputStream(inputStream)
                // use closes the reader and, through it, the gzip and byte streams, even if
                // reading throws.
                val decompressedJson = BufferedReader(InputStreamReader(gzipStream, Charsets.UTF_8)).use { it.readText() }
                val paymentObject: Payment = Gson().fromJson(decompressedJson, object : TypeToken<Payment>() {}.type)
                return PaymentState(status = ApiError.SuccessStatus, payment = paymentObject)
            }
        } } catch (e: Exception) {
            // A code that fails to decode or parse ends with ServerError, like a missing one
        }
        // Reached for null input, a missing id, or any exception caught above.
        return PaymentState(status = ApiError.ServerError)
    }

    /**
     * Same mapping as the fetch path: a Left's error becomes the status, and a Right's payment
     * comes with SuccessStatus.
     */
    suspend fun submitPayment(data: Pay): PaymentState = when (val result = remoteDataSource.submitPayment(data)) {
        is Either.Left -> PaymentState(status = result.error)
        is Either.Right -> PaymentState(status = ApiError.SuccessStatus, payment = result.value)
    }
}
