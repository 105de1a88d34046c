package com.valdavo.android.sdk

import android.os.Looper
import com.valdavo.android.sdk.SDKServices.DataWrapper
import com.valdavo.android.sdk.SDKServices.SDKServiceOutcome
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds, as the SDK reports back on the main thread. */
fun awaitMain(done: () -> Boolean) {
    // Gives up after ten seconds rather than hanging the run.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        // The pause lets work on other threads, such as network calls, move on between looper
        // runs.
        Thread.sleep(5)
    }
}

/** The outcome that an SDK call reports to its listener. */
fun outcomeOf(call: (SDKServices.SdkListener) -> Unit): SDKServiceOutcome? {
    // The array tells a reported null outcome apart from no report yet.
    var result: Array<SDKServiceOutcome?>? = null
    call(object : SDKServices.SdkListener {
        override fun onUpdated(outcome: SDKServiceOutcome?) {
            result = arrayOf(outcome)
        }
    })
    awaitMain { result != null }
    return result!![0]
}

/** The result that an SDK call reports to its data listener. */
fun resultOf(call: (SDKServices.SdkDataListener<Any>) -> Unit): DataWrapper<Any> {
    var result: DataWrapper<Any>? = null
    call(object : SDKServices.SdkDataListener<Any> {
        override fun onDataUpdated(dataWrapper: DataWrapper<Any>) {
            result = dataWrapper
        }
    })
    awaitMain { result != null }
    return result!!
}
