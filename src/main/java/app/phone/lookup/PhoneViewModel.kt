package app.phone.lookup

import androidx.lifecycle.ViewModel
import app.network.response.PaymentRepository
import javax.inject.Inject

/**
 * Holds only the injected repository, which the lookup blocks call directly.
 */
class PhoneViewModel @Inject constructor(val remoteDataSource: PaymentRepository) : ViewModel() {

}
