/*
 * Holds the SDK configuration: server base URL, API key, HTTP client builder, logo URL and
 * navigation bar styling. Builder requires only the API key and fills every other field with a
 * default. Its chained setters overwrite those defaults. build then passes the current values into
 * a new SDKSettings.
 */
package com.valdavo.android.sdk

import androidx.annotation.ColorRes
import androidx.annotation.Keep
import java.io.Serializable
import okhttp3.OkHttpClient

@Keep
data class SDKSettings(
        var baseUrl: String,
        val apiKey: String,
        var okHttpBuilder: OkHttpClient.Builder,
        val organisationLogoUrl: String,
        val navigationBarTintColor: Int,
        val navigationBarBackgroundColor: Int,
        val navigationBarTitleColor: Int,
        val navigationBarTitleFont: String
) : Serializable {
    @Keep
    class Builder(private var apiKey: String) {
        private var baseUrl = "https://mobile-api-stg.sdk-host.example/v1/"
        private var okHttpBuilder = OkHttpClient.Builder()
        private var organisationLogoUrl = ""
        /**
         * These colour defaults are resource ids, as the ColorRes setters expect, not resolved
         * colour values, so the matching fields of the built settings hold ids too.
         */
        private var navigationBarTintColor = R.color.valdavo_black
        private var navigationBarBackgroundColor = R.color.valdavo_bg_white
        private var navigationBarTitleColor = R.color.valdavo_black
        private var navigationBarTitleFont = ""

        /**
         * Each call returns a new settings object. Every object built from this Builder shares the
         * same OkHttpClient.Builder instance unless okHttpClientBuilder replaced it in between.
         */
        fun build(): SDKSettings {
            return SDKSettings(
                    baseUrl,
                    apiKey,
                    okHttpBuilder, organisationLogoUrl,
                    navigationBarTintColor,
                    navigationBarBackgroundColor,
                    navigationBarTitleColor,
                    navigationBarTitleFont)

        }

        /**
         * Each setter returns this same Builder for chaining, so a later call for a field
         * overrides an earlier one.
         */
        fun baseUrl(baseUrl: String): Builder {
            this.baseUrl = baseUrl
            return this
        }

        fun okHttpClientBuilder(okHttpClientBuilder: OkHttpClient.Builder): Builder {
            this.okHttpBuilder = okHttpClientBuilder
            return this
        }

        fun organisationLogoUrl(url: String): Builder {
            this.organisationLogoUrl = url
            return this
        }

        fun navigationBarTintColor(@ColorRes navigationBarTintColor: Int): Builder {
            this.navigationBarTintColor = navigationBarTintColor
            return this
        }

        fun navigationBarBackgroundColor(@ColorRes navigationBarBackgroundColor: Int): Builder {
            this.navigationBarBackgroundColor = navigationBarBackgroundColor
            return this
        }

        fun navigationBarTitleColor(@ColorRes navigationBarTitleColor: Int): Builder {
            this.navigationBarTitleColor = navigationBarTitleColor
            return this
        }

        fun navigationBarTitleFont(navigationBarTitleFont: String): Builder {
            this.navigationBarTitleFont = navigationBarTitleFont
            return this
        }
    }
}
