package com.miriro.fauten.config;

/**
 * App-wide switches.
 */
public final class AppConfig {
    /** Team payment shows the full pay result screen. */
    public static final boolean USE_NEW_PAY_RESULT = true;
    /** Whether the signed-in user is an agent; set when the profile hub loads the user. */
    public static boolean isAgency;

    private AppConfig() {
    }
}
