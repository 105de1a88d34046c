/*
 * Models a payment as its request details plus status, which Gson fills from the "PaymentRequest"
 * and "PaymentRequestStatus" JSON objects by the SerializedName keys; @Keep stops code shrinking
 * from removing these reflection-read classes.
 */
package com.valdavo.android.sdk.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Payment(

	@SerializedName("PaymentRequest")
	val paymentRequest: PaymentRequest,

	@SerializedName("PaymentRequestStatus")
	val paymentRequestStatus: PaymentRequestStatus
) {


	/**
	 * Every parameter has a default, so a missing JSON key keeps its default, e.g. lineItems stays
	 * an empty list; an explicit null in the JSON overrides it.
	 */
	@Keep
	data class PaymentRequest(

			@SerializedName("clientId")
	val clientId: String? = null,

			@SerializedName("clientTransactionId")
	val clientTransactionId: String? = null,

			@SerializedName("lineItems")
	val lineItems: List<LineItem>? = emptyList(),

			@SerializedName("payID")
	val payID: String? = null,

			@SerializedName("payerNotificationEmail")
	val payerNotificationEmail: String? = null,

			@SerializedName("paymentAmount")
	val paymentAmount: Double? = null,

			@SerializedName("paymentDescription")
	val paymentDescription: String? = null,

			@SerializedName("paymentExpiryDatetime")
	val paymentExpiryDatetime: String? = null
	)

	/**
	 * A missing paymentRequestId stays an empty string rather than null.
	 */
	@Keep
	data class PaymentRequestStatus(

			@SerializedName("createdDateTime")
	val createdDateTime: String? = null,

			@SerializedName("paymentRequestId")
	val paymentRequestId: String = "",

			@SerializedName("status")
	val status: String? = null
	)
}
