/*
 * Hosts the SDK's navigation flow inside a coordinator layout with a custom toolbar, chooses the
 * navigation graph from the "sdk_action" intent extra, and reports the final outcome to the global
 * data listener before closing. In onCreate, injection runs first, then the base setup, then the
 * hand-inflated binding becomes the content view. After that the toolbar and navigation listeners
 * are wired. The view model, nav controller and binding are all lazy, so this order decides when
 * each is built. Fragments get their dependencies through androidInjector.
 */
package com.valdavo.android.sdk.feature.main

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import app.payment.model.BaseActivity
import app.payment.model.SdkCallback
import app.payment.model.SdkConfig
import app.sdk.binding.CoordinatorBinding
import app.sdk.binding.ToolbarBinding
import app.sdk.di2.AppComponent
import app.di.network.BaseUrlModule
import app.di.network.FragmentModule
import app.sdk.activity.BackPressClickListener
import app.sdk.activity.DestinationListener
import app.sdk.activity.MainViewModel
import com.valdavo.android.sdk.R
import com.valdavo.android.sdk.SDKServices
import com.google.android.material.appbar.AppBarLayout
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import timber.log.Timber

class SdkActivity :
    BaseActivity(),
    SdkCallback,
    HasAndroidInjector {
    /**
     * The factory is read only on first access, so the view model must not be used before
     * injection in onCreate.
     */
    internal val viewModel: MainViewModel by viewModels { vmFactory }
    /**
     * findNavController needs the host fragment in the content view, so this must first be read
     * after setContentView.
     */
    private val navController: NavController by lazy { findNavController(R.id.mainHostFragment) }
    /**
     * Built without locking, since the code here reads it only on the main thread.
     */
    internal val binding: CoordinatorBinding by lazy(LazyThreadSafetyMode.NONE) { inflateBinding() }

    @Inject
    lateinit var activityInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = activityInjector

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context lets ViewPump intercept every view inflation in this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injects the view model factory and the fragment injector before the base setup runs
        AppComponent.builder()
            .fragmentModule(FragmentModule())
            .baseUrlModule(BaseUrlModule())
            .build().inject(this)
        // Runs after injection so the base setup sees the injected fields.
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The action bar shows neither a title nor an up arrow, and back navigation goes through
        // the custom toolbar button instead.
        setSupportActionBar(binding.toolbarBinding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        binding.toolbarBinding.backButton.setOnClickListener(BackPressClickListener(this))
        navController.addOnDestinationChangedListener(DestinationListener(this))
        // Only "action_create_account" sets a graph here; any other value, or a missing extra,
        // just logs an error.
        intent.getStringExtra("sdk_action")?.let {
            if (it == "action_create_account") {
                navController.setGraph(R.navigation.graph_register_account)
            } else {
                Timber.e("No action specified")
            }
        } ?: run {
            Timber.e("No action specified")
        }
    }

    /**
     * The listener gets a result marked successful only for a Success outcome, and the activity
     * finishes even when no listener is set.
     */
    override fun onOutcome(outcome: SDKServices.SDKServiceOutcome, data: Any?) {
        SdkConfig.dataListener?.onDataUpdated(SDKServices.ServiceResult(outcome == SDKServices.SDKServiceOutcome.Success, outcome, data))
        finish()
    }

    private fun inflateBinding(): CoordinatorBinding {
        // Inflated without a parent because this view becomes the content root; the cast below
        // throws if the layout's root is not a CoordinatorLayout.
        val rootView = layoutInflater.inflate(R.layout.activity_sdk, null, false)

        val coordinatorLayout = rootView as CoordinatorLayout

        val appBarLayout: View = requireView(rootView, R.id.mainToolbarLayout)
        val innerBinding = ToolbarBinding(
            appBarLayout as AppBarLayout,
            requireView<ConstraintLayout>(appBarLayout, R.id.mainActionbarView),
            requireView<Toolbar>(appBarLayout, R.id.mainToolbar),
            requireView<ImageButton>(appBarLayout, R.id.mainToolbarHomeImb),
            requireView<ImageView>(appBarLayout, R.id.mainToolbarLogoImg),
            requireView<TextView>(appBarLayout, R.id.mainToolbarTitleTxt)
        )

        // The same coordinator layout fills both the root slot and the layout slot of the binding.
        return CoordinatorBinding(coordinatorLayout, coordinatorLayout, innerBinding)
    }

    // Looks up a child view, failing with the resource name of the missing id
    private fun <T : View> requireView(parent: View, id: Int): T =
        parent.findViewById(id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + parent.resources.getResourceName(id)
            )

    companion object {
        // JvmField exposes the counter to Java as a plain static field, without getters or
        // setters.
        @JvmField
        var instanceCount = 0
    }
}
