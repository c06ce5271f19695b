/*
 * Binds NotificationViewActivity's annotated fields to views found under a root view, and attaches
 * debounced click listeners that call closeBlurAction and clearAllAction. The content view must
 * already be set, because each lookup is required and throws if its id is missing. unbind reverses
 * all of this: it clears the fields, detaches both listeners and can run only once.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NotificationViewActivity_ViewBinding implements Unbinder {
  private NotificationViewActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View closeBlurView;
  private View clearAllView;

  @UiThread
  public NotificationViewActivity_ViewBinding(NotificationViewActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationViewActivity_ViewBinding(final NotificationViewActivity target, View source) {
    this.target = target;

    View view;
    target.mBlurImage = Utils.findRequiredViewAsType(source, R.id.new_message_view_image_bg, "field 'mBlurImage'", ImageView.class);
    target.mWindowLayout = Utils.findRequiredView(source, R.id.new_message_view_layout_window, "field 'mWindowLayout'");
    target.mMoreTitleText = Utils.findRequiredViewAsType(source, R.id.new_message_view_text_title, "field 'mMoreTitleText'", TextView.class);
    target.mContentText = Utils.findRequiredViewAsType(source, R.id.new_message_view_text_content, "field 'mContentText'", WebView.class);
    target.mLineView = Utils.findRequiredView(source, R.id.new_message_view_layout_line, "field 'mLineView'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.new_message_view_layout_close, "method 'closeBlurAction'");
    closeBlurView = view;
    // The debouncing listener ignores rapid repeated clicks, so one tap cannot close the pop-up
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeBlurAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_message_text_menu, "method 'clearAllAction'");
    clearAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearAllAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationViewActivity target = this.target;
    // A second unbind throws here, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlurImage = null;
    target.mWindowLayout = null;
    target.mMoreTitleText = null;
    target.mContentText = null;
    target.mLineView = null;
    target.mRefreshLayout = null;

    closeBlurView.setOnClickListener(null);
    closeBlurView = null;
    clearAllView.setOnClickListener(null);
    clearAllView = null;
  }
}
