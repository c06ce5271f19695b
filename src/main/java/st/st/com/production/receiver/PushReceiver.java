/*
 * Receives push messages through the push library and turns each into a stored record and a system
 * notification. The receiver only logs and defers to its base class, naming PushService as the
 * service to use. PushService.onPushNotification checks a user preference and reads the JSON
 * fields. It then inserts a NotifyBean through the application's DaoSession and builds a
 * notification whose tap opens NotifyClickActivity with the message fields as extras. sendNotify
 * builds a second variant with the platform Notification.Builder and a full-screen intent, and
 * relies on mNotificationManager having been set by onPushNotification.
 */
package st.st.com.production.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.liferay.mobile.push.PushNotificationsReceiver;
import com.liferay.mobile.push.PushNotificationsService;

import java.util.Date;

import org.json.JSONObject;

import st.st.com.production.NotifyClickActivity;
import st.st.com.production.R;
import st.st.com.production.app.STApplication;
import st.st.com.production.bean.NotifyBean;
import st.st.com.production.utils.SaveValueToShared;

public class PushReceiver extends PushNotificationsReceiver {

    private static final String TAG = PushReceiver.class.getName ();
    @Override
    public String getServiceClassName() {
        Log.i(TAG, "getServiceClassName");
        // The base receiver is pointed at the class named here, so renaming or moving PushService
        // must keep this in step.
        return PushService.class.getName();
    }

    @Override public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive");
        Log.i(TAG, "  context: " + context);
        Log.i(TAG, "  intent: " + intent);
        // All handling beyond logging is left to the base class.
        super.onReceive(context, intent);

    }

    public static class PushService extends PushNotificationsService {
        private static final String TAG = PushService.class.getName ();

        /**
         * Looked up on the first message and then reused; sendNotify reads it without a null
         * check, so onPushNotification must have run before it.
         */
        private NotificationManager mNotificationManager;

        @Override
        public void onPushNotification(JSONObject jsonObject) {
            Log.i(TAG, "onPushNotification:" + jsonObject);
            // The "notifycation" preference defaults to true, so messages are shown until that key
            // is stored as false; when false the message is dropped without being stored.
            boolean notify = SaveValueToShared.getBooleanValueFromSharedPreference(this, "notifycation", true);
            if(notify) {
                if (null == mNotificationManager) {
                    mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                }
                try {
                    // getString throws JSONException when "title" or "body2" is missing, and the
                    // catch below logs it, so such a message is neither stored nor shown.
                    String title = jsonObject.getString("title");
                    String body = jsonObject.getString("body2");

                    // Each optional key stays null when absent, and those nulls are stored and
                    // passed on as they are.
                    String contentType = null;
                    if (jsonObject.has("content-type")) {
                        contentType = jsonObject.getString("content-type");
                    }
                    String contentUrl = null;
                    if (jsonObject.has("content-url")) {
                        contentUrl = jsonObject.getString("content-url");
                    }
                    String contentId = null;
                    if (jsonObject.has("content-id")) {
                        contentId = jsonObject.getString("content-id");
                    }
                    String expires = null;
                    if (jsonObject.has("expires")) {
                        expires = jsonObject.getString("expires");
                    }
                    String priority = null;
                    if (jsonObject.has("priority")) {
                        priority = jsonObject.getString("priority");
                    }
                    // TextUtils.isEmpty rejects both null and zero-length values, so both fields
                    // must have text before anything is stored or shown.
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(body)) {
                        insertToDatabase(title, body, contentType, contentUrl, contentId, expires, priority);
                        // The bean shown is built separately from the one insertToDatabase stores,
                        // so its time is read again and can differ from the stored row's.
                        NotifyBean bean = new NotifyBean();

                        bean.setTime(new Date().getTime());
                        bean.setTitle(title);
                        bean.setBody(body);
                        bean.setContentType(contentType);
                        bean.setContentUrl(contentUrl);
                        bean.setContentId(contentId);
                        bean.setExpires(expires);
                        bean.setPriority(priority);

                        sendNotification(bean);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Json Result Exception: " + e.getMessage());
                }
            }
        }

        /**
         * Stores one row stamped with the current time in milliseconds; an insert failure
         * propagates to the catch in onPushNotification, so no notification follows it.
         */
        private NotifyBean insertToDatabase(String title, String body, String contentType, String contentUrl, String contentId, String expires, String priority) {
            Log.i(TAG, "insertToDatabase");
            NotifyBean notifyBean = new NotifyBean();
            notifyBean.setTime(new Date().getTime());
            notifyBean.setTitle(title);
            notifyBean.setBody(body);
            notifyBean.setContentType(contentType);
            notifyBean.setContentUrl(contentUrl);
            notifyBean.setContentId(contentId);
            notifyBean.setExpires(expires);
            notifyBean.setPriority(priority);
            STApplication.getInstances().getDaoSession().getNotifyBeanDao().insert(notifyBean);
            return notifyBean;

        }

        /**
         * Posts one high-priority notification whose tap opens NotifyClickActivity with the bean's
         * title, body and content fields; expires and priority are not passed on.
         */
        private void sendNotification(NotifyBean bean) {
            Log.i(TAG, "sendNotification");
            String channelId = "default_0001";
            String channelName = "defaultName_0001";
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Channels exist only from Android O; below it the builder's priority and defaults
            // decide how the notification is presented.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,channelName, NotificationManager.IMPORTANCE_HIGH);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
            // 设置图标
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            // 设置标题
            mBuilder.setContentTitle(bean.getTitle());
            mBuilder.setContentText(bean.getBody());
            // 设置默认声音
            mBuilder.setAutoCancel(true);
            mBuilder.setNumber(2);
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            mBuilder.setChannelId(channelId);
            // 点击后的意图
            Intent intent = new Intent(this, NotifyClickActivity.class);
            // CLEAR_TOP with SINGLE_TOP makes a NotifyClickActivity already at the top receive the
            // new extras instead of a second copy being started.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("notify_title", bean.getTitle());
            bundle.putString("notify_body", bean.getBody());
            bundle.putString("notify_content_type", bean.getContentType());
            bundle.putString("notify_content_url", bean.getContentUrl());
            bundle.putString("notify_content_id", bean.getContentId());
            intent.putExtras(bundle);
            // Each notification takes its own request code from its time, so FLAG_CANCEL_CURRENT
            // leaves the PendingIntent of an earlier one, and its extras, in place.
            PendingIntent pIntent = PendingIntent.getActivity(this, (int) (bean.getTime() & 0xFFFFFFF), intent,  PendingIntent.FLAG_CANCEL_CURRENT);// 涉及到activity跳转的,请设置这个
            mBuilder.setContentIntent(pIntent);
            // 发起通知
            int i = (int) (Math.random() * 1000.0);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            assert mNotificationManager != null;
            i++;
            mNotificationManager.notify(i, mBuilder.build());
        }

        /**
         * Builds the same message with the platform builder and posts it through the shared
         * mNotificationManager field.
         */
        private void sendNotify(NotifyBean bean) {
            Log.i(TAG, "sendNotify");
            Notification.Builder builder = new Notification.Builder(this);
            //点击通知后跳转到NotifyClickActivity，所以定义一个Intent交给PendingIntent
            Intent resultIntent = new Intent(getApplicationContext(),
                    NotifyClickActivity.class);
            //传递附加参数
            resultIntent.putExtra("notify_title", bean.getTitle());
            resultIntent.putExtra("notify_body", bean.getBody());
            resultIntent.putExtra("notify_content_type", bean.getContentType());
            resultIntent.putExtra("notify_content_url", bean.getContentUrl());
            resultIntent.putExtra("notify_content_id", bean.getContentId());
            // Masking to 28 bits keeps the request code a non-negative int; with
            // FLAG_UPDATE_CURRENT, a message in the same millisecond would rewrite the extras of
            // the one already held for that code.
            int uniqueInt = (int) (System.currentTimeMillis() & 0xFFFFFFF);

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    uniqueInt, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);

            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher));
            //设置通知消息显示的时候发出声音，震动，灯光
            builder.setAutoCancel(true);
            // DEFAULT_ALL sets every default: sound, vibration and lights.
            builder.setDefaults(Notification.DEFAULT_ALL);
            //设置通知的title显示
            builder.setContentTitle(bean.getTitle());
            //设置通知内容的显示
            builder.setContentText(bean.getBody());


            // The full-screen intent uses request code 0 and carries no extras, so it opens
            // NotifyClickActivity without the message fields, and every call updates that one
            // shared PendingIntent.
            Intent XuanIntent = new Intent();
            XuanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            XuanIntent.setClass(this, NotifyClickActivity.class);
            PendingIntent xuanpendIntent = PendingIntent.getActivity(getApplicationContext(), 0, XuanIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setFullScreenIntent(xuanpendIntent, true);

            // 发起通知
            int i = (int) (Math.random() * 1000.0);
            Log.i(PushReceiver.class.getSimpleName(),"sendNotify: " + i);
            mNotificationManager.notify(i, builder.build());
        }
    }


}
