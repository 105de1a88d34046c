// Stand-in for the NetworkResponseAdapter library (not served by any registry here): a Retrofit
// call adapter that turns each answer of a suspend call into a NetworkResponse instead of throwing.
package com.haroldadmin.cnradapter

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

class NetworkResponseAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java) return null
        val responseType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(responseType) != NetworkResponse::class.java) return null
        val successType = getParameterUpperBound(0, responseType as ParameterizedType)
        val errorType = getParameterUpperBound(1, responseType)
        return Adapter<Any, Any>(successType, retrofit.responseBodyConverter(errorType, annotations))
    }

    private class Adapter<S : Any, E : Any>(
        private val successType: Type,
        private val errorConverter: Converter<ResponseBody, E>
    ) : CallAdapter<S, Call<NetworkResponse<S, E>>> {
        override fun responseType() = successType
        override fun adapt(call: Call<S>): Call<NetworkResponse<S, E>> = ResponseCall(call, errorConverter)
    }

    private class ResponseCall<S : Any, E : Any>(
        private val delegate: Call<S>,
        private val errorConverter: Converter<ResponseBody, E>
    ) : Call<NetworkResponse<S, E>> {

        override fun enqueue(callback: Callback<NetworkResponse<S, E>>) {
            delegate.enqueue(object : Callback<S> {
                override fun onResponse(call: Call<S>, response: Response<S>) {
                    callback.onResponse(this@ResponseCall, Response.success(toNetworkResponse(response)))
                }

                override fun onFailure(call: Call<S>, t: Throwable) {
                    // In this stub, a failure other than an IOException is passed to onFailure, so
                    // the suspend call throws; the library instead delivers it as an UnknownError
                    // response.
                    if (t !is IOException) return callback.onFailure(this@ResponseCall, t)
                    callback.onResponse(this@ResponseCall, Response.success(NetworkResponse.NetworkError(t)))
                }
            })
        }

        private fun toNetworkResponse(response: Response<S>): NetworkResponse<S, E> {
            val body = response.body()
            if (response.isSuccessful && body != null) return NetworkResponse.Success(body, response.code())
            val error = response.errorBody()?.let { runCatching { errorConverter.convert(it) }.getOrNull() }
            return NetworkResponse.ServerError(error, response.code())
        }

        override fun execute(): Response<NetworkResponse<S, E>> = throw UnsupportedOperationException()
        override fun clone() = ResponseCall(delegate.clone(), errorConverter)
        override fun isExecuted() = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled() = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
