package app.di.network

import app.network.response.PaymentRepository
import app.network.response.PaymentRepositoryImpl
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.Retrofit

class ApiServiceFactory(
    private val fragmentModule: FragmentModule,
    private val retrofitProvider: Provider<Retrofit>
) : Factory<PaymentRepository> {

    /**
     * Each call wraps a Retrofit instance from the provider in a new PaymentRepositoryImpl;
     * fragmentModule is not used.
     */
    override fun get(): PaymentRepository =
        Preconditions.checkNotNullFromProvides(PaymentRepositoryImpl(retrofitProvider.get()))

}
