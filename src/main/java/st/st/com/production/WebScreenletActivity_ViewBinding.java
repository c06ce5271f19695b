/*
 * Connects WebScreenletActivity's screenlet and two buttons to their views, and sends taps on
 * either button to onBtnClick with the tapped view. Each button view is kept in its own field so
 * unbind can remove its listener after the activity's fields are nulled. unbind works once; a
 * second call throws IllegalStateException.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liferay.mobile.screens.web.WebScreenlet;

public class WebScreenletActivity_ViewBinding implements Unbinder {
  private WebScreenletActivity target;

  private View view7f0f00d8;

  private View view7f0f0099;

  @UiThread
  public WebScreenletActivity_ViewBinding(WebScreenletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebScreenletActivity_ViewBinding(final WebScreenletActivity target, View source) {
    this.target = target;

    target.mWebScreenlet = Utils
        .findRequiredViewAsType(source, R.id.web_screenlet_test, "field 'mWebScreenlet'", WebScreenlet.class);
    View view = Utils.findRequiredView(source, R.id.button_portal, "field 'mBtnPortal' and method 'onBtnClick'");
    // castView checks that the view already found is a Button; the view is looked up once because
    // it serves as both the field and the click target.
    target.mBtnPortal = Utils.castView(view, R.id.button_portal, "field 'mBtnPortal'", Button.class);
    view7f0f00d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the tapped view lets onBtnClick tell the two buttons apart by id.
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_external, "field 'mBtnExternal' and method 'onBtnClick'");
    target.mBtnExternal = Utils.castView(view, R.id.button_external, "field 'mBtnExternal'", Button.class);
    view7f0f0099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebScreenletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebScreenlet = null;
    target.mBtnPortal = null;
    target.mBtnExternal = null;

    // Clearing both listeners drops their references to the activity, so the button views no
    // longer keep it reachable.
    view7f0f00d8.setOnClickListener(null);
    view7f0f00d8 = null;
    view7f0f0099.setOnClickListener(null);
    view7f0f0099 = null;
  }
}
