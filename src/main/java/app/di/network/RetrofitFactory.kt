/*
 * Builds a Retrofit client from the SDK configuration. The base URL is normalized by
 * BaseUrlModule, bodies are decoded with the provided Gson, and calls are wrapped in
 * NetworkResponse results.
 */
package app.di.network

import app.payment.model.SdkConfig
import com.google.gson.Gson
import com.haroldadmin.cnradapter.NetworkResponseAdapterFactory
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitFactory(
    private val baseUrlModule: BaseUrlModule,
    private val gsonProvider: Provider<Gson>
) : Factory<Retrofit> {

    override fun get(): Retrofit {
        val gson = gsonProvider.get()
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrlModule.baseUrl(SdkConfig.baseUrl))
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(SdkConfig.httpClient)
            .build()
        return Preconditions.checkNotNullFromProvides(retrofit)
    }

}
