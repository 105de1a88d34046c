/*
 * Supplies a ViewModelStore by calling the owner producer each time and returning that owner's
 * store.
 */
package app.phone.lookup

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class PhoneViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
