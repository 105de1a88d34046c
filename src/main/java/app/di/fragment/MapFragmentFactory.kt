/*
 * Creates fragments by finding the loaded class in an injected map of providers. Classes without
 * an entry fall back to the default reflective construction.
 */
package app.di.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class MapFragmentFactory @Inject constructor(
    val creators: Map<Class<out Fragment>, @JvmSuppressWildcards Provider<Fragment>>
) : FragmentFactory() {

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        val fragmentClass = loadFragmentClass(classLoader, className)
        // The lookup uses the exact class, so a subclass of a mapped fragment has no entry of its
        // own.
        val creator = creators[fragmentClass]

        return if (creator != null) {
            try {
                creator.get()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        } else {
            super.instantiate(classLoader, className)
        }
    }

}
