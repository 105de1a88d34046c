// A short host app that uses the SDK, run under Robolectric against the stand-in payment API server
// from stubs/: mvn -B test -Dtest=HostExample
package example

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import com.valdavo.android.sdk.R
import com.valdavo.android.sdk.SDKServices
import com.valdavo.android.sdk.SDKSettings
import com.valdavo.android.sdk.awaitMain
import com.valdavo.android.sdk.feature.main.SdkActivity
import com.valdavo.android.sdk.model.Payment
import com.valdavo.android.sdk.outcomeOf
import com.valdavo.android.sdk.resultOf
import java.net.URLEncoder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.PaymentApiServer

/**
 * The Robolectric runner gives the SDK an application context and lets activities be built on the
 * JVM.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {

    /**
     * Uses a test method so Maven can run it; use closes the server once the whole flow ends, even
     * if a step throws.
     */
    @Test
    fun main() = PaymentApiServer("example-key").start().use { server ->
        SDKServices.configure(
            ApplicationProvider.getApplicationContext(),
            SDKSettings.Builder("example-key").baseUrl(server.baseUrl).build()
        )
        // Given in international form; SdkServicesTest shows that the local form is refused as
        // InvalidPhoneNumber.
        val phone = "+61412345678"
        println("registerAccount: " + outcomeOf { SDKServices.registerAccount(phone, "123456", it) })
        // Reads back the SMS code that the server issued to this phone; registerAccount must come
        // first, or lastCode is null and the !! throws.
        println("confirmAccount: " + outcomeOf { SDKServices.confirmAccount(phone, server.lastCode(phone)!!, it) })
        // authenticate keeps the token that the payment calls send; without it they report
        // Unauthorized.
        println("authenticate: " + outcomeOf { SDKServices.authenticate(phone, "123456", it) })

        val id = server.createPaymentRequest(12.5, "Coffee")
        // The payload parameter carries the request id as URL-encoded JSON, so the SDK fetches
        // that request from the server.
        val qr = "https://pay.example/qr?v=1&payload=" + URLEncoder.encode("{\"id\":\"$id\"}", "UTF-8")
        val request = resultOf { SDKServices.paymentRequest(qr, it) }
        val payment = request.data as Payment
        println("paymentRequest: ${request.outcome}, status ${payment.paymentRequestStatus.status}")
        val paid = resultOf {
            // Pays exactly the amount the server returned for the request.
            SDKServices.pay(id, "4111111111111111", "12/30", "123", payment.paymentRequest.paymentAmount!!, "CREDIT", it)
        }
        println("pay: ${paid.outcome}, status ${(paid.data as Payment).paymentRequestStatus.status}")

        // A bare activity acts as the host, and registerAccountUsingSDK starts SdkActivity from
        // it.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SDKServices.registerAccountUsingSDK(host, object : SDKServices.SdkDataListener<Any> {
            override fun onDataUpdated(dataWrapper: SDKServices.DataWrapper<Any>) = println("registration: ${dataWrapper.outcome}")
        })
        // Robolectric only records the started activity, so SdkActivity is built from the recorded
        // intent.
        val screens = Robolectric.buildActivity(SdkActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val navHost = screens.supportFragmentManager.findFragmentById(R.id.mainHostFragment)!!
        // The first screen's view exists only after the main looper has run the navigation, hence
        // the wait.
        awaitMain { navHost.childFragmentManager.primaryNavigationFragment?.view != null }
        println("registration screen shown: " + navHost.childFragmentManager.primaryNavigationFragment!!.javaClass.simpleName)
    }
}
