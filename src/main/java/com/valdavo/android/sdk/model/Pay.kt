package com.valdavo.android.sdk.model

import androidx.annotation.Keep

/**
 * An EFTPOS payment of one payment request, built positionally.
 */
@Keep
data class Pay(
	val paymentRequestId: String,
	val pan: String,
	val expiryDate: String,
	val securityCode: String,
	val amount: Double,
	val accountType: String
)
