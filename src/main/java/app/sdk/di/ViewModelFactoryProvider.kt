/*
 * Callable that hands back the fragment's viewModelFactory each time it is invoked.
 */
package app.sdk.di

import androidx.lifecycle.ViewModelProvider
import app.payment.model.BaseFragment

internal class ViewModelFactoryProvider(private val fragment: BaseFragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.viewModelFactory
    }

}
