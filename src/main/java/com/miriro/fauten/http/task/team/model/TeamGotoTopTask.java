/*
 * Sets up a request to the v2/Team/teamTop endpoint with a single team_id parameter. The request
 * is typed with String and Void, matching the type arguments of the callback it is given.
 */
package com.miriro.fauten.http.task.team.model;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

public class TeamGotoTopTask extends AppRequest<String,Void> {

	private final static String API = "v2/Team/teamTop";

	public TeamGotoTopTask(@NonNull Activity activity, @NonNull String teamId,HttpCallback<String, Void> callback) {
		super(activity, API, callback);
		// team_id is the only parameter this task adds. The id string is passed as given, since
		// @NonNull is only a hint and not a runtime check.
		addParam("team_id",teamId);
	}


}
