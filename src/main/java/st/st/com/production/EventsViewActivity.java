/*
 * Shows a portal calendar page for one of the user's sites in a WebScreenlet, with a drop-down
 * menu to switch sites. onCreate shows a wait dialog and fetches the parent group id property.
 * initData then lists the user's sites, builds the menu from sites under that parent, and picks
 * the first calendar. loadCalendarId turns a site name into a property name and asks the server
 * for the calendar URL, caching it in calendarIdMap. startLoadUrl loads mOriginalUrl, the URL
 * shared by these steps, wrapping relative paths in a portal login redirect. The wait dialog
 * closes on page load, on a load error, or on any failed lookup.
 */
package st.st.com.production;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.liferay.mobile.android.callback.typed.JSONArrayCallback;
import com.liferay.mobile.android.callback.typed.StringCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.v71.group.GroupService;
import com.liferay.mobile.screens.context.LiferayServerContext;
import com.liferay.mobile.screens.context.SessionContext;
import com.liferay.mobile.screens.web.WebListener;
import com.liferay.mobile.screens.web.WebScreenlet;
import com.liferay.mobile.screens.web.WebScreenletConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import st.st.com.production.app.STApplication;
import st.st.com.production.bean.EventBean;
import st.st.com.production.bean.SiteBean;
import st.st.com.production.utils.UrlUtil;
import st.st.com.production.view.SBAMenuView;

public class EventsViewActivity extends BaseToolBarActivity
    implements WebListener {
  private static final String TAG = EventsViewActivity.class.toString();

  /**
   * Site names in menu order. The list is filled in initData and handed to SBAMenuView as the same
   * list object.
   */
  private List<String> menuLists = new ArrayList<>();
  /**
   * Cache of site name to calendar URL, written when a loadCalendarId lookup succeeds. A later
   * menu pick of the same name loads from here without asking the server again.
   */
  private HashMap<String, String> calendarIdMap = new HashMap<>();
  /**
   * The URL to load next, either relative or full http(s). loadCalendarId, showUrl and the menu
   * listener set it; startLoadUrl reads it.
   */
  private String mOriginalUrl;
  /**
   * Stays null until initData builds the menu, and showMenuAction checks for that.
   */
  private SBAMenuView mSBAMenuView = null;
  /**
   * Filled by the property reply in onCreate; initData runs only after that, so the site filter
   * uses the fetched value.
   */
  private String parentGroupId = "";

  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  @BindView(R.id.web_screenlet)
  WebScreenlet mWebScreenlet;

  /**
   * Hidden each time startLoadUrl shows the screenlet.
   */
  @BindView(R.id.event_web_view)
  protected WebView mWebView;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_event_view);
    ButterKnife.bind(this);

    initToolbar(R.id.toolbar, R.id.toolbar_title, "Events Calendar");

    showWait(getString(R.string.loading));
    Log.i(TAG, "onCreate");

    // If this lookup fails, the chain stops: a toast shows, the dialog closes, and no menu is
    // built.
    util.getMobileProperty("sba.st-engineering-group.groupid", new StringCallback() {
      @Override
      public void onFailure(Exception e) {
        e.printStackTrace();
        showToast(e.getMessage());
        dismissWait();
      }

      @Override
      public void onSuccess(String result) {
        Log.i(TAG, "Mobile Property: " + result);
        parentGroupId = result;
        // initData starts only after parentGroupId is set, so the site filter below has its value.
        initData();
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();
    STApplication.getInstances().getDefaultTracker().setScreenName("events_calendar");
    STApplication.getInstances()
        .getDefaultTracker()
        .send(new HitBuilders.ScreenViewBuilder().build());
  }

  private void initData() {
    // The callback is set before the GroupService call below, so the site list reply comes to it.
    Session session = SessionContext.createSessionFromCurrentSession();
    session.setCallback(new JSONArrayCallback() {
      @Override
      public void onFailure(Exception exception) {
        dismissWait();
        exception.printStackTrace();
      }

      @Override
      public void onSuccess(JSONArray array) {
        // An empty reply closes the dialog and leaves mSBAMenuView null, so the menu button does
        // nothing.
        if (array == null || array.length() == 0) {
          dismissWait();
          return;
        }

        try {
          HashMap<String, String> id_name = new HashMap<>();

          for (int i = 0; i < array.length(); i++) {
            // An element that is not a JSON object throws here. The catch below then stops the
            // whole list, and no menu is built.
            JSONObject object = (JSONObject) array.get(i);
            SiteBean siteBean = new SiteBean(object);

            // id_name maps group id text to the site name, so an "id" extra can pick the calendar
            // to open (loadCalendarId maps the name to its property).
            id_name.put(siteBean.getGroupId() + "", siteBean.getName());

            // only sites below the parent group go into the menu
            if (!TextUtils.isEmpty(siteBean.getName())) {
              // This is a substring test, not equality: with parentGroupId "12", a parent id of
              // "3124" also passes.
              if (siteBean.getParentGroupId().contains(parentGroupId)) {
                menuLists.add(siteBean.getName());
              }
            }
          }

          // the organization site is always offered, as the first entry if missing
          if (!menuLists.contains("ST Engineering LFR_ORGANIZATION")) {
            menuLists.add(0, "ST Engineering LFR_ORGANIZATION");
          }

          if (menuLists.size() >= 1) {
            // Finds the first entry that equals or contains the organization name. For ["A", "ST
            // Engineering LFR_ORGANIZATION"], index becomes 1; if no entry matches, index falls
            // back to 0.
            int index = -1;
            for (int i = 0; i < menuLists.size(); i++) {
              if (menuLists.get(i) != null) {
                if ("ST Engineering LFR_ORGANIZATION".equals(menuLists.get(i))
                    || menuLists.get(i).contains("ST Engineering LFR_ORGANIZATION")) {
                  index = i;
                  break;
                }
              }
            }
            if (index < 0) index = 0;
            // The toolbar title shows the chosen entry after util.processName.
            initToolbar(R.id.toolbar, R.id.toolbar_title, util.processName(menuLists.get(index)));

            // The menu is built only after menuLists is complete, since it gets the list itself.
            mSBAMenuView = new SBAMenuView(EventsViewActivity.this, menuViewListener, menuLists);

            Log.i(TAG, "calendarIdMap: " + calendarIdMap);
            Log.i(TAG, "menuLists: " + menuLists);
            // A cached URL for the chosen entry is loaded through showUrl, which can also look up
            // the value as a property name.
            if (calendarIdMap.containsKey(menuLists.get(index))) {
              showUrl(calendarIdMap.get(menuLists.get(index)));
              return;
            } else {
              // An "id" intent extra holding a listed group id opens that site's calendar.
              // Otherwise the organization entry found above is opened.
              String key = getIntent().getStringExtra("id");
              if (!TextUtils.isEmpty(key) && id_name.containsKey(key)) {
                loadCalendarId(id_name.get(key));
              } else {
                loadCalendarId(menuLists.get(index));
              }
            }
          }

          if (menuLists.size() < 1) {
            dismissWait();
          }
        } catch (Exception ex) {
          dismissWait();
          showToast(ex.getMessage());
          Log.e(TAG, "groupService.getUserSitesGroups onSuccess");
          Log.e(TAG, "  Exception: " + ex.getMessage());
        }
      }
    });

    // The service call only sends the request; the site list reaches the callback set above.
    GroupService groupService = new GroupService(session);
    try {
      groupService.getUserSitesGroups();
    } catch (Exception e) {
      Log.e(TAG, "groupService.getUserSitesGroups()");
      Log.e(TAG, "  Exception: " + e.getMessage());
    }
  }

  /**
   * Asks the server for the property named by util.getCalendarGroupId(groupName). The reply text
   * is treated as the calendar URL: it is cached under groupName and loaded at once.
   */
  private void loadCalendarId(final String groupName) {
    Log.i(TAG, "loadCalendarId, groupName: " + groupName);
    Session session = SessionContext.createSessionFromCurrentSession();
    session.setCallback(new StringCallback() {
      @Override
      public void onSuccess(String result) {
        Log.i(TAG, "  onSuccess, result: " + result);
        // Cached under the menu name as given, so a later menu pick of the same item finds it.
        calendarIdMap.put(groupName, result);
        mOriginalUrl = result;
        startLoadUrl();
      }

      @Override
      public void onFailure(Exception e) {
        // A failed lookup shows the invalid group toast and closes the dialog; nothing is cached,
        // so a later pick asks again.
        showToast(getString(R.string.invalid_id_group));
        dismissWait();
        Log.e(TAG, "loadCalendarId.onFailure() Exception: " + e);
      }
    });

    JSONObject command = new JSONObject();
    JSONObject params = new JSONObject();

    String propName = util.getCalendarGroupId(groupName);
    Log.i(TAG, "propName: " + propName);
    try {
      params.put("propName", propName);
      command.put("/st.properties/get-mobile-apps-property-by-propertyname", params);
      session.invoke(command);
    } catch (Exception ex) {
      Log.e(TAG, "session.invoke(command) Exception: " + ex);
      showToast(getString(R.string.loading_url_fail));
      dismissWait();
    }
  }

  /**
   * Completes the value with UrlUtil. An absolute http(s) result loads at once. Any other value is
   * used as a property name, and the property's value becomes the URL to load.
   */
  private void showUrl(String url) {
    Log.i(TAG, "showUrl: " + url);
    mOriginalUrl = UrlUtil.getCompleteUrl(url);

    final Session session = SessionContext.createSessionFromCurrentSession();
    showWait(getString(R.string.loading));

    // Only these two prefixes skip the lookup here, while startLoadUrl tests the shorter prefix
    // "http".
    if (mOriginalUrl.startsWith("http://") || mOriginalUrl.startsWith("https://")) {
      startLoadUrl();
    } else {
      session.setCallback(new StringCallback() {
        @Override
        public void onSuccess(String result) {
          mOriginalUrl = result;
          startLoadUrl();
        }

        @Override
        public void onFailure(Exception e) {
          Log.e(TAG, "onFailure Exception: " + e);
          showToast(getString(R.string.loading_url_fail));
          dismissWait();
          e.printStackTrace();
        }
      });

      JSONObject command = new JSONObject();
      JSONObject params = new JSONObject();

      try {
        params.put("propName", mOriginalUrl);
        command.put("/st.properties/get-mobile-apps-property-by-propertyname", params);
        session.invoke(command);
      } catch (Exception e) {
        showToast(getString(R.string.loading_url_fail));
        dismissWait();
        e.printStackTrace();
      }
    }
  }

  private SBAMenuView.SBAMenuViewListener menuViewListener =
      new SBAMenuView.SBAMenuViewListener() {
        // Reuses the cached URL for the picked item, otherwise looks it up. The wait dialog stays
        // open until a page loads or fails, or the lookup fails.
        @Override public void onMenuItem(String item) {
          Log.i(TAG, "menuViewListener");
          Log.i(TAG, "  key: " + item);
          mSBAMenuView.dismiss();
          initToolbar(R.id.toolbar, R.id.toolbar_title, util.processName(item));
          util.processName(util.processName(item));
          showWait(getString(R.string.loading));
          // A hit loads the cached URL directly, without a server request.
          if (calendarIdMap.containsKey(item)) {
            Log.i(TAG, "  contain, loadData");
            mOriginalUrl = calendarIdMap.get(item);
            startLoadUrl();
          } else {
            Log.i(TAG, "  no, loadCalendarId");
            loadCalendarId(item);
          }
        }
      };

  private void startLoadUrl() {
    Log.i(TAG, "startLoadUrl: " + mOriginalUrl);
    Log.i(TAG, "  SessionContext.isLoggedIn(): " + SessionContext.isLoggedIn());
    Log.i(TAG, "  LiferayServerContext.getServer(): " + LiferayServerContext.getServer());
    String formatUrl = LiferayServerContext.getServer();
    // Relative values go through the portal login with a redirect, giving
    // "<server>c/portal/login?redirect=<value>", the value encoded but for its "/". The server
    // string must therefore end with "/".
    String realUrl = formatUrl + "c/portal/login?redirect=" + Uri.encode(mOriginalUrl, "/");

    WebScreenletConfiguration.WebType webType =
        WebScreenletConfiguration.WebType.LIFERAY_AUTHENTICATED;
    // Any value that starts with "http", including "https", is loaded exactly as it is with type
    // OTHER, so the portal login redirect is skipped.
    if (mOriginalUrl.startsWith("http")) {
      realUrl = mOriginalUrl;
      webType = WebScreenletConfiguration.WebType.OTHER;
    }
    Log.i(TAG, "  url: " + realUrl);

    // The screenlet shows the page and the plain WebView stays hidden.
    mWebScreenlet.setVisibility(View.VISIBLE);
    mWebView.setVisibility(View.GONE);
    WebScreenletConfiguration webScreenletConfiguration =
        new WebScreenletConfiguration.Builder(realUrl).setWebType(webType).load();

    // Auto-load is off, so the configuration below is applied first and the page loads only at the
    // explicit load() call.
    mWebScreenlet.setAutoLoad(false);
    mWebScreenlet.setWebScreenletConfiguration(webScreenletConfiguration);
    mWebScreenlet.setScrollEnabled(true);
    // With this activity as listener, onPageLoaded and error close the wait dialog.
    mWebScreenlet.setListener(this);

    mWebScreenlet.load();
  }

  /**
   * Does nothing until initData has built the menu and the list has entries.
   */
  @OnClick(R.id.menu) public void showMenuAction() {
    if (null != mSBAMenuView && menuLists.size() > 0) {
      Log.i(TAG, "showMenuAction");
      mSBAMenuView.showAsDropDown(mToolbar);
    }
  }

  /**
   * Requests up to 100 bookings of the given calendar in a three-year window, then builds
   * EventBeans from the reply and sorts them by start time, latest first. An element that fails to
   * parse ends the loop; the beans built so far are still sorted.
   */
  private void loadData(final String calendarId) {
    Log.i(TAG, "LoadDate");
    Log.i(TAG, "  calendarId: " + calendarId);

    Session session = SessionContext.createSessionFromCurrentSession();
    session.setCallback(new JSONArrayCallback() {
      @Override
      public void onFailure(Exception exception) {
        dismissWait();
        Log.e(TAG, "  onFailure");
        Log.e(TAG, "  exception: " + exception.getMessage());
      }

      @Override
      public void onSuccess(JSONArray array) {
        if (array == null || array.length() == 0) {
          showToast(getString(R.string.empty_data));
          dismissWait();
          return;
        }

        dismissWait();
        final List<EventBean> newEvents = new ArrayList<>();
        try {
          JSONObject object;
          for (int index = 0; index < array.length(); index++) {
            object = (JSONObject) array.get(index);
            final EventBean event = new EventBean(object);
            newEvents.add(event);
          }
        } catch (Exception ex) {
          dismissWait();
          showToast(ex.getMessage());
          ex.printStackTrace();
        }

        dismissWait();
        // sorting data
        Collections.sort(newEvents, new Comparator<EventBean>() {
          @Override
          public int compare(EventBean item1, EventBean item2) {
            // The sign of the difference is compared rather than returned: start 200 against 100
            // gives -1, so later starts come first, and equal starts give 0.
            return (item1.getStartTime() - item2.getStartTime()) > 0 ? -1
                : (item1.getStartTime() - item2.getStartTime()) < 0 ? 1 : 0;
          }
        });
      }
    });

    Date curDate = new Date();
    long curMilisec = curDate.getTime();

    Calendar calendar = Calendar.getInstance();
    calendar.setTime(curDate); // 当前日期
    calendar.add(Calendar.YEAR, 1); // 需要查询当前时间后一年的事件
    curMilisec = calendar.getTime().getTime();

    calendar.add(Calendar.YEAR, -3); // 需要查询3年内的内容
    // The calendar now stands at now plus one year minus three, so the window runs from two years
    // back to one year ahead, both in epoch milliseconds.
    long lastYearMilisec = calendar.getTime().getTime();

    try {
      JSONObject command = new JSONObject();
      JSONObject params = new JSONObject();
      params.put("calendarId", calendarId);
      params.put("startTime", lastYearMilisec);
      params.put("endTime", curMilisec);
      params.put("max", 100);
      command.put("/calendar.calendarbooking/get-calendar-bookings", params);
      session.invoke(command);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void onPageLoaded(String url) {
    Log.i(TAG, "onPageLoaded： " + url);
    dismissWait();
  }

  @Override
  public void onScriptMessageHandler(String handlerName, String messageBody) {
    Log.i(TAG, "onScriptMessageHandler");
  }

  @Override
  public void error(Exception e, String name) {
    Log.e(TAG, "error: " + e.getMessage());
    showToast(getString(R.string.loading_url_fail));
    dismissWait();
  }
}
