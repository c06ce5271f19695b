/*
 * Binds AnnoumentActivity's toolbar and web screenlet from a view tree, and routes toolbar clicks
 * to showMenuAction through a debouncing listener. unbind clears both fields and the listener, and
 * throws if it is called a second time.
 */
package st.st.com.production.urlactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liferay.mobile.screens.web.WebScreenlet;

import st.st.com.production.R;

public class AnnoumentActivity_ViewBinding implements Unbinder {
  private AnnoumentActivity target;

  private View menuButtonView;

  @UiThread
  public AnnoumentActivity_ViewBinding(AnnoumentActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnoumentActivity_ViewBinding(final AnnoumentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar' and method 'showMenuAction'");
    target.mToolbar = Utils.castView(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Kept so that unbind can remove the click listener it set.
    menuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenuAction();
      }
    });
    target.mWebScreenlet = Utils.findRequiredViewAsType(source, R.id.web_screenlet, "field 'mWebScreenlet'", WebScreenlet.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnoumentActivity target = this.target;
    // A second unbind finds target null and fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mWebScreenlet = null;

    menuButtonView.setOnClickListener(null);
    menuButtonView = null;
  }
}
