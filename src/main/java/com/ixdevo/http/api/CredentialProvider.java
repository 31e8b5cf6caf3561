/*
 * Contract mapping a context, API id and auth token to a string pair.
 */
package com.ixdevo.http.api;

import android.content.Context;
import android.util.Pair;

public interface CredentialProvider {
    Pair<String, String> resolve(Context context, String apiId, String authToken);
}
