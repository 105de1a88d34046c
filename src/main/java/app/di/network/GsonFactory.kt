/*
 * Builds a new lenient, pretty-printing Gson on each get(). Lenient parsing accepts malformed JSON
 * such as unquoted names.
 */
package app.di.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.internal.Factory
import dagger.internal.Preconditions

class GsonFactory(
    private val baseUrlModule: BaseUrlModule
) : Factory<Gson> {

    override fun get(): Gson {
        val gson = GsonBuilder()
            .setLenient()
            .setPrettyPrinting()
            .create()
        return Preconditions.checkNotNullFromProvides(gson)
    }

}
