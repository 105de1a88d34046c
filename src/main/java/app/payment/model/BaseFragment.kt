/*
 * Base for the SDK's fragments. It takes a view-model factory and picks up the host as SdkCallback
 * on attach. It runs initViews once the view exists. It also gives subclasses helpers to report
 * outcomes, navigate after popping the back stack and toggle a loading bar.
 */
package app.payment.model

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.annotation.IdRes
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.payment.state.BaseState
import com.valdavo.android.sdk.SDKServices
import com.valdavo.android.sdk.feature.main.SdkActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Coroutines launched from this fragment run on a main-thread scope owned by the fragment and
 * cancelled when it is destroyed.
 */
internal abstract class BaseFragment(val viewModelFactory: ViewModelProvider.Factory) : Fragment(),
    CoroutineScope {

    private val scope = MainScope()
    /**
     * Stays null when the host does not implement SdkCallback, and then reportOutcome drops every
     * outcome without error.
     */
    private var listener: SdkCallback? = null

    fun reportOutcome(outcome: SDKServices.SDKServiceOutcome, data: Any? = null) {
        listener?.onOutcome(outcome, data)
    }

    /**
     * Pops popsCount entries before navigating, so popsCount = 2 replaces the top two destinations
     * with navRes, while the default 0 just pushes navRes.
     */
    fun navigateAndPop(@IdRes navRes: Int, bundle: Bundle? = null, popsCount: Int = 0) {
        repeat(popsCount) {
            navController.popBackStack()
        }
        navController.navigate(navRes, bundle)
    }

    /**
     * Cast on first use; it throws if the host activity is not an SdkActivity or if the fragment
     * has no activity yet.
     */
    val mainActivity by lazy {
        activity as SdkActivity
    }

    val navController by lazy {
        this.findNavController()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is SdkCallback) {
            listener = context
        }

    }

    abstract fun initViews()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    override fun onResume() {
        super.onResume()

        // Hides the soft keyboard through the view's window token on every resume; nothing happens
        // when there is no view.
        view?.apply {
            context.inputManager().hideSoftInputFromWindow(windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Every subclass takes part in the options menu without opting in itself.
        setHasOptionsMenu(true)
    }

    /**
     * Shows the bar while the state is active and hides it otherwise; ContentLoadingProgressBar
     * may delay either change.
     */
    open fun renderLoading(view: ContentLoadingProgressBar, data: BaseState){
        if (data.active) view.show()
        else view.hide()
    }


    /**
     * Bound to viewLifecycleOwner, so it must be called after the view exists and goes away with
     * the view. While registered, back presses report UserCancelled instead of navigating back.
     */
    fun registerBackCallback() {
        mainActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            reportOutcome(SDKServices.SDKServiceOutcome.UserCancelled)
        }
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

}
