package com.valdavo.android.sdk.model

import androidx.annotation.Keep

/**
 * One line of a payment request; nothing reads its fields.
 */
@Keep
class LineItem
