/*
 * Exposes the SDK's public account and payment calls through one singleton that keeps shared
 * settings in SdkConfig. configure must run first: it stores the settings, builds an HTTP client
 * that adds headers to each request, and creates the PaymentViewModel that later calls use. Each
 * account call checks its inputs on the caller's thread, then does the network work on a
 * background scope. Results reach listeners through reportBack, which always delivers them on the
 * main dispatcher. Validation failures also go through reportBack, so listeners always get their
 * result later, never during the call.
 */
package com.valdavo.android.sdk.feature.sdkservices

import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import app.sdk.di2.NetworkComponent
import app.di.network.BaseUrlModule
import app.di.network.FragmentModule
import app.payment.model.SdkConfig
import app.payment.model.validCode
import app.payment.model.validPhone
import app.payment.model.validPin
import app.payment.viewmodel.PaymentViewModel
import com.valdavo.android.sdk.SDKServices
import com.valdavo.android.sdk.SDKServices.SDKServiceOutcome
import com.valdavo.android.sdk.SDKServices.SdkDataListener
import com.valdavo.android.sdk.SDKServices.SdkListener
import com.valdavo.android.sdk.SDKSettings
import com.valdavo.android.sdk.feature.main.SdkActivity
import dagger.internal.Preconditions
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * Being an object, the init block runs once, on first access to any member, so the font setup
 * applies before any SDK screen inflates.
 */
@Keep
internal object SDKServiceImpl : SDKServices {
    /**
     * Each listener callback is launched here so that it runs on the main thread, whatever thread
     * started the work.
     */
    private val coroutineMainScope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * Network-bound work runs here. Each launch returns at once, so the public methods never block
     * their caller.
     */
    private val coroutineDefaultScope = CoroutineScope(Job() + Dispatchers.Default)
    /**
     * Only assigned by configure. confirmAccount, forgotPin and authenticate read it inside their
     * coroutines, so calling them before configure throws there rather than at the call site.
     */
    internal lateinit var serviceViewModel: PaymentViewModel

    init {
        setupLogging()
        setupFonts()
    }

    private object HeaderInterceptor : Interceptor {
        /**
         * SdkConfig.idToken is read for each request, not when the client is built, so a token
         * stored after configure is used by later requests.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()

            val requestBuilder = original.newBuilder()
                .addHeader("X-VALDAVO-SDK-NAME", "Android-SDK")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer ${SdkConfig.idToken}")

            val request = requestBuilder.build()
            return chain.proceed(request)
        }
    }

    private fun createHttpClient(okHttpBuilder: OkHttpClient.Builder = OkHttpClient.Builder()): OkHttpClient {
        // The interceptor is added to the builder the caller passed in settings, so that same
        // builder instance carries it afterwards.
        okHttpBuilder.addInterceptor(HeaderInterceptor)

        return okHttpBuilder.build()
    }

    private fun setupLogging() {
    }

    private fun setupFonts() {
        // ViewPump.init is process-wide, so every view inflated through ViewPump in the app gets
        // this default font, not just SDK screens.
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/Gilroy-Regular.otf")
                            .build()
                    )
                )
                .build()
        )
    }

    override fun configure(
        context: Context,
        settings: SDKSettings
    ) {

        // The settings are written to SdkConfig before the view model is built below.
        SdkConfig.apiKey = settings.apiKey
        SdkConfig.baseUrl = settings.baseUrl
        SdkConfig.httpClient = createHttpClient(settings.okHttpBuilder)
        SdkConfig.organisationLogoUrl = settings.organisationLogoUrl

        // Replaced on each configure call. Coroutines that already captured the old instance keep
        // using it.
        serviceViewModel =
            PaymentViewModel(
                NetworkComponent(
                    Preconditions.checkNotNull(FragmentModule()),
                    Preconditions.checkNotNull(BaseUrlModule())
                ).apiServiceProvider.get()
            )
    }

    /**
     * Only these string fields are reset. The HTTP client, logo URL, data listener and view model
     * set by configure stay in place.
     */
    override fun clear() {
        SdkConfig.baseUrl = ""
        SdkConfig.apiKey = ""
        SdkConfig.idToken = ""
        SdkConfig.phoneNumber = ""
        SdkConfig.pin = ""
    }

    internal fun reportBack(listener: SDKServices.SdkListener?, serviceOutcome: SDKServiceOutcome) {
        // The listener may be null. It is passed through unchanged for NotifyUpdatedCoroutine to
        // handle.
        coroutineMainScope.launch { NotifyUpdatedCoroutine(listener, serviceOutcome).run() }
    }

    internal fun reportBack(
        listener: SDKServices.SdkDataListener<Any>?,
        serviceOutcome: SDKServiceOutcome,
        data: Any? = null,
    ) {
        // The data overload defaults data to null for outcomes that carry no payload.
        coroutineMainScope.launch {
            NotifyDataUpdatedCoroutine(
                listener, serviceOutcome, data
            ).run()
        }
    }

    override fun registerAccount(
        phoneNr: String,
        pin: String,
        listener: SdkListener?
    ) {
        //VALIDATION.
        val validPhoneNr = phoneNr.validPhone()
            ?: return reportBack(listener, SDKServiceOutcome.InvalidPhoneNumber)

        // Checks run in order and stop at the first failure. With both an invalid phone and an
        // invalid pin, only InvalidPhoneNumber is reported. The elvis return works because
        // reportBack returns Unit.
        val validPin =
            pin.validPin() ?: return reportBack(listener, SDKServiceOutcome.InvalidPin)

        //INVOKE API.
        coroutineDefaultScope.launch {
            // Receives the validated pin and also the raw pin string as given.
            SendOutcomeCoroutine(
                validPin,
                validPhoneNr,
                pin,
                listener
            ).run()
        }
    }

    override fun confirmAccount(
        phoneNr: String,
        validationCode: String,
        listener: SdkListener?
    ) {
        val validPhoneNr = phoneNr.validPhone()
            ?: return reportBack(listener, SDKServiceOutcome.InvalidPhoneNumber)

        val validCodeProvided = validationCode.validCode()
            ?: return reportBack(listener, SDKServiceOutcome.InvalidCode)

        coroutineDefaultScope.launch {
            // verifyAccount runs on the default dispatcher. reportBack then moves the outcome to
            // the main thread.
            val outcome = serviceViewModel.verifyAccount(validPhoneNr, validCodeProvided)
            reportBack(listener, outcome)
        }
    }

    override fun forgotPin(phoneNr: String, listener: SdkListener?) {
        val validPhoneNr = phoneNr.validPhone()
            ?: return reportBack(listener, SDKServiceOutcome.InvalidPhoneNumber)

        coroutineDefaultScope.launch {
            val outcome = serviceViewModel.forgotPin(validPhoneNr)
            reportBack(listener, outcome)
        }
    }

    override fun setPin(
        phoneNr: String,
        pin: String,
        code: String,
        listener: SdkListener?
    ) {
        val validPhoneNr = phoneNr.validPhone()
            ?: return reportBack(listener, SDKServiceOutcome.InvalidPhoneNumber)

        val validPinGiven =
            pin.validPin() ?: return reportBack(listener, SDKServiceOutcome.InvalidPin)

        val validCodeProvided = code.validCode()
            ?: return reportBack(listener, SDKServiceOutcome.InvalidCode)

        coroutineDefaultScope.launch {
            // Receives both the validated code and pin and the raw code and pin strings.
            SendOutcomeWithDataCoroutine(
                validCodeProvided,
                validPinGiven,
                validPhoneNr,
                pin,
                code,
                listener
            ).run()
        }
    }

    override fun authenticate(phoneNr: String, pin: String, listener: SdkListener?) {
        val validPhoneNr = phoneNr.validPhone()
            ?: return reportBack(listener, SDKServiceOutcome.InvalidPhoneNumber)

        val validPinGiven =
            pin.validPin() ?: return reportBack(listener, SDKServiceOutcome.InvalidPin)

        coroutineDefaultScope.launch {
            val outcome = serviceViewModel.authenticate(validPhoneNr, validPinGiven)
            reportBack(listener, outcome)
        }
    }

    override fun registerAccountUsingSDK(
        context: Context,
        listener: SdkDataListener<Any>
    ) {
        // The listener is held in shared config rather than passed in the intent, so the
        // SdkActivity flow can reach it. A later call replaces it.
        SdkConfig.dataListener = listener
        val intent = Intent(context, SdkActivity::class.java).apply {
            // SdkActivity reads this action extra to decide which flow to open.
            putExtra("sdk_action", "action_create_account")
        }
        context.startActivity(intent)
    }

    override fun paymentRequest(paymentRequest: String, listener: SdkDataListener<Any>) {
        // The request string is passed on without any local validation, unlike the account calls.
        coroutineDefaultScope.launch { FetchDataCoroutine(paymentRequest, listener).run() }
    }

    override fun pay(
        paymentRequestId: String,
        pan: String,
        expiryDate: String,
        pin: String,
        amount: Double,
        accountType: String,
        listener: SdkDataListener<Any>
    ) {
        // All payment fields, including pan and pin, go straight to PaySubmitCoroutine with no
        // checks in this method.
        coroutineDefaultScope.launch {
            PaySubmitCoroutine(
                paymentRequestId,
                pan,
                expiryDate,
                pin,
                amount,
                accountType,
                listener
            ).run()
        }
    }
}
