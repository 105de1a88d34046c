/*
 * Declares the Retrofit endpoints for PIN recovery, login, device registration and verification,
 * and fetching and paying payment requests. Every call suspends, sends the key in an X-Api-Key
 * header, and returns a NetworkResponse whose success body is the model type and whose error body
 * is parsed as ErrorResponse.
 */
package app.network.response

import com.valdavo.android.sdk.model.Authenticate
import com.valdavo.android.sdk.model.Device
import com.valdavo.android.sdk.model.Payment
import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface PaymentApi {

    /**
     * The success body is typed Any, so callers can only look at which kind of response came back,
     * not at what it holds.
     */
    @POST("device/pin/forgotPinRequest")
    suspend fun requestForgotPin(
        @Header("X-Api-Key") apiKey: String,
        @Body body: HashMap<String, Any>
    ): NetworkResponse<Any, ErrorResponse>

    /**
     * This uses the same path as requestForgotPin but with PUT; the repository uses it to send the
     * new PIN along with its confirmation code.
     */
    @PUT("device/pin/forgotPinRequest")
    suspend fun updateForgotPin(
        @Header("X-Api-Key") apiKey: String,
        @Body body: HashMap<String, Any>
    ): NetworkResponse<Any, ErrorResponse>


    @POST("authenticate")
    suspend fun login(
        @Header("X-Api-Key") apiKey: String,
        @Body body: HashMap<String, Any>
    ): NetworkResponse<Authenticate, ErrorResponse>


    @POST("device")
    suspend fun registerDevice(
        @Header("X-Api-Key") apiKey: String,
        @Body body: HashMap<String, Any>
    ): NetworkResponse<Device, ErrorResponse>


    @POST("device/verification")
    suspend fun verifyDevice(
        @Header("X-Api-Key") apiKey: String,
        @Body body: HashMap<String, Any>
    ): NetworkResponse<Device, ErrorResponse>

    /**
     * This is the only endpoint without a body: the id travels as a query parameter, so id "abc"
     * requests paymentRequest?id=abc.
     */
    @GET("paymentRequest")
    suspend fun getPaymentRequest(
        @Header("X-Api-Key") apiKey: String,
        @Query("id") id: String
    ): NetworkResponse<Payment, ErrorResponse>

    @POST("payment/eftpos")
    suspend fun createEftposPayment(
        @Header("X-Api-Key") apiKey: String,
        @Body body: HashMap<String, Any>
    ): NetworkResponse<Payment, ErrorResponse>

}
