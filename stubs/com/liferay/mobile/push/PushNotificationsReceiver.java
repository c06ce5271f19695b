// Stand-in for liferay-push's com.liferay.mobile.push.PushNotificationsReceiver (the served versions need GCM).
// A push arrives as a broadcast whose extras carry it (the JSON text in "payload"); the receiver starts the
// service named by getServiceClassName() with those extras.
package com.liferay.mobile.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushNotificationsReceiver extends BroadcastReceiver {

    public abstract String getServiceClassName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent().setClassName(context, getServiceClassName());
        if (intent.getExtras() != null) {
            service.putExtras(intent.getExtras());
        }
        context.startService(service);
    }
}
