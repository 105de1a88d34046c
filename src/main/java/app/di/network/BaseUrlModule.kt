package app.di.network

import android.util.Patterns
import dagger.Module

@Module
class BaseUrlModule {

    fun baseUrl(url: String): String {
        return when {
            // Input that fails the WEB_URL pattern becomes WRONG_URL instead of throwing.
            !Patterns.WEB_URL.matcher(url).matches() -> WRONG_URL
            url.endsWith("/") -> url
            else -> "$url/"
        }
    }

    private companion object {
        const val WRONG_URL = "https://wrong/"
    }

}
