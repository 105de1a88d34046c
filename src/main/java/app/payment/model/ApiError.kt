/*
 * Represents failures as a closed hierarchy of mostly singleton cases with fixed messages, so a
 * when over ApiError can be exhaustive.
 */
package app.payment.model

sealed class ApiError(
    val message: String? = ""
){
    object NoInternetError: ApiError("No Internet connection")
    object UnauthorizedError: ApiError("Unauthorized")
    object SuccessStatus: ApiError("Success")
    object ServerError: ApiError("Processing error on the server")
    object UnknownError: ApiError()
    object ItemNotFoundError: ApiError("Item not found")
    object UserNotRegisteredError: ApiError("User not registered")
    object AccountExistsError: ApiError("Account exists")
    object NoDataError: ApiError("No data")
    object PasscodeMismatchError: ApiError("Passcodes do not match")

    /**
     * Nested sealed subtype, so code can match every message-carrying case at once:
     * MissingDataError with fixed text, or CustomMessageError with any text, null included.
     */
    sealed class MessageError(message: String?) : ApiError(message)
    object MissingDataError: MessageError("Please enter data required")
    class CustomMessageError(message: String?) : MessageError(message)

}
