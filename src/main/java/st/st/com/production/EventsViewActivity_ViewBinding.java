/*
 * Looks up EventsViewActivity's toolbar, web screenlet and web view by id and stores them in its
 * fields, and connects the menu button to showMenuAction. unbind sets those fields back to null
 * and removes the click listener. The one-argument constructor searches the activity's decor view,
 * so it must run after the content view is set. unbind may run only once.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liferay.mobile.screens.web.WebScreenlet;

/**
 * Binds the toolbar, the web screenlet and the plain web view of EventsViewActivity, and sends taps
 * on the menu button to showMenuAction.
 */
public class EventsViewActivity_ViewBinding implements Unbinder {
  private EventsViewActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View menuView;

  @UiThread
  public EventsViewActivity_ViewBinding(EventsViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventsViewActivity_ViewBinding(final EventsViewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the string
    // names the field in that message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mWebScreenlet = Utils.findRequiredViewAsType(source, R.id.web_screenlet, "field 'mWebScreenlet'", WebScreenlet.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.event_web_view, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.menu, "method 'showMenuAction'");
    menuView = view;
    // The debouncing listener ignores a tap that follows too closely on one still being handled,
    // so one burst of taps calls showMenuAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenuAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsViewActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mWebScreenlet = null;
    target.mWebView = null;

    menuView.setOnClickListener(null);
    menuView = null;
  }
}
