package app.payment.model;

import com.valdavo.android.sdk.SDKServices;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Process-wide mutable settings shared through static fields; string fields start empty rather
 * than null, and every reader sees the latest write.
 */
public final class SdkConfig {

    public static OkHttpClient httpClient;

    @NotNull
    public static String apiKey = "";

    @NotNull
    public static String clientId = "";

    @NotNull
    public static String merchantCode = "";

    @Nullable
    public static SDKServices.SdkDataListener<Object> dataListener = null;

    @NotNull
    public static String sessionToken = "";

    @NotNull
    public static String environment = "";

    @NotNull
    public static String locale = "";

    /**
     * Static fields are reachable without this instance; it only provides an object handle.
     */
    @NotNull
    public static final SdkConfig INSTANCE = new SdkConfig();
}
