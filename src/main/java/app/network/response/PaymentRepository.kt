package app.network.response

import app.payment.model.ApiError
import app.payment.model.Either
import com.valdavo.android.sdk.model.Authenticate
import com.valdavo.android.sdk.model.Pay
import com.valdavo.android.sdk.model.Payment

/**
 * Suspending operations; callers branch on the returned Either or ApiError instead of catching
 * exceptions.
 */
interface PaymentRepository {

    /**
     * Left holds the kind of failure and Right the fetched payment.
     */
    suspend fun getPayment(id: String): Either<ApiError, Payment>

    suspend fun submitPayment(pay: Pay): Either<ApiError, Payment>

    /**
     * Right holds the response body, whose idToken may still be null.
     */
    suspend fun authenticate(phoneNumber: String, pin: String): Either<ApiError, Authenticate>

    /**
     * The device and pin calls return an ApiError alone, with no Either wrapping a success
     * value.
     */
    suspend fun registerDevice(phoneNumber: String, pin: String): ApiError

    /**
     * PaymentRepositoryImpl reports success as ApiError.SuccessStatus, so callers compare against
     * that value.
     */
    suspend fun verifyDevice(phoneNumber: String, otp: String): ApiError

    suspend fun requestForgotPin(phoneNumber: String): ApiError

    /**
     * Resetting needs the new pin and the confirmation code that requestForgotPin had sent.
     */
    suspend fun resetPin(phoneNumber: String, pin: String, confirmationCode: String): ApiError
}
