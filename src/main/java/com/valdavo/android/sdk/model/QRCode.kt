/*
 * Gson fills id and version, the latter from the JSON key "v"; both stay null when absent.
 */
package com.valdavo.android.sdk.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class QRCode(

	@SerializedName("id")
	val id: String? = null,

	@SerializedName("v")
	val version: String? = null
)
