/*
 * Sets and clears the mTableLayout field of a FeedbackCategoriesTabletView. The two-argument
 * constructor looks the table up by id in source, and the one-argument form uses the target itself
 * as the source.
 */
package st.st.com.production.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import st.st.com.production.R;

public class FeedbackCategoriesTabletView_ViewBinding implements Unbinder {
  private FeedbackCategoriesTabletView target;

  @UiThread
  public FeedbackCategoriesTabletView_ViewBinding(FeedbackCategoriesTabletView target) {
    this(target, target);
  }

  @UiThread
  public FeedbackCategoriesTabletView_ViewBinding(FeedbackCategoriesTabletView target,
                                                  View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view there is not a TableLayout.
    target.mTableLayout = Utils.findRequiredViewAsType(source, R.id.feedback_tablet_tablelayout, "field 'mTableLayout'", TableLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FeedbackCategoriesTabletView target = this.target;
    // The first unbind clears target, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTableLayout = null;
  }
}
