/*
 * Looks up the WebContentDisplayScreenlet in WebContetActivity's window, assigns it to mScreenlet,
 * and clears that field again on unbind.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liferay.mobile.screens.webcontent.display.WebContentDisplayScreenlet;

public class WebContetActivity_ViewBinding implements Unbinder {
  private WebContetActivity target;

  @UiThread
  public WebContetActivity_ViewBinding(WebContetActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebContetActivity_ViewBinding(WebContetActivity target, View source) {
    this.target = target;

    target.mScreenlet = Utils
        .findRequiredViewAsType(source, R.id.web_content_screen_let, "field 'mScreenlet'",
            WebContentDisplayScreenlet.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebContetActivity target = this.target;
    // A null target means unbind has already run, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScreenlet = null;
  }
}
