// Stand-in for the NetworkResponseAdapter library (not served by any registry here): the result
// type of PaymentApi's suspend calls, with only the members that the SDK reads.
package com.haroldadmin.cnradapter

import java.io.IOException

/**
 * Has no UnknownError case, which the library has.
 */
sealed class NetworkResponse<out S : Any, out E : Any> {

    /** A 2xx answer with its parsed body. */
    data class Success<S : Any>(val body: S, val code: Int) : NetworkResponse<S, Nothing>()

    /** Any other HTTP code, with the error body where it parsed. */
    data class ServerError<E : Any>(val body: E?, val code: Int) : NetworkResponse<Nothing, E>()

    /** The request never got an answer. */
    data class NetworkError(val error: IOException) : NetworkResponse<Nothing, Nothing>()
}
