/*
 * Exposes each phone verification step as LiveData built by a liveData coroutine, which hands its
 * scope to a lookup block that uses this repository.
 */
package app.phone.lookup

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.network.response.PaymentRepository
import app.payment.state.BaseState
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber
import javax.inject.Inject

class PhoneViewModel @Inject constructor(val remoteDataSource: PaymentRepository) : ViewModel() {

    fun sendPhoneNumber(number: PhoneNumber?): LiveData<BaseState> = liveData { NumberLookupBlock(this@PhoneViewModel, number).load(this) }

    /**
     * Needs sendPhoneNumber to have run first, because verification reads the number that step
     * stored in SdkConfig.
     */
    fun confirmSmsCode(code: String): LiveData<BaseState> = liveData { QueryLookupBlock(this@PhoneViewModel, code).load(this) }

    fun resendSms(): LiveData<BaseState> = liveData { StoredNumberLookupBlock(this@PhoneViewModel).load(this) }
}
