/*
 * Binds MyViewViewActivity's WebView field in Butter Knife style: construction looks up the view
 * by id and assigns it, and unbind sets the field to null.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyViewViewActivity_ViewBinding implements Unbinder {
  private MyViewViewActivity target;

  @UiThread
  public MyViewViewActivity_ViewBinding(MyViewViewActivity target) {
    // Uses the window's decor view as the root for the view search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyViewViewActivity_ViewBinding(MyViewViewActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_demo_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyViewViewActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
