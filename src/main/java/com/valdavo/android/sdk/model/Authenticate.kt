package com.valdavo.android.sdk.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The token that authenticate returns; null when the body lacks it.
 */
@Keep
data class Authenticate(

	@SerializedName("idToken")
	val idToken: String? = null
)
