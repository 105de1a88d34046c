package app.passcode.ui

import androidx.lifecycle.ViewModel
import app.network.response.PaymentRepository
import javax.inject.Inject

class RemoteVerificationViewModel @Inject constructor(
    private val remoteDataSource: PaymentRepository
) : ViewModel() {
    /**
     * Holds the most recent code seen by this model; stays null until something assigns it.
     */
    var lastCode: String? = null
}
