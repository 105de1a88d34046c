/*
 * Open, mutable state with an active flag and ApiError status, defaulting to inactive and
 * UnknownError.
 */
package app.payment.state

import app.payment.model.ApiError

open class BaseState(
    var active: Boolean = false,
    var status: ApiError = ApiError.UnknownError
)
