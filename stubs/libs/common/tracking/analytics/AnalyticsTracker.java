/*
 * Stand-in for the analytics SDK, which no registry serves. Analytics is an outside service:
 * this keeps the signed-in account the app reports and sends nothing.
 */
package common.tracking.analytics;

import android.content.Context;

public class AnalyticsTracker {
    private static String signedInUser;

    public static void onProfileSignIn(Context context, String userId) {
        signedInUser = userId;
    }
}
