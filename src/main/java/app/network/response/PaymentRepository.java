package app.network.response;

import app.payment.model.ApiError;
import app.payment.model.Either;

import com.valdavo.android.sdk.model.Authenticate;
import com.valdavo.android.sdk.model.Pay;
import com.valdavo.android.sdk.model.Payment;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suspending operations seen from Java: each takes a trailing Continuation and may return a
 * suspension marker instead of a result, hence the nullable Object.
 */
public interface PaymentRepository {

    @Nullable
    Object getPayment(@NotNull String paymentId, @NotNull Continuation<? super Either<? extends ApiError, Payment>> continuation);

    @Nullable
    Object submitPayment(@NotNull Pay payCommand, @NotNull Continuation<? super Either<? extends ApiError, Payment>> continuation);

    @Nullable
    Object authenticatePayment(@NotNull String paymentId, @NotNull String payload, @NotNull Continuation<? super Either<? extends ApiError, Authenticate>> continuation);

    /**
     * Cancel, reverse, void and confirm resume with an ApiError alone, with no Either wrapping a
     * success value.
     */
    @Nullable
    Object cancelPayment(@NotNull String paymentId, @NotNull String token, @NotNull Continuation<? super ApiError> continuation);

    @Nullable
    Object reversePayment(@NotNull String paymentId, @NotNull String authorizationToken, @NotNull Continuation<? super ApiError> continuation);

    @Nullable
    Object voidPayment(@NotNull String paymentId, @NotNull Continuation<? super ApiError> continuation);

    /**
     * Confirmation needs both the authorization token and a payload, unlike reverse, which takes
     * the token only.
     */
    @Nullable
    Object confirmPayment(@NotNull String paymentId, @NotNull String authorizationToken, @NotNull String payload, @NotNull Continuation<? super ApiError> continuation);
}
