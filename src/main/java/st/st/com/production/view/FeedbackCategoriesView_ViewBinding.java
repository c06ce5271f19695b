/*
 * Sets and clears the mRecyclerView field of a FeedbackCategoriesView. The two-argument
 * constructor looks up feedback_recycler in source, and the one-argument form uses the target
 * itself as the source.
 */
package st.st.com.production.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import st.st.com.production.R;

public class FeedbackCategoriesView_ViewBinding implements Unbinder {
  private FeedbackCategoriesView target;

  @UiThread
  public FeedbackCategoriesView_ViewBinding(FeedbackCategoriesView target) {
    this(target, target);
  }

  @UiThread
  public FeedbackCategoriesView_ViewBinding(FeedbackCategoriesView target, View source) {
    this.target = target;

    // Throws if the id is missing or the view there is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.feedback_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FeedbackCategoriesView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
