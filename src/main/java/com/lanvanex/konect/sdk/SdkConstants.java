/*
 * Resolves the scheme, host and port for three endpoints: API, log and ad. Each getter checks in
 * the same order. A public static test override wins if set. Otherwise the sandbox value is used
 * when the SDK config is in test mode, and the production value if not. Overrides are mutable
 * statics shared by all callers until resetTestParams clears them. Unless an override is set,
 * every getter reads Sdk.getInstance().getConfig(), so the SDK must be configured before the first
 * call.
 */
package com.lanvanex.konect.sdk;

public final class SdkConstants {

    /**
     * Used as a log tag, and as the lock object in RegistrationTokenCommand.
     */
    public static final String TAG = "Fello";
    /**
     * The sender id passed to InstanceID.getToken when fetching push tokens.
     */
    public static final String SENDER_ID = "000000000000";

    /**
     * The string overrides count as set only when non-null.
     */
    public static String testApiScheme;
    public static String testLogScheme;
    public static String testAdScheme;
    public static String testApiHost;
    public static String testLogHost;
    public static String testAdHost;
    /**
     * The port overrides count as set only when greater than zero, so -1 means unset. A value of 0
     * is ignored just like -1.
     */
    public static int testApiPort = -1;
    public static int testLogPort = -1;
    public static int testAdPort = -1;

    private static final String PRODUCTION_API_SCHEME = "https";
    private static final String SANDBOX_API_SCHEME = "https";

    private static final String PRODUCTION_LOG_SCHEME = "https";
    private static final String SANDBOX_LOG_SCHEME = "https";

    /**
     * The ad endpoint uses plain http in both modes. API and log use https.
     */
    private static final String PRODUCTION_AD_SCHEME = "http";
    private static final String SANDBOX_AD_SCHEME = "http";

    /**
     * For example, with testApiScheme null and a test config, this returns the sandbox scheme.
     * Setting testApiScheme to "http" returns "http" regardless of the config.
     */
    public static String getApiScheme() {
        if (testApiScheme != null) {
            return testApiScheme;
        }
        if (Sdk.getInstance().getConfig().isTest()) {
            return SANDBOX_API_SCHEME;
        }
        return PRODUCTION_API_SCHEME;
    }

    public static String getLogScheme() {
        if (testLogScheme != null) {
            return testLogScheme;
        }
        if (Sdk.getInstance().getConfig().isTest()) {
            return SANDBOX_LOG_SCHEME;
        }
        return PRODUCTION_LOG_SCHEME;
    }

    public static String getAdScheme() {
        if (testAdScheme != null) {
            return testAdScheme;
        }
        if (Sdk.getInstance().getConfig().isTest()) {
            return SANDBOX_AD_SCHEME;
        }
        return PRODUCTION_AD_SCHEME;
    }

    /**
     * Here the API and log hosts are the same within each mode. Only the ad host has different
     * names of its own.
     */
    private static final String SANDBOX_API_HOST = "sandbox.service.example";
    private static final String PRODUCTION_API_HOST = "notification.service.example";

    private static final String SANDBOX_LOG_HOST = "sandbox.service.example";
    private static final String PRODUCTION_LOG_HOST = "notification.service.example";

    private static final String SANDBOX_AD_HOST = "sandbox.ads.example";
    private static final String PRODUCTION_AD_HOST = "ads.service.example";

    public static String getApiHost() {
        if (testApiHost != null) {
            return testApiHost;
        }
        if (Sdk.getInstance().getConfig().isTest()) {
            return SANDBOX_API_HOST;
        }
        return PRODUCTION_API_HOST;
    }

    public static String getLogHost() {
        if (testLogHost != null) {
            return testLogHost;
        }
        if (Sdk.getInstance().getConfig().isTest()) {
            return SANDBOX_LOG_HOST;
        }
        return PRODUCTION_LOG_HOST;
    }

    public static String getAdHost() {
        if (testAdHost != null) {
            return testAdHost;
        }
        if (Sdk.getInstance().getConfig().isTest()) {
            return SANDBOX_AD_HOST;
        }
        return PRODUCTION_AD_HOST;
    }

    /**
     * API and log ports are identical in sandbox and production. Only the ad port differs, 8000
     * versus 80.
     */
    private static final int SANDBOX_API_PORT = 9261;
    private static final int PRODUCTION_API_PORT = 9261;

    private static final int SANDBOX_LOG_PORT = 9261;
    private static final int PRODUCTION_LOG_PORT = 9261;

    private static final int SANDBOX_AD_PORT = 8000;
    private static final int PRODUCTION_AD_PORT = 80;

    /**
     * For example, testApiPort = 0 does not override and falls through to the config check, while
     * 8080 is returned directly.
     */
    public static int getApiPort() {
        if (testApiPort > 0) {
            return testApiPort;
        }
        if (Sdk.getInstance().getConfig().isTest()) {
            return SANDBOX_API_PORT;
        }
        return PRODUCTION_API_PORT;
    }

    public static int getLogPort() {
        if (testLogPort > 0) {
            return testLogPort;
        }
        if (Sdk.getInstance().getConfig().isTest()) {
            return SANDBOX_LOG_PORT;
        }
        return PRODUCTION_LOG_PORT;
    }

    public static int getAdPort() {
        if (testAdPort > 0) {
            return testAdPort;
        }
        if (Sdk.getInstance().getConfig().isTest()) {
            return SANDBOX_AD_PORT;
        }
        return PRODUCTION_AD_PORT;
    }

    /**
     * Restores every override to its unset value: null for schemes and hosts, -1 for ports. After
     * this, all getters depend on the config again.
     */
    public static void resetTestParams() {
        testApiHost = null;
        testLogHost = null;
        testAdHost = null;
        testApiScheme = null;
        testLogScheme = null;
        testAdScheme = null;
        testApiPort = -1;
        testLogPort = -1;
        testAdPort = -1;
    }

}
