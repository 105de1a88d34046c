/*
 * Holds an optional error message, which is null unless supplied.
 */
package app.network.response

data class ErrorResponse(
    val message: String? = null
)
