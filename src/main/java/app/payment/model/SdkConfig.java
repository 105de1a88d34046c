/*
 * Holds SDK settings as static fields that any code can read or write. The string settings start
 * empty rather than null, while the HTTP client and the data listener stay null until assigned.
 */
package app.payment.model;

import com.valdavo.android.sdk.SDKServices;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SdkConfig {

    public static OkHttpClient httpClient;

    @NotNull
    public static String baseUrl = "";

    @NotNull
    public static String idToken = "";

    @NotNull
    public static String pin = "";

    @Nullable
    public static SDKServices.SdkDataListener<Object> dataListener = null;

    @NotNull
    public static String phoneNumber = "";

    @NotNull
    public static String apiKey = "";

    @NotNull
    public static String organisationLogoUrl = "";

    @NotNull
    public static final SdkConfig INSTANCE = new SdkConfig();
}
