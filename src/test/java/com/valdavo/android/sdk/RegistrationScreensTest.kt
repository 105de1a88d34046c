/*
 * Drives SdkActivity's registration screens end to end under Robolectric against a local
 * PaymentApiServer. Each test opens the screens as a host app would, types into the verification
 * widgets and fields, and waits on the main looper until the destination or status text changes.
 * It then checks the outcome that reaches the host's listener. JUnit makes a new instance for
 * every test, so each one gets its own server, closed in stop, and configure points the SDK at it;
 * accounts and codes never carry over. open must run first, since it sets controller and activity,
 * which every view lookup needs.
 */
package com.valdavo.android.sdk

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.dialog.ActionCallback
import app.sdk.activity.DestinationListener
import com.valdavo.android.sdk.SDKServices.DataWrapper
import com.valdavo.android.sdk.SDKServices.SDKServiceOutcome
import com.valdavo.android.sdk.feature.main.SdkActivity
import com.valdavo.android.sdk.widgets.VerificationWidget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.PaymentApiServer

@RunWith(RobolectricTestRunner::class)
class RegistrationScreensTest {

    private val server = PaymentApiServer(KEY).start()
    /**
     * Set by the host's listener; awaitOutcome waits until it is non-null.
     */
    private var result: DataWrapper<Any>? = null
    private lateinit var controller: ActivityController<SdkActivity>
    private lateinit var activity: SdkActivity

    @Before
    fun configure() = SDKServices.configure(
        ApplicationProvider.getApplicationContext(), SDKSettings.Builder(KEY).baseUrl(server.baseUrl).build()
    )

    @After
    fun stop() = server.close()

    /** Opens the screens as a host activity does, and keeps the outcome that reaches its listener. */
    private fun open() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SDKServices.registerAccountUsingSDK(host, object : SDKServices.SdkDataListener<Any> {
            override fun onDataUpdated(dataWrapper: SDKServices.DataWrapper<Any>) {
                result = dataWrapper
            }
        })
        // Robolectric records but does not launch the activity that the host started, so
        // SdkActivity is built from that recorded intent.
        controller = Robolectric.buildActivity(SdkActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        activity = controller.get()
        // open returns only once the passcode-setup destination is current.
        awaitMain { destination() == R.id.nav_register_set_passcode }
    }

    private fun destination() = Navigation.findNavController(activity, R.id.mainHostFragment).currentDestination?.id

    /**
     * Waits for the screen's key view as well as the destination, because the destination changes
     * before the fragment's view is attached. An id missing from SCREEN_VIEWS makes getValue
     * throw.
     */
    private fun awaitScreen(id: Int) = awaitMain { destination() == id && activity.findViewById<View>(SCREEN_VIEWS.getValue(id)) != null }

    /**
     * A view that is absent fails here with a NullPointerException.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    /**
     * Setting text on the widget's inner pin view fires its listeners as typing would.
     */
    private fun enter(widget: Int, code: String) = view<VerificationWidget>(widget).binding.pinView.setText(code)

    private fun awaitStatus(widget: Int, text: Int) =
        awaitMain { view<VerificationWidget>(widget).binding.statusText.text.toString() == activity.getString(text) }

    /**
     * Ticks the terms box first, so the matching second entry moves straight on to phone setup. In
     * the first test the box is ticked last, and the matching pair shows accept_terms_conditions
     * instead.
     */
    private fun choosePasscode(pin: String) {
        view<CheckBox>(R.id.pinTermsCbx).performClick()
        enter(R.id.pinVerificationWdt, pin)
        awaitStatus(R.id.pinVerificationWdt, R.string.enter_passcode_once_more)
        enter(R.id.pinVerificationWdt, pin)
        awaitScreen(R.id.nav_register_phone_setup)
    }

    /**
     * Appends one digit at a time, so the phone field's formatting and button-enabling logic react
     * as they would to typing.
     */
    private fun submitPhone() {
        val input = view<EditText>(R.id.phoneNumberEdt)
        "0412345678".forEach { input.append(it.toString()) }
        view<Button>(R.id.phoneNumberConfirmBtn).performClick()
    }

    private fun registerConfirmedAccount() {
        outcomeOf { SDKServices.registerAccount(PHONE, PIN, it) }
        outcomeOf { SDKServices.confirmAccount(PHONE, server.lastCode(PHONE)!!, it) }
    }

    /**
     * Each way out of the flow, success or cancel, reports to the listener and finishes
     * SdkActivity.
     */
    private fun awaitOutcome(expected: SDKServiceOutcome) {
        awaitMain { result != null }
        assertEquals(expected, result!!.outcome)
        assertEquals(expected == SDKServiceOutcome.Success, result!!.isSuccessful())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newAccountGoesFromPasscodeToPhoneToSmsCode() {
        open()
        // Registration destinations hide the action bar; the last test shows that other
        // destinations make it visible.
        assertEquals(View.GONE, view<View>(R.id.mainActionbarView).visibility)
        enter(R.id.pinVerificationWdt, "111111")
        awaitStatus(R.id.pinVerificationWdt, R.string.enter_passcode_once_more)
        enter(R.id.pinVerificationWdt, "222222")
        awaitStatus(R.id.pinVerificationWdt, R.string.passcodes_do_not_match)
        enter(R.id.pinVerificationWdt, PIN)
        awaitStatus(R.id.pinVerificationWdt, R.string.enter_passcode_once_more)
        enter(R.id.pinVerificationWdt, PIN)
        awaitStatus(R.id.pinVerificationWdt, R.string.accept_terms_conditions)
        view<CheckBox>(R.id.pinTermsCbx).performClick()
        awaitScreen(R.id.nav_register_phone_setup)

        val submit = view<Button>(R.id.phoneNumberConfirmBtn)
        val input = view<EditText>(R.id.phoneNumberEdt)
        "041234".forEach { input.append(it.toString()) }
        // Six digits leave the button disabled. Ten digits enable it and appear grouped 4-3-3 with
        // spaces, and clearing the field disables it again.
        assertEquals(false, submit.isEnabled)
        "5678".forEach { input.append(it.toString()) }
        assertEquals("0412 345 678", input.text.toString())
        assertTrue(submit.isEnabled)
        input.text.clear()
        assertFalse(submit.isEnabled)
        "0412345678".forEach { input.append(it.toString()) }
        submit.performClick()
        awaitScreen(R.id.nav_register_phone_confirm)

        // Types the code the server actually sent to PHONE, so confirmation succeeds.
        enter(R.id.smsConfirmVerificationWdt, server.lastCode(PHONE)!!)
        view<Button>(R.id.smsConfirmBtn).performClick()
        awaitOutcome(SDKServiceOutcome.Success)
        assertEquals(SDKServiceOutcome.Success, outcomeOf { SDKServices.authenticate(PHONE, PIN, it) })
    }

    @Test
    fun smsScreenResendsTheCodeAndRefusesAWrongOne() {
        open()
        choosePasscode(PIN)
        submitPhone()
        awaitScreen(R.id.nav_register_phone_confirm)
        val first = server.lastCode(PHONE)!!
        // Tapping forgotText on the SMS widget requests a new code, after which the first code is
        // refused.
        view<VerificationWidget>(R.id.smsConfirmVerificationWdt).binding.forgotText.performClick()
        awaitStatus(R.id.smsConfirmVerificationWdt, R.string.sms_resend_success)
        assertNotEquals(first, server.lastCode(PHONE))

        enter(R.id.smsConfirmVerificationWdt, first)
        view<Button>(R.id.smsConfirmBtn).performClick()
        awaitStatus(R.id.smsConfirmVerificationWdt, R.string.sms_do_not_match)
    }

    @Test
    fun existingAccountAsksForItsPasscode() {
        // Because the account already exists and is confirmed, submitting the phone leads to
        // nav_register_passcode instead of the SMS screen. The passcode chosen on setup is not the
        // account's PIN and is refused.
        registerConfirmedAccount()
        open()
        choosePasscode("999999")
        submitPhone()
        awaitScreen(R.id.nav_register_passcode)
        enter(R.id.pinVerificationWdt, "999999")
        awaitStatus(R.id.pinVerificationWdt, R.string.passcode_incorrect)
        enter(R.id.pinVerificationWdt, PIN)
        awaitOutcome(SDKServiceOutcome.Success)
    }

    @Test
    fun forgottenPasscodeIsResetWithTheSmsCode() {
        registerConfirmedAccount()
        open()
        choosePasscode(PIN)
        submitPhone()
        awaitScreen(R.id.nav_register_passcode)
        // On the passcode screen, forgotText opens the reset screen; the lastCode read afterwards
        // is the newly sent reset code.
        view<VerificationWidget>(R.id.pinVerificationWdt).binding.forgotText.performClick()
        awaitScreen(R.id.nav_register_passcode_forgot)
        enter(R.id.forgotSmsVerificationWdt, server.lastCode(PHONE)!!)
        enter(R.id.forgotPinVerificationWdt, "654321")
        view<Button>(R.id.forgotConfirmBtn).performClick()
        awaitOutcome(SDKServiceOutcome.Success)
        assertEquals(SDKServiceOutcome.Success, outcomeOf { SDKServices.authenticate(PHONE, "654321", it) })
    }

    @Test
    fun backPressReportsUserCancelledAndEndsTheScreensWork() {
        open()
        // The current screen fragment is itself a CoroutineScope; after the back press and
        // destroy, its scope must no longer be active.
        val screen = activity.supportFragmentManager.findFragmentById(R.id.mainHostFragment)!!
            .childFragmentManager.primaryNavigationFragment as CoroutineScope
        activity.onBackPressedDispatcher.onBackPressed()
        awaitOutcome(SDKServiceOutcome.UserCancelled)
        controller.destroy()
        assertFalse(screen.isActive)
    }

    @Test
    fun otherDestinationsShowTheBackArrowAndTheirTitle() {
        open()
        val other = NavDestination("fragment").apply { id = View.generateViewId(); label = "Receipt" }
        // Calls the listener directly with an ad-hoc destination outside the graph to check that
        // its label becomes the toolbar title.
        DestinationListener(activity).onDestinationChanged(Navigation.findNavController(activity, R.id.mainHostFragment), other, null)
        awaitMain { view<View>(R.id.mainActionbarView).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, view<View>(R.id.mainToolbarTitleTxt).visibility)
        assertEquals("Receipt", view<TextView>(R.id.mainToolbarTitleTxt).text.toString())
    }

    @Test
    fun widgetConfiguredAgainReportsAFullCodeOnce() {
        open()
        val codes = mutableListOf<String>()
        val widget = VerificationWidget(activity)
        val callback = object : ActionCallback {
            override fun onConfirm() = Unit
            override fun onCodeIncomplete() = Unit
            override fun onCodeComplete(code: String) { codes += code }
        }
        // Configuring twice and then entering one full code must give exactly one callback, so a
        // second configure must not add a second listener.
        repeat(2) { widget.configure(title = "", length = 6, listener = callback) }
        widget.binding.pinView.setText(PIN)
        assertEquals(listOf(PIN), codes)
    }

    private companion object {
        const val KEY = "test-key"
        const val PHONE = "+61412345678"
        const val PIN = "123456"
        /**
         * Maps each destination to a view that only exists once that screen is shown. Two
         * destinations share pinVerificationWdt, so the destination check is what tells them
         * apart.
         */
        val SCREEN_VIEWS = mapOf(
            R.id.nav_register_set_passcode to R.id.pinVerificationWdt,
            R.id.nav_register_phone_setup to R.id.phoneNumberEdt,
            R.id.nav_register_phone_confirm to R.id.smsConfirmVerificationWdt,
            R.id.nav_register_passcode to R.id.pinVerificationWdt,
            R.id.nav_register_passcode_forgot to R.id.forgotSmsVerificationWdt,
        )
    }
}
