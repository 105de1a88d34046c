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

    suspend fun validateCredentials(sdkClientId: String, merchantId: String): SDKServices.SDKServiceOutcome {
        val result = remoteDataSource.cancelPayment(sessionToken = sdkClientId, merchantCode = merchantId)
        if (result == ApiError.SuccessStatus) {
            SdkConfig.sessionToken = sdkClientId
            SdkConfig.merchantCode = merchantId
        }
        return if (result == ApiError.SuccessStatus) SDKServices.SDKServiceOutcome.Success
        else if (result == ApiError.UnauthorizedError) SDKServices.SDKServiceOutcome.Unauthorized
        else SDKServices.SDKServiceOutcome.Fail
    }

    suspend fun verifyAccount(clientId: String, deviceCode: String): SDKServices.SDKServiceOutcome {
        val result = remoteDataSource.reversePayment(sessionToken = clientId, merchantCode = deviceCode)
        return if (result == ApiError.SuccessStatus) SDKServices.SDKServiceOutcome.Success
        else if (result == ApiError.UnauthorizedError) SDKServices.SDKServiceOutcome.Unauthorized
        else SDKServices.SDKServiceOutcome.Fail
    }

    suspend fun authenticate(sdkCode: String, merchantCode: String): SDKServices.SDKServiceOutcome = when (val result = remoteDataSource.authenticatePayment(sdkCode, merchantCode)) {
        is Either.Left -> if (result.error == ApiError.UnauthorizedError) SDKServices.SDKServiceOutcome.Unauthorized else SDKServices.SDKServiceOutcome.Fail
        is Either.Right -> {
            val clientId = result.value.idToken
            clientId?.let {
                SdkConfig.sessionToken = sdkCode
                SdkConfig.merchantCode = merchantCode
                SdkConfig.clientId = clientId
                SDKServices.SDKServiceOutcome.Success } ?: run {
                SDKServices.SDKServiceOutcome.Unauthorized
            }
        }
    }

    suspend fun getAccessStatus(clientId: String): SDKServices.SDKServiceOutcome {
        val result = remoteDataSource.voidPayment(sessionToken = clientId)
        return if (result == ApiError.SuccessStatus) SDKServices.SDKServiceOutcome.Success
        else if (result == ApiError.UnauthorizedError) SDKServices.SDKServiceOutcome.Unauthorized
        else SDKServices.SDKServiceOutcome.Fail
    }

    suspend fun registerDevice(sessionToken: String, merchantCode: String, clientId: String): SDKServices.SDKServiceOutcome {
        val result = remoteDataSource.confirmPayment(sessionToken, merchantCode, clientId)
        return if (result == ApiError.SuccessStatus) SDKServices.SDKServiceOutcome.Success
        else if (result == ApiError.UnauthorizedError) SDKServices.SDKServiceOutcome.Unauthorized
        else SDKServices.SDKServiceOutcome.Fail
    }

    suspend fun decodePaymentResult(qrData: String?): PaymentState {
        try { qrData?.let {
            if (qrData.contains("&payload=", true)) {

                val payload = qrData.split("&payload=", ignoreCase = true, limit = 2)[1]

                val json = URLDecoder.decode(payload, "UTF-8")

                val qrCodeObject: QRCode = Gson().fromJson(json, object : TypeToken<QRCode>() {}.type)

                qrCodeObject.id?.let {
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
                val decodedBytes = Base64.decode(encodedData, Base64.DEFAULT)

                val outputStream = ByteArrayInputStream(decodedBytes)
                val gzipStream = GZIPInputStream(outputStream)
                val decompressedJson = BufferedReader(InputStreamReader(gzipStream, Charsets.UTF_8)).use { it.readText() }
                val paymentObject: Payment = Gson().fromJson(decompressedJson, object : TypeToken<Payment>() {}.type)
                return PaymentState(status = ApiError.SuccessStatus, payment = paymentObject)
            }
        } } catch (e: Exception) {
            // A code that fails to decode or parse ends with ServerError, like a missing one
        }
        return PaymentState(status = ApiError.ServerError)
    }

    suspend fun submitPayment(data: Pay): PaymentState = when (val result = remoteDataSource.submitPayment(data)) {
        is Either.Left -> PaymentState(status = result.error)
        is Either.Right -> PaymentState(status = ApiError.SuccessStatus, payment = result.value)
    }
}
