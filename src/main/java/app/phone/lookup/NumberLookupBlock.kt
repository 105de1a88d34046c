/*
 * Registers the device for a parsed phone number. It emits a loading state, then an error when the
 * number is null, or else the repository result, after storing the number in SdkConfig for later
 * calls.
 */
package app.phone.lookup

import androidx.lifecycle.LiveDataScope
import app.payment.model.ApiError
import app.payment.model.SdkConfig
import app.payment.state.BaseState
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber

class NumberLookupBlock(
    private val viewModel: PhoneViewModel, private val number: PhoneNumber?
) {
    suspend fun load(emitter: LiveDataScope<BaseState>) {
        emitter.emit(BaseState(true))
        if (number == null) {
            emitter.emit(BaseState(false, ApiError.ServerError))
            return
        }

        // Example: country code 44 and national number 7700900123 give "+447700900123".
        val phoneNumber = "+${number.countryCode}${number.nationalNumber}"
        SdkConfig.phoneNumber = phoneNumber
        val result = viewModel.remoteDataSource.registerDevice(phoneNumber, SdkConfig.pin)
        emitter.emit(BaseState(false, result))
    }
}
