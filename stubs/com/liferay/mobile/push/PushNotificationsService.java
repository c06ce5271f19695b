// Stand-in for liferay-push's com.liferay.mobile.push.PushNotificationsService (the served versions need GCM):
// parses the "payload" extra as JSON and hands it to onPushNotification.
package com.liferay.mobile.push;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PushNotificationsService extends IntentService {

    private static final String TAG = PushNotificationsService.class.getName();

    public PushNotificationsService() {
        super(PushNotificationsService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String payload = intent == null ? null : intent.getStringExtra("payload");
        if (payload == null) {
            Log.w(TAG, "Push without payload: " + intent);
            return;
        }
        try {
            onPushNotification(new JSONObject(payload));
        } catch (JSONException e) {
            Log.e(TAG, "Push payload is not JSON: " + payload, e);
        }
    }

    public abstract void onPushNotification(JSONObject pushNotification);
}
