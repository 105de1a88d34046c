package com.valdavo.android.sdk.model

import androidx.annotation.Keep

/**
 * Body of the device calls; nothing reads its fields.
 */
@Keep
class Device
