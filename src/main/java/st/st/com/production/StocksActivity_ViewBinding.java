/*
 * Wires the views of a StocksActivity layout into the activity's fields and hooks the back image
 * to the activity's backAction method. unbind later undoes both. The two-argument constructor does
 * the lookups under a given root view, and the one-argument form passes the window's decor view as
 * that root.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StocksActivity_ViewBinding implements Unbinder {
  private StocksActivity target;

  /**
   * Kept so that unbind can detach the click listener from the back image.
   */
  private View view7f120133;

  @UiThread
  public StocksActivity_ViewBinding(StocksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StocksActivity_ViewBinding(final StocksActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and names the
    // field or method in the message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.stock_tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.stock_kLineContent, "field 'mFrameLayout'", FrameLayout.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.stock_text_title, "field 'mTitleText'", TextView.class);
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.stock_text_message, "field 'mMessageText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stock_image_back, "method 'backAction'");
    view7f120133 = view;
    // A debouncing listener, so rapid repeated taps on the back image do not call backAction
    // several times at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StocksActivity target = this.target;
    // Clearing target on the first call makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mFrameLayout = null;
    target.mTitleText = null;
    target.mMessageText = null;

    view7f120133.setOnClickListener(null);
    view7f120133 = null;
  }
}
