/*
 * Turns PaymentApi calls into results the app can act on. Each method builds a string-keyed
 * request map, calls the endpoint with SdkConfig.apiKey, and maps the kind of NetworkResponse and
 * the HTTP status to an ApiError. Methods that return data wrap it in Either, with Right for the
 * body and Left for the error; the others return ApiError.SuccessStatus on success. The Retrofit
 * service is created on first use. Fetched and submitted payments share one in-memory map, which
 * getPayment checks before going to the network.
 */
package app.network.response

import app.payment.model.ApiError
import app.payment.model.Either
import app.payment.model.SdkConfig
import com.valdavo.android.sdk.model.Authenticate
import com.valdavo.android.sdk.model.Pay
import com.valdavo.android.sdk.model.Payment
import com.google.firebase.installations.FirebaseInstallations
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.tasks.await
import retrofit2.Retrofit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Because the class is scoped as a singleton, callers that share the injector also share the
 * payments map.
 */
@Singleton
class PaymentRepositoryImpl @Inject constructor(
    retrofit: Retrofit
) : PaymentRepository {

    /**
     * Retrofit.create runs only on the first read of api; later reads return the same service
     * instance.
     */
    val apiLazy: Lazy<PaymentApi> = lazy {
        return@lazy retrofit.create(PaymentApi::class.java)
    }

    val api: PaymentApi
        get() {
            return apiLazy.value
        }

    // Payments already fetched or paid, keyed by payment request id
    val payments = mutableMapOf<String, Payment>()


    /**
     * A 401 becomes UnauthorizedError and any other server status becomes a CustomMessageError
     * with no message. A transport failure becomes NoInternetError, and any other response kind
     * becomes ServerError.
     */
    override suspend fun authenticate(
        phoneNumber: String,
        pin: String
    ): Either<ApiError, Authenticate> {

        val body = hashMapOf<String, Any>(
            "phoneNumber" to phoneNumber,
            "pin" to pin,
        )

        return when (val response = api.login(SdkConfig.apiKey, body)) {
            is NetworkResponse.Success -> {
                val myAuth = response.body

                Either.Right(myAuth)
            }
            is NetworkResponse.ServerError -> if (response.code == 401) {
                Either.Left(ApiError.UnauthorizedError)
            } else {
                Either.Left(ApiError.CustomMessageError(null))
            }
            is NetworkResponse.NetworkError -> Either.Left(ApiError.NoInternetError)
            else -> Either.Left(ApiError.ServerError)
        }
    }

    /**
     * An empty phone number returns MissingDataError without sending a request. Otherwise only the
     * response kind matters, since the body and the status code are ignored.
     */
    override suspend fun requestForgotPin(phoneNumber: String): ApiError {

        if (phoneNumber.isEmpty())
            return ApiError.MissingDataError

        val body = hashMapOf<String, Any>(
            "phoneNumber" to phoneNumber
        )
        return when (val response = api.requestForgotPin(SdkConfig.apiKey, body)) {
            is NetworkResponse.Success -> ApiError.SuccessStatus
            is NetworkResponse.ServerError -> ApiError.CustomMessageError(null)
            is NetworkResponse.NetworkError -> ApiError.NoInternetError
            else -> ApiError.ServerError
        }
    }

    /**
     * Unlike requestForgotPin, this method sends its fields without checking whether any of them
     * are empty.
     */
    override suspend fun resetPin(
        phoneNumber: String,
        pin: String,
        confirmationCode: String
    ): ApiError {


        val body = hashMapOf<String, Any>(
            "phoneNumber" to phoneNumber,
            "pin" to pin,
            "confirmationCode" to confirmationCode
        )
        return when (val response = api.updateForgotPin(SdkConfig.apiKey, body)) {
            is NetworkResponse.Success -> ApiError.SuccessStatus
            is NetworkResponse.ServerError -> ApiError.CustomMessageError(null)
            is NetworkResponse.NetworkError -> ApiError.NoInternetError
            else -> ApiError.ServerError
        }

    }

    override suspend fun verifyDevice(phoneNumber: String, otp: String): ApiError {
        val body = hashMapOf<String, Any>(
            "phoneNumber" to phoneNumber,
            "otp" to otp
        )
        return when (val response = api.verifyDevice(SdkConfig.apiKey, body)) {
            is NetworkResponse.Success -> ApiError.SuccessStatus
            is NetworkResponse.ServerError -> ApiError.CustomMessageError(null)
            is NetworkResponse.NetworkError -> ApiError.NoInternetError
            else -> ApiError.ServerError
        }
    }

    override suspend fun registerDevice(phoneNumber: String, pin: String): ApiError {
        // Reads the Firebase installation auth token, reusing a cached one because forceRefresh is
        // false. If the task fails, await throws, and the exception leaves this method instead of
        // becoming an ApiError.
        val deviceInstanceId = FirebaseInstallations.getInstance().getToken(false).await().token

        val body = hashMapOf<String, Any>(
            "instanceId" to deviceInstanceId,
            "phoneNumber" to phoneNumber,
            "pin" to pin
        )

        // A 409 is mapped to AccountExistsError only here. A 400 becomes ItemNotFoundError, and
        // any other status becomes a CustomMessageError with no message.
        return when (val response = api.registerDevice(SdkConfig.apiKey, body)) {
            is NetworkResponse.Success -> ApiError.SuccessStatus
            is NetworkResponse.ServerError -> {
                when (response.code) {
                    409 -> ApiError.AccountExistsError
                    400 -> ApiError.ItemNotFoundError
                    else -> ApiError.CustomMessageError(null)
                }
            }
            is NetworkResponse.NetworkError -> ApiError.NoInternetError
            else -> ApiError.ServerError
        }
    }

    override suspend fun getPayment(id: String): Either<ApiError, Payment> {

        // A cache hit returns with no request. Nothing in this class removes entries, so an entry
        // stays until a later fetch or submitPayment replaces it.
        if (payments.containsKey(id)) {
            return Either.Right(payments.getValue(id))
        }
        return when (val response = api.getPaymentRequest(SdkConfig.apiKey, id)) {
            is NetworkResponse.Success -> {
                val myPayment = response.body

                // The key comes from the response, not from id. For example, getPayment("p1")
                // stores its result under "p1" only if paymentRequestStatus.paymentRequestId is
                // "p1"; only then is the next getPayment("p1") served from the map.
                payments[myPayment.paymentRequestStatus.paymentRequestId] = myPayment
                Either.Right(myPayment)
            }
            is NetworkResponse.ServerError -> when (response.code) {
                400 -> Either.Left(ApiError.ItemNotFoundError)
                401 -> Either.Left(ApiError.UnauthorizedError)
                else -> Either.Left(ApiError.CustomMessageError(null))
            }
            is NetworkResponse.NetworkError -> Either.Left(ApiError.NoInternetError)
            else -> Either.Left(ApiError.ServerError)
        }
    }

    override suspend fun submitPayment(pay: Pay): Either<ApiError, Payment> {
        val body = hashMapOf<String, Any>(
            "paymentRequestId" to pay.paymentRequestId,
            "pan" to pay.pan,
            "expiryDate" to pay.expiryDate,
            "securityCode" to pay.securityCode,
            "amount" to pay.amount,
            "accountType" to pay.accountType
        )
        return when (val response = api.createEftposPayment(SdkConfig.apiKey, body)) {
            is NetworkResponse.Success -> {
                val myPayment = response.body

                // This overwrites any cached entry for the same request, so a later getPayment
                // returns the submitted result instead of the earlier fetch.
                payments[myPayment.paymentRequestStatus.paymentRequestId] = myPayment
                Either.Right(myPayment)
            }
            is NetworkResponse.ServerError -> when (response.code) {
                // Here a 400 carries a fixed message for the user, whereas in getPayment a 400
                // means ItemNotFoundError.
                400 -> Either.Left(ApiError.CustomMessageError("Sorry, cannot process this payment!"))
                401 -> Either.Left(ApiError.UnauthorizedError)
                else -> Either.Left(ApiError.CustomMessageError(null))
            }
            is NetworkResponse.NetworkError -> Either.Left(ApiError.NoInternetError)
            else -> Either.Left(ApiError.ServerError)
        }
    }


}
