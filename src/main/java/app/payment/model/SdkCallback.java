package app.payment.model;

import com.valdavo.android.sdk.SDKServices;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives the final outcome of an SDK service call; its data may be null.
 */
public interface SdkCallback {
    void onOutcome(@NotNull SDKServices.SDKServiceOutcome serviceOutcome, @Nullable Object data);
}
