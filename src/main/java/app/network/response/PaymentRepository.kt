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

    suspend fun getPayment(paymentId: String): Either<ApiError, Payment>

    suspend fun submitPayment(payCommand: Pay): Either<ApiError, Payment>

    suspend fun authenticatePayment(paymentId: String, payload: String): Either<ApiError, Authenticate>

    /**
     * Cancel, reverse, void and confirm return an ApiError alone, with no Either wrapping a
     * success value.
     */
    suspend fun cancelPayment(sessionToken: String, merchantCode: String): ApiError

    suspend fun reversePayment(sessionToken: String, merchantCode: String): ApiError

    suspend fun voidPayment(sessionToken: String): ApiError

    /**
     * Confirmation needs both the authorization token and a payload, unlike reverse, which takes
     * the token only.
     */
    suspend fun confirmPayment(paymentId: String, authorizationToken: String, payload: String): ApiError
}
