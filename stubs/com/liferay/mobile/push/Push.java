// Stand-in for liferay-push's com.liferay.mobile.push.Push (the served versions need GCM, and their
// withPortalVersion returns void where the app chains on it). Registration makes the device token GCM would
// give (from the sender id and a random instance id kept in SharedPreferences) and registers it with the
// portal through the session; answers arrive on the main thread.
package com.liferay.mobile.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.liferay.mobile.android.callback.typed.JSONObjectCallback;
import com.liferay.mobile.android.service.Session;

import java.util.UUID;

import org.json.JSONObject;

public class Push {

    private final Session session;
    private int portalVersion = 70;
    private OnSuccess onSuccess;
    private OnFailure onFailure;

    private Push(Session session) {
        this.session = session;
    }

    public static Push with(Session session) {
        return new Push(session);
    }

    /** 62 talks to the 6.2 push portlet's service, anything else to the 7.0 one. */
    public Push withPortalVersion(int portalVersion) {
        this.portalVersion = portalVersion;
        return this;
    }

    public Push onSuccess(OnSuccess onSuccess) {
        this.onSuccess = onSuccess;
        return this;
    }

    public Push onFailure(OnFailure onFailure) {
        this.onFailure = onFailure;
        return this;
    }

    public void register(Context context, String senderId) throws Exception {
        SharedPreferences preferences = context.getSharedPreferences("liferay_push", Context.MODE_PRIVATE);
        String instanceId = preferences.getString("instance_id", null);
        if (instanceId == null) {
            instanceId = UUID.randomUUID().toString();
            preferences.edit().putString("instance_id", instanceId).apply();
        }
        JSONObject params = new JSONObject();
        params.put("token", instanceId + ":" + senderId);
        params.put("platform", "android");
        send("add-push-notifications-device", params);
    }

    public void unregister(String token) throws Exception {
        JSONObject params = new JSONObject();
        params.put("token", token);
        send("delete-push-notifications-device", params);
    }

    private void send(String method, JSONObject params) throws Exception {
        session.setCallback(new JSONObjectCallback() {
            @Override
            public void onSuccess(JSONObject device) {
                if (onSuccess != null) {
                    onSuccess.onSuccess(device);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (onFailure != null) {
                    onFailure.onFailure(e);
                }
            }
        });
        String service = portalVersion == 62 ? "/push-notifications-portlet" : "/pushnotifications";
        JSONObject command = new JSONObject();
        command.put(service + ".pushnotificationsdevice/" + method, params);
        session.invoke(command);
    }

    public interface OnSuccess {
        void onSuccess(JSONObject jsonObject);
    }

    public interface OnFailure {
        void onFailure(Exception e);
    }

    public interface OnPushNotification {
        void onPushNotification(JSONObject jsonObject);
    }
}
