// Stand-in for the Facebook SDK's GraphRequest: answers "me" with the profile of the signed-in local test user; other paths fail.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    /**
     * The parameters and the HTTP method are dropped, so asking for other fields never changes the
     * reply, unlike the SDK, which sends both to the Graph API.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public GraphResponse executeAndWait() {
        String path = graphPath == null ? "" : graphPath;
        int query = path.indexOf('?');
        String node = query >= 0 ? path.substring(0, query) : path;
        if (accessToken == null || accessToken.isExpired()) {
            return new GraphResponse(null, new FacebookException("An active access token must be used to query information about the current user."));
        }
        if (!"me".equals(node) || !LoginManager.TEST_USER_ID.equals(accessToken.getUserId())) {
            return new GraphResponse(null, new FacebookException("Unsupported get request: " + path));
        }
        try {
            JSONObject picture = new JSONObject().put("data", new JSONObject().put("url", ""));
            JSONObject me = new JSONObject()
                    .put("id", accessToken.getUserId())
                    .put("name", LoginManager.TEST_USER_NAME)
                    .put("picture", picture);
            return new GraphResponse(me, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
    }

    /**
     * This returns nothing, unlike the SDK, which returns a GraphRequestAsyncTask; here the
     * callback is always posted to the main looper.
     */
    public void executeAsync() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            GraphResponse response = executeAndWait();
            if (callback != null) {
                main.post(() -> callback.onCompleted(response));
            }
        }).start();
    }
}
