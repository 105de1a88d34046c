/*
 * Holds a mutable phone number and PIN, both empty by default, which Gson maps under capitalized
 * keys; the class is also Java-Serializable.
 */
package com.valdavo.android.sdk.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Registration(

        @SerializedName("PhoneNumber")
        var phoneNumber: String = "",

        @SerializedName("Pin")
        var pin: String = ""

) : Serializable
