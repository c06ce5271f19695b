/*
 * Looks up MyWebViewActivity's WebView and WebScreenlet by id and stores them in its fields;
 * unbind sets them back to null. The one-argument constructor searches the decor view, so the
 * content view must already be set.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liferay.mobile.screens.web.WebScreenlet;

/**
 * Binds the views of MyWebViewActivity; its subclasses have no binding of their own and use this
 * one.
 */
public class MyWebViewActivity_ViewBinding implements Unbinder {
  private MyWebViewActivity target;

  @UiThread
  public MyWebViewActivity_ViewBinding(MyWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWebViewActivity_ViewBinding(MyWebViewActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws, and the string names the field in that
    // message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.my_webview_web, "field 'mWebView'", WebView.class);
    target.mWebScreenlet = Utils.findRequiredViewAsType(source, R.id.web_screenlet, "field 'mWebScreenlet'", WebScreenlet.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWebViewActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mWebScreenlet = null;
  }
}
