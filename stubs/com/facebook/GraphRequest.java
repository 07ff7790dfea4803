// Stand-in for the Facebook SDK's GraphRequest: "me" and "my friends" are answered from the stand-in user
// of the run, read from Java system properties when the request runs:
//   facebook.standin.email    e-mail of the user (optional; without it "me" has no "email")
//   facebook.standin.friends  comma-separated Facebook ids of the user's friends (optional; none without it)
// "me" is {"id": <token's user id>, "email": ...}; friends are [{"id": <id>, "name": "Friend <id>"}, ...].
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GraphRequest {

    static final String EMAIL_PROPERTY = "facebook.standin.email";
    static final String FRIENDS_PROPERTY = "facebook.standin.friends";

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback objectCallback;
    private final GraphJSONArrayCallback arrayCallback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback objectCallback, GraphJSONArrayCallback arrayCallback) {
        this.accessToken = accessToken;
        this.objectCallback = objectCallback;
        this.arrayCallback = arrayCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    /**
     * Answers later on the main looper.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(this::executeAndWait);
    }

    /**
     * Answers on the calling thread.
     */
    public GraphResponse executeAndWait() {
        try {
            if (objectCallback != null) {
                JSONObject me = new JSONObject();
                me.put("id", accessToken.getUserId());
                String email = System.getProperty(EMAIL_PROPERTY);
                if (email != null) {
                    me.put("email", email);
                }
                GraphResponse response = new GraphResponse();
                objectCallback.onCompleted(me, response);
                return response;
            }
            JSONArray friends = new JSONArray();
            String ids = System.getProperty(FRIENDS_PROPERTY, "");
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    friends.put(new JSONObject().put("id", id.trim()).put("name", "Friend " + id.trim()));
                }
            }
            GraphResponse response = new GraphResponse();
            arrayCallback.onCompleted(friends, response);
            return response;
        } catch (JSONException e) {
            Timber.e(e);
            return new GraphResponse();
        }
    }

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {

        void onCompleted(JSONArray objects, GraphResponse response);
    }
}
