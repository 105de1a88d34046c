/*
 * Checks each public SDKServices call against a local PaymentApiServer by comparing the outcome
 * reported to the listener with what the server did. Each test gets a fresh server, closed
 * afterwards, and configure points the SDK at it with the right key before every test. The
 * register, confirm, authenticate and fetch helpers wrap outcomeOf and resultOf, which wait on the
 * main looper. Payment calls need signIn first, because without the token that authenticate keeps,
 * the server answers Unauthorized.
 */
package com.valdavo.android.sdk

import androidx.test.core.app.ApplicationProvider
import com.valdavo.android.sdk.SDKServices.SDKServiceOutcome
import com.valdavo.android.sdk.model.Payment
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.util.Base64
import java.util.zip.GZIPOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.PaymentApiServer

@RunWith(RobolectricTestRunner::class)
class SdkServicesTest {

    private val server = PaymentApiServer(KEY).start()

    @Before
    fun configure() = configure(server.baseUrl, KEY)

    @After
    fun stop() = server.close()

    private fun configure(url: String, key: String) = SDKServices.configure(
        ApplicationProvider.getApplicationContext(), SDKSettings.Builder(key).baseUrl(url).build()
    )

    private fun register(phone: String = PHONE, pin: String = PIN) =
        outcomeOf { SDKServices.registerAccount(phone, pin, it) }

    /**
     * The default code is read when confirm is called, taking the last code sent to that phone;
     * before any register it is null and the !! throws.
     */
    private fun confirm(phone: String = PHONE, code: String? = server.lastCode(phone)) =
        outcomeOf { SDKServices.confirmAccount(phone, code!!, it) }

    private fun authenticate(pin: String = PIN) = outcomeOf { SDKServices.authenticate(PHONE, pin, it) }

    private fun signIn() {
        register()
        confirm()
        authenticate()
    }

    private fun fetch(qr: String) = resultOf { SDKServices.paymentRequest(qr, it) }

    /**
     * Carries the request id as URL-encoded JSON in the payload parameter, so the SDK looks the
     * request up on the server.
     */
    private fun payloadQr(id: String) =
        "https://pay.example/qr?v=1&payload=" + URLEncoder.encode("{\"id\":\"$id\",\"v\":\"1\"}", "UTF-8")

    private fun pay(id: String, amount: Double) =
        resultOf { SDKServices.pay(id, "4111111111111111", "12/30", "123", amount, "CREDIT", it) }

    @Test
    fun configureSendsTheApiKeyToTheBaseUrl() {
        // A wrong API key gives Fail, not Unauthorized.
        configure(server.baseUrl, "wrong-key")
        assertEquals(SDKServiceOutcome.Fail, register())
        configure(server.baseUrl, KEY)
        assertEquals(SDKServiceOutcome.Success, register())
    }

    @Test
    fun registerAccountSendsAnSmsCode() {
        assertEquals(SDKServiceOutcome.Success, register())
        assertNotNull(server.lastCode(PHONE))
    }

    @Test
    fun confirmAccountWithTheSentCodeLetsTheAccountSignIn() {
        register()
        assertEquals(SDKServiceOutcome.Success, confirm())
        assertEquals(SDKServiceOutcome.Success, authenticate())
    }

    @Test
    fun forgotPinThenSetPinReplacesThePin() {
        register()
        confirm()
        // forgotPin sends a fresh code distinct from the confirmation code, and only that code can
        // set the new PIN.
        val first = server.lastCode(PHONE)
        assertEquals(SDKServiceOutcome.Success, outcomeOf { SDKServices.forgotPin(PHONE, it) })
        val code = server.lastCode(PHONE)!!
        assertNotEquals(first, code)
        assertEquals(SDKServiceOutcome.Success, outcomeOf { SDKServices.setPin(PHONE, "654321", code, it) })
        assertEquals(SDKServiceOutcome.Unauthorized, authenticate(PIN))
        assertEquals(SDKServiceOutcome.Success, authenticate("654321"))
    }

    @Test
    fun authenticateSendsItsTokenAsBearer() {
        val id = server.createPaymentRequest(25.0, "Coffee")
        register()
        confirm()
        // A confirmed account still gets Unauthorized for payment calls until authenticate has
        // stored a token.
        assertEquals(SDKServiceOutcome.Unauthorized, fetch(payloadQr(id)).outcome)
        assertEquals(SDKServiceOutcome.Success, authenticate())
        assertEquals(SDKServiceOutcome.Success, fetch(payloadQr(id)).outcome)
    }

    @Test
    fun paymentRequestFetchesThePayloadIdFromTheServer() {
        val id = server.createPaymentRequest(25.0, "Coffee")
        signIn()
        val result = fetch(payloadQr(id))
        val payment = result.data as Payment
        assertEquals(SDKServiceOutcome.Success, result.outcome)
        assertTrue(result.isSuccessful())
        assertEquals(id, payment.paymentRequestStatus.paymentRequestId)
        assertEquals("pending", payment.paymentRequestStatus.status)
        assertEquals("Coffee", payment.paymentRequest.paymentDescription)
    }

    @Test
    fun paymentRequestDecodesDirectDataOnTheDevice() {
        val id = server.createPaymentRequest(9.5, "Tea")
        val zipped = ByteArrayOutputStream()
        // The direct form holds the payment JSON gzipped and then Base64-encoded. The server is
        // closed before the fetch, so success shows the payment was decoded on the device.
        GZIPOutputStream(zipped).use { it.write(server.paymentJson(id).toByteArray()) }
        server.close()
        val result = fetch("https://pay.example/qr?v=1&direct=" + Base64.getEncoder().encodeToString(zipped.toByteArray()))
        val payment = result.data as Payment
        assertEquals(SDKServiceOutcome.Success, result.outcome)
        assertEquals(id, payment.paymentRequestStatus.paymentRequestId)
        assertEquals(9.5, payment.paymentRequest.paymentAmount!!, 0.0)
    }

    @Test
    fun paymentRequestFailsOnAMalformedCodeAndTakesTheMarkerInAnyCase() {
        val id = server.createPaymentRequest(25.0, "Coffee")
        signIn()
        val notZipped = Base64.getEncoder().encodeToString("{}".toByteArray())
        // Each case fails: a payload that is not JSON, an empty payload, and direct data that is
        // Base64 but not gzip.
        listOf("&payload=%7Bnot+json", "&payload=", "&direct=$notZipped").forEach {
            assertEquals(it, SDKServiceOutcome.Fail, fetch("https://pay.example/qr?v=1$it").outcome)
        }
        // A parameter spelled Payload still works, so the parameter name is matched without regard
        // to case.
        assertEquals(SDKServiceOutcome.Success, fetch(payloadQr(id).replace("&payload=", "&Payload=")).outcome)
    }

    @Test
    fun payPaysThePendingRequestOnceAndKeepsItPaid() {
        val id = server.createPaymentRequest(25.0, "Coffee")
        signIn()
        val result = pay(id, 25.0)
        assertEquals(SDKServiceOutcome.Success, result.outcome)
        assertEquals("paid", (result.data as Payment).paymentRequestStatus.status)
        // Paying the same request a second time gives Fail.
        assertEquals(SDKServiceOutcome.Fail, pay(id, 25.0).outcome)
        server.close()
        // With the server gone, fetching the paid request still returns a Payment with status
        // paid.
        assertEquals("paid", (fetch(payloadQr(id)).data as Payment).paymentRequestStatus.status)
    }

    @Test
    fun clearForgetsTheSession() {
        val id = server.createPaymentRequest(25.0, "Coffee")
        signIn()
        // clear drops the stored token, so a later pay gets Unauthorized.
        SDKServices.clear()
        assertEquals(SDKServiceOutcome.Unauthorized, pay(id, 25.0).outcome)
    }

    @Test
    fun invalidInputIsRefusedWithoutCallingTheServer() {
        // Refused locally: a number without the country code, a number one digit short, a 5-digit
        // PIN, a PIN with a letter, 7-digit and 5-digit codes, and a partial number.
        assertEquals(SDKServiceOutcome.InvalidPhoneNumber, register("0412345678"))
        assertEquals(SDKServiceOutcome.InvalidPhoneNumber, register("+6141234567"))
        assertEquals(SDKServiceOutcome.InvalidPin, register(pin = "12345"))
        assertEquals(SDKServiceOutcome.InvalidPin, outcomeOf { SDKServices.authenticate(PHONE, "12a456", it) })
        assertEquals(SDKServiceOutcome.InvalidCode, confirm(code = "1234567"))
        assertEquals(SDKServiceOutcome.InvalidCode, outcomeOf { SDKServices.setPin(PHONE, PIN, "12345", it) })
        assertEquals(SDKServiceOutcome.InvalidPhoneNumber, outcomeOf { SDKServices.forgotPin("+61 412", it) })
        // No request reached the server, since no code was ever sent to PHONE.
        assertNull(server.lastCode(PHONE))
        // Spaces inside a full number are accepted, so they are not held against the number's
        // format.
        assertEquals(SDKServiceOutcome.Success, register("+61 412 345 678"))
    }

    @Test
    fun refusalsMapToOutcomes() {
        register()
        // Chooses a code that is sure to differ from the one sent.
        val wrongCode = if (server.lastCode(PHONE) == "000000") "111111" else "000000"
        assertEquals(SDKServiceOutcome.Fail, confirm(code = wrongCode))
        // An account that is registered but not confirmed cannot authenticate.
        assertEquals(SDKServiceOutcome.Unauthorized, authenticate())
        confirm()
        // Registering a phone that is already confirmed gives Fail.
        assertEquals(SDKServiceOutcome.Fail, register())
        assertEquals(SDKServiceOutcome.Unauthorized, authenticate("999999"))
        // forgotPin for an unknown phone gives Fail rather than Unauthorized.
        assertEquals(SDKServiceOutcome.Fail, outcomeOf { SDKServices.forgotPin("+61499999999", it) })
        authenticate()
        val refused = fetch(payloadQr("unknown"))
        assertEquals(SDKServiceOutcome.Fail, refused.outcome)
        assertFalse(refused.isSuccessful())
        assertEquals(SDKServiceOutcome.Fail, pay("unknown", 1.0).outcome)
    }

    @Test
    fun noServerReportsNoInternetConnection() {
        // With nothing listening at the base URL, the network failure maps to
        // NoInternetConnection.
        server.close()
        assertEquals(SDKServiceOutcome.NoInternetConnection, fetch(payloadQr("any")).outcome)
        assertEquals(SDKServiceOutcome.NoInternetConnection, pay("any", 1.0).outcome)
    }

    private companion object {
        const val KEY = "test-key"
        const val PHONE = "+61412345678"
        const val PIN = "123456"
    }
}
