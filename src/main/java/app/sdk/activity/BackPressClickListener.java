/*
 * Click handler that sends every click on its view to the stored SdkActivity's onBackPressed, so
 * it acts like the system back action.
 */
package app.sdk.activity;

import android.view.View;

import com.valdavo.android.sdk.feature.main.SdkActivity;

public final class BackPressClickListener implements View.OnClickListener {

    public final SdkActivity activity;

    public BackPressClickListener(SdkActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
