/*
 * Wraps a fragment as a no-argument function that returns it, which is the owner producer
 * PhoneViewModelStoreProducer expects.
 */
package app.phone.lookup

import androidx.fragment.app.Fragment

class PhoneFragmentOwner(val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
