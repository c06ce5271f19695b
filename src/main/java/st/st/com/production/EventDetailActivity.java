/*
 * Shows one calendar event that arrives as a serializable "event" intent extra. Title, start and
 * end times, location and the HTML description come straight from the EventBean. The resource name
 * comes from a portal request by calendar resource id and is written into mResourceText when the
 * reply arrives. A wait dialog is shown before that request, and either callback closes it.
 * onResume reports the screen to the analytics tracker as "event_detail".
 */
package st.st.com.production;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.liferay.mobile.android.callback.typed.JSONObjectCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.screens.context.SessionContext;

import org.json.JSONObject;

import st.st.com.production.app.STApplication;
import st.st.com.production.bean.EventBean;
import st.st.com.production.utils.TimeUtil;

public class EventDetailActivity extends BaseToolBarActivity {

  @BindView(R.id.event_detail_text_title)
  TextView mTitleText;

  @BindView(R.id.event_detail_text_start_time)
  TextView mStartTimeText;

  @BindView(R.id.event_detail_text_end_time)
  TextView mEndTimeText;

  @BindView(R.id.event_detail_text_resources)
  TextView mResourceText;

  @BindView(R.id.event_detail_text_location)
  TextView mLocationText;

  @BindView(R.id.event_detail_text_description)
  WebView mDescriptionText;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_event_detail);
    // Binding must come after setContentView, because the views are looked up in the layout that
    // was just set.
    ButterKnife.bind(this);

    initToolbar(R.id.toolbar, R.id.toolbar_title, "Event Details");

    // With no "event" extra, the screen shows only the toolbar and makes no request.
    if (getIntent().getSerializableExtra("event") != null) {
      final EventBean event = (EventBean) getIntent().getSerializableExtra("event");
      mTitleText.setText(event.getTitleCurrentValue());
      mStartTimeText.setText(TimeUtil.converTimeInCal(event.getStartTime()));
      mEndTimeText.setText(TimeUtil.converTimeInCal(event.getEndTime()));
      mLocationText.setText(event.getLocation());

      // The description is shown with JavaScript off, and images in its HTML may load from the
      // network.
      mDescriptionText.getSettings().setJavaScriptEnabled(false);
      mDescriptionText.getSettings().setBlockNetworkImage(false);
      try {
        String data = event.getDescriptionCurrentValue();
        // Loaded as HTML text, not as a data URL, so a "#" or "%" in it is shown as written.
        mDescriptionText.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
      } catch (Exception e) {
        e.printStackTrace();
      }

      // Either callback of the session below closes this dialog when the reply or failure arrives.
      showWait(getString(R.string.loading));
      String resourceId = event.getCalendarResourceId();

      // The session is built from the logged-in session. Its callback must be set before invoke so
      // the reply reaches this activity.
      Session session = SessionContext.createSessionFromCurrentSession();
      session.setCallback(new JSONObjectCallback() {
        @Override
        public void onFailure(Exception e) {
          dismissWait();
          e.printStackTrace();
        }

        @Override
        public void onSuccess(JSONObject result) {
          dismissWait();
          try {
            // The reply must be a JSON object with "nameCurrentValue". Without that key getString
            // throws, the error is only printed, and the resource text stays as it was.
            mResourceText.setText(result.getString("nameCurrentValue"));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });

      try {
        // The command has one key, the service path, which maps to its parameters, e.g.
        // {"/calendar-portlet.calendarresource/get-calendar-resource": {"calendarResourceId":
        // resourceId}}.
        JSONObject command = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("calendarResourceId", resourceId);
        command.put("/calendar-portlet.calendarresource/get-calendar-resource", params);
        session.invoke(command);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // The screen name is set before the hit is sent, so the screen view is recorded as
    // "event_detail".
    STApplication.getInstances().getDefaultTracker().setScreenName("event_detail");
    STApplication.getInstances()
        .getDefaultTracker()
        .send(new HitBuilders.ScreenViewBuilder().build());
  }
}
