/*
 * BaseState carrying an optional Payment, so PaymentState() gives inactive, UnknownError and a
 * null payment.
 */
package app.payment.state

import app.payment.model.ApiError
import com.valdavo.android.sdk.model.Payment

class PaymentState (
    active: Boolean = false,
    status: ApiError = ApiError.UnknownError,
    val payment: Payment? = null,
) : BaseState(active, status)
