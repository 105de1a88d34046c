/*
 * Injectable view model with no state or behaviour of its own.
 */
package app.sdk.activity

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class MainViewModel @Inject constructor() : ViewModel()
