/*
 * Nav host whose child fragments are built by an injected FragmentFactory, so destinations such as
 * BaseFragment subclasses can take constructor arguments like a view-model factory.
 */
package app.payment.model

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

internal class InjectedNavHostFragment : NavHostFragment(), CoroutineScope{

    private val scope = MainScope()

    @Inject
    lateinit var daggerFragmentFactory: FragmentFactory

    /**
     * Injection runs before super.onAttach so the factory field is filled before onCreate reads
     * it.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be set before super.onCreate, which can restore child fragments from saved state
        // and would otherwise build them with the default factory.
        childFragmentManager.fragmentFactory = daggerFragmentFactory
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the scope's job unless it is already cancelled or complete.
        if (isActive) cancel()
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
