/*
 * Binds the table layout of FeedbackThreadsTabletView by id and clears it again on unbind;
 * unbinding twice throws.
 */
package st.st.com.production.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import st.st.com.production.R;

public class FeedbackThreadsTabletView_ViewBinding implements Unbinder {
  private FeedbackThreadsTabletView target;

  @UiThread
  public FeedbackThreadsTabletView_ViewBinding(FeedbackThreadsTabletView target) {
    // The view is its own source, so the table is looked up among its own inflated children.
    this(target, target);
  }

  @UiThread
  public FeedbackThreadsTabletView_ViewBinding(FeedbackThreadsTabletView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source, so a layout without this
    // table fails at bind time.
    target.mTableLayout = Utils.findRequiredViewAsType(source,
        R.id.feedback_thread_tablelayout, "field 'mTableLayout'", TableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackThreadsTabletView target = this.target;
    // The target is cleared first, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTableLayout = null;
  }
}
