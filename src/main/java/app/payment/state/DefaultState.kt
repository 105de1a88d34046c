/*
 * Subclass of BaseState whose constructor requires both values, with no defaults or extra fields.
 */
package app.payment.state

import app.payment.model.ApiError

class DefaultState(
    active: Boolean,
    status: ApiError
) : BaseState(active, status)
