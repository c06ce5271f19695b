/*
 * Handles taps on push notifications and renders announcement text. clickNotify reads the title,
 * body and content type from the notification Bundle and brings the app's task to the front if
 * another app is on top. It then picks the screen to open from the content type, passing a title
 * and a url extra where that screen needs them. showContentOnText turns announcement HTML into
 * shortened text and toggles a status view to show whether text was cut.
 */
package st.st.com.production.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.liferay.mobile.screens.context.LiferayServerContext;

import java.util.List;

import st.st.com.production.EServiceActivity;
import st.st.com.production.EventsViewActivity;
import st.st.com.production.FeedbackActivity;
import st.st.com.production.NewViewActivity;
import st.st.com.production.PeopleFinderActivity;
import st.st.com.production.StocksActivity;
import st.st.com.production.UserfulViewActivity;
import st.st.com.production.util;
import st.st.com.production.bean.AnnouncementBean;
import st.st.com.production.controler.ItemControl;
import st.st.com.production.urlactivity.AboutUsActivity;
import st.st.com.production.urlactivity.AnnoumentActivity;
import st.st.com.production.urlactivity.BrandHarmonisationActivity;
import st.st.com.production.urlactivity.CEOActivity;
import st.st.com.production.urlactivity.HelpDeskActivity;
import st.st.com.production.urlactivity.LearnHubWebActivity;
import st.st.com.production.urlactivity.PolicyHubActivity;
import st.st.com.production.urlactivity.SearchActivity;
import st.st.com.production.urlactivity.UrlActivity;
import st.st.com.production.urlactivity.VideoActivity;

public class NotificationUtil {


    /**
     * Log tag for the instance method showContentOnText; the static methods do not use it.
     */
    private final String TAG = "Notification";


    public static boolean IsForeground(Context mContext){
        //判断当前应用程序处于前台还是后台
        ActivityManager am =(ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested; the app counts as foreground when that task's
        // top activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity.getPackageName().equals(mContext.getPackageName())) {
                return true;
            }
        }
        return false;
    }



    public static void clickNotify(Context mContext, Bundle bundle){
        // Nothing happens unless the bundle carries a non-empty title, body and content type, even
        // for types that use none of them.
        if (null == bundle) return;
        String notify_title = bundle.getString("notify_title");
        String notify_body = bundle.getString("notify_body");
        String notify_content_type = bundle.getString("notify_content_type");
        if (TextUtils.isEmpty(notify_title) || TextUtils.isEmpty(notify_body) || TextUtils.isEmpty(notify_content_type)) return;
        if (!IsForeground(mContext)){
            ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
            assert am != null;
            // The cast means mContext must be an Activity whenever the app is not in the
            // foreground; the task comes forward with the home screen placed behind it.
            am.moveTaskToFront(((Activity) mContext).getTaskId(),ActivityManager.MOVE_TASK_WITH_HOME);
        }
        // Type app only needs the task brought forward, which is done above; an unknown type
        // likewise opens nothing, since no branch matches.
        if ("app".equals(notify_content_type)){
            // nothing to open beyond bringing the app to front
        } else if ("url".equals(notify_content_type)){
            String notify_content_url = bundle.getString("notify_content_url");
            if (TextUtils.isEmpty(notify_content_url))return;
            String server = LiferayServerContext.getServer();
            String url;
            // Any address beginning with http, including https, is used as is; otherwise the
            // server base is prepended with no separator added, so a relative path needs its
            // leading slash.
            if (notify_content_url.startsWith("http")){
                url = notify_content_url;
            }else {
                url = server+ notify_content_url;
            }
            Intent i = new Intent(mContext, UrlActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target screen, removing
            // screens above it and delivering the new intent to it instead of stacking a second
            // copy; most other branches use the same flags.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("title",notify_title);
            i.putExtra("url",url);
            mContext.startActivity(i);
        } else if ("ceo-message".equals(notify_content_type)){
            Intent i = new Intent(mContext, CEOActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("title",ItemControl.ITEM_TITLA_LEADER);
            // Unlike the url branch, this and the other web screens get a fixed key string in the
            // url extra, not an address.
            i.putExtra("url","ceo-message.webviewurl");
            mContext.startActivity(i);
        } else if ("announcement".equals(notify_content_type)){
            Intent i = new Intent(mContext, AnnoumentActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("title",ItemControl.ITEM_TITLA_ANNOUNCEMENTS);
            i.putExtra("url","announcement.webviewurl");
            mContext.startActivity(i);
        } else if ("news-release".equals(notify_content_type)){
            Intent i = new Intent(mContext, NewViewActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(i);
        } else if ("search-document".equals(notify_content_type)){
            Intent i = new Intent(mContext, SearchActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("title",ItemControl.ITEM_TITLA_SEARCH);
            i.putExtra("url","documentsearch.webviewurl");
            mContext.startActivity(i);
        } else if ("event".equals(notify_content_type)){
            String notify_content_id = bundle.getString("notify_content_id");
            // Event notifications also need a content id, passed on as the id extra; without one
            // nothing opens.
            if (TextUtils.isEmpty(notify_content_id))return;
            Intent i = new Intent(mContext, EventsViewActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("id",notify_content_id);
            mContext.startActivity(i);
        } else if ("staff-search".equals(notify_content_type)){
            Intent i = new Intent(mContext, PeopleFinderActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(i);
        } else if ("stock".equals(notify_content_type)){
            Intent i = new Intent(mContext, StocksActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(i);
        } else if ("helpdesk".equals(notify_content_type)){
            Intent i = new Intent(mContext, HelpDeskActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("title",ItemControl.ITEM_TITLA_HELPDESK);
            // needGotoBack is set false only for the help desk screen.
            i.putExtra("needGotoBack",false);
            i.putExtra("url","helpdesk.webviewurl");
            mContext.startActivity(i);
        } else if ("forum".equals(notify_content_type)){
            // Forum is the one branch started without the CLEAR_TOP and SINGLE_TOP flags.
            mContext.startActivity(new Intent(mContext, FeedbackActivity.class));
        } else if ("quick-link".equals(notify_content_type)){
            Intent i = new Intent(mContext, UserfulViewActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(i);
        } else if ("learning-hub".equals(notify_content_type)){
            Intent i = new Intent(mContext, LearnHubWebActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("title",ItemControl.ITEM_TITLA_LEARNING);
            // Learning hub takes its url extra from util.PROPERTY_NAME_LEARNING_HUB instead of a
            // literal.
            i.putExtra("url",util.PROPERTY_NAME_LEARNING_HUB);
            mContext.startActivity(i);
        } else if ("corporate-video".equals(notify_content_type)){
            Intent i = new Intent(mContext, VideoActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("title",ItemControl.ITEM_TITLA_VIDEOS);
            i.putExtra("url","corporate-videos.webviewurl");
            mContext.startActivity(i);
        } else if ("about-us".equals(notify_content_type)){
            Intent i = new Intent(mContext, AboutUsActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("title",ItemControl.ITEM_TITLA_ABOUT);
            i.putExtra("url","aboutus.webviewurl");
            mContext.startActivity(i);
        } else if ("eservices".equals(notify_content_type)){
            Intent i = new Intent(mContext, EServiceActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("title",ItemControl.ITEM_TITLA_ESERVICE);
            i.putExtra("url","eservice.webviewurl");
            mContext.startActivity(i);
        } else if ("policy-hub".equals(notify_content_type)){
            Intent i = new Intent(mContext, PolicyHubActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("title",ItemControl.ITEM_TITLA_PLOICY);
            i.putExtra("url","policyhub.webviewurl");
            mContext.startActivity(i);
        } else if ("brand-harmonisation".equals(notify_content_type)){
            Intent i = new Intent(mContext, BrandHarmonisationActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("title",ItemControl.ITEM_TITLA_BRAND_HARMONISATION);
            i.putExtra("url","brandharmonisation.webviewurl");
            mContext.startActivity(i);
        }

    }

    public void showContentOnText(Context context, TextView textView, TextView statusText, AnnouncementBean bean, int maxLength ) {
        // Text longer than maxLength characters is cut and given "..."; a maxLength of zero or
        // less turns cutting off. E.g. maxLength 100 on 250 characters of parsed text shows the
        // first 100 plus "..." and makes statusText visible.
        String contentStr = bean.getContent();
        Log.i(TAG, "showContentOnText: "+contentStr);
        Spanned spanned = Html.fromHtml(contentStr);
        if (spanned.length()>maxLength&&maxLength>0){
            // Joining with the "..." string turns the text into a plain String, so links and
            // styling from the HTML are lost in the cut version only.
            textView.setText(spanned.subSequence(0,maxLength)+"...");
            showStatusVisible(statusText,View.VISIBLE);
        } else {
            textView.setText(spanned);
            showStatusVisible(statusText,View.GONE);
        }
    }

    /**
     * Returns {link text, href value} for one anchor tag: the text runs from after the first > to
     * the first </a>, and the href is the piece after the first quote-split piece containing
     * href=. For <a href="p">Go</a> the pieces are <a href=, p and >Go</a>, giving {"Go", "p"}; a
     * string without </a> makes substring throw.
     */
    private static String[] getHrefValue(String str){
        int valueStratIndex = str.indexOf(">")+">".length();
        int valueEndIndex = str.indexOf("</a>");
        String valueStr = str.substring(valueStratIndex,valueEndIndex);
        String[] value = str.split("\"");
        String linkAddress = "";
        for (int i=0;i<value.length;i++){
            if (value[i].contains("href=")){
                if (i<value.length-1){
                    linkAddress = value[i+1];
                    break;
                }
            }
        }
        return new String[]{valueStr,linkAddress};
    }


    private static void showStatusVisible(TextView statusText, int status){
        // statusText may be null, in which case nothing is changed.
        if (statusText!=null){
            statusText.setVisibility(status);
        }
    }
}
