// Stand-in for the payment API server that the SDK calls, used by the tests and the README example.
// It keeps devices, SMS codes, tokens and payment requests in memory and answers every request with JSON.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.Closeable
import java.net.InetAddress
import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID

class PaymentApiServer(private val apiKey: String) : Closeable {
    private class Device(var pin: String, val instanceId: String, var confirmed: Boolean = false)

    private class PaymentRequest(val id: String, val amount: Double, val description: String) {
        val transactionId = UUID.randomUUID().toString()
        val created: Instant = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        var status = "pending"
    }

    private val server = MockWebServer()
    private val random = SecureRandom()
    private val devices = HashMap<String, Device>()
    private val outbox = HashMap<String, String>()
    private val tokens = HashSet<String>()
    private val payments = HashMap<String, PaymentRequest>()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
    }

    /** Listens on 127.0.0.1 on a free port. */
    fun start(): PaymentApiServer {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.port}/v1/"

    /** The code last sent by SMS to [phone], or null if none was sent. */
    @Synchronized
    fun lastCode(phone: String): String? = outbox[phone]

    /** Creates a pending payment request, as the merchant would, and returns its id. */
    @Synchronized
    fun createPaymentRequest(amount: Double, description: String): String {
        val id = UUID.randomUUID().toString()
        payments[id] = PaymentRequest(id, amount, description)
        return id
    }

    /** The Payment JSON of request [id], as `GET paymentRequest` returns it. */
    @Synchronized
    fun paymentJson(id: String): String =
        paymentObject(requireNotNull(payments[id]) { "unknown payment request: $id" }).toString()

    override fun close() = server.shutdown()

    @Synchronized
    private fun handle(request: RecordedRequest): MockResponse {
        if (request.getHeader("X-Api-Key") != apiKey) return error(401, "invalid API key")
        val url = request.requestUrl ?: return error(404, "not found")
        return when ("${request.method} ${url.encodedPath.removePrefix("/v1/")}") {
            "POST device" -> withBody(request, ::register)
            "POST device/verification" -> withBody(request, ::verify)
            "POST authenticate" -> withBody(request, ::authenticate)
            "POST device/pin/forgotPinRequest" -> withBody(request, ::requestPinReset)
            "PUT device/pin/forgotPinRequest" -> withBody(request, ::resetPin)
            "GET paymentRequest" -> withToken(request) { getPayment(url.queryParameter("id")) }
            "POST payment/eftpos" -> withToken(request) { withBody(request, ::pay) }
            else -> error(404, "not found: ${request.method} ${url.encodedPath}")
        }
    }

    private fun register(body: JsonObject): MockResponse {
        val phone = body.text("phoneNumber") ?: return error(400, "phoneNumber is required")
        val pin = body.text("pin") ?: return error(400, "pin is required")
        val instanceId = body.text("instanceId") ?: return error(400, "instanceId is required")
        if (devices[phone]?.confirmed == true) return error(409, "an account already exists for $phone")
        devices[phone] = Device(pin, instanceId)
        sendCode(phone)
        return ok(json("phoneNumber" to phone, "instanceId" to instanceId))
    }

    private fun verify(body: JsonObject): MockResponse {
        val phone = body.text("phoneNumber")
        val otp = body.text("otp")
        val device = phone?.let { devices[it] }
        if (device == null || otp == null || otp != outbox[phone]) return error(400, "invalid verification code")
        device.confirmed = true
        return ok(json("phoneNumber" to phone))
    }

    private fun authenticate(body: JsonObject): MockResponse {
        val device = body.text("phoneNumber")?.let { devices[it] }
        if (device == null || !device.confirmed || device.pin != body.text("pin")) {
            return error(401, "invalid phone number or pin")
        }
        val token = UUID.randomUUID().toString()
        tokens += token
        return ok(json("idToken" to token))
    }

    private fun requestPinReset(body: JsonObject): MockResponse {
        val phone = body.text("phoneNumber")
        if (phone == null || devices[phone]?.confirmed != true) return error(400, "no account for that phone number")
        sendCode(phone)
        return ok(JsonObject())
    }

    private fun resetPin(body: JsonObject): MockResponse {
        val phone = body.text("phoneNumber")
        val device = phone?.let { devices[it] }
        val pin = body.text("pin")
        val code = body.text("confirmationCode")
        if (device == null || !device.confirmed || pin == null || code == null || code != outbox[phone]) {
            return error(400, "invalid confirmation code")
        }
        device.pin = pin
        return ok(JsonObject())
    }

    private fun getPayment(id: String?): MockResponse {
        val payment = id?.let { payments[it] } ?: return error(400, "unknown payment request")
        return ok(paymentObject(payment))
    }

    private fun pay(body: JsonObject): MockResponse {
        val payment = body.text("paymentRequestId")?.let { payments[it] }
            ?: return error(400, "unknown payment request")
        if (payment.status != "pending") return error(400, "payment request is already ${payment.status}")
        if (body.text("amount")?.toDoubleOrNull() != payment.amount) {
            return error(400, "amount does not match the payment request")
        }
        payment.status = "paid"
        return ok(paymentObject(payment))
    }

    private fun sendCode(phone: String) {
        val code = "%06d".format(random.nextInt(1_000_000))
        println("SMS to $phone: $code")
        outbox[phone] = code
    }

    private fun withToken(request: RecordedRequest, handler: () -> MockResponse): MockResponse {
        val token = request.getHeader("Authorization")?.takeIf { it.startsWith("Bearer ") }?.substring(7)
        return if (token != null && token in tokens) handler() else error(401, "missing or invalid bearer token")
    }

    private fun withBody(request: RecordedRequest, handler: (JsonObject) -> MockResponse): MockResponse {
        val body = runCatching { JsonParser.parseString(request.body.readUtf8()).asJsonObject }.getOrNull()
        return if (body != null) handler(body) else error(400, "request body must be a JSON object")
    }

    private fun paymentObject(payment: PaymentRequest) = JsonObject().apply {
        add("PaymentRequest", JsonObject().apply {
            addProperty("clientId", "stub-merchant")
            addProperty("clientTransactionId", payment.transactionId)
            add("lineItems", JsonArray())
            addProperty("payID", payment.id)
            addProperty("paymentAmount", payment.amount)
            addProperty("paymentDescription", payment.description)
            addProperty("paymentExpiryDatetime", payment.created.plus(1, ChronoUnit.DAYS).toString())
        })
        add("PaymentRequestStatus", json(
            "createdDateTime" to payment.created.toString(),
            "paymentRequestId" to payment.id,
            "status" to payment.status,
        ))
    }

    private fun JsonObject.text(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    private fun json(vararg fields: Pair<String, String>) =
        JsonObject().apply { fields.forEach { (key, value) -> addProperty(key, value) } }

    private fun ok(body: JsonObject) = response(200, body)

    private fun error(code: Int, message: String) = response(code, json("message" to message))

    private fun response(code: Int, body: JsonObject) = MockResponse()
        .setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(body.toString())
}
