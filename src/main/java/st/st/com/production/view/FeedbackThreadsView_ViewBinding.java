/*
 * Binds the RecyclerView of FeedbackThreadsView by id and clears it on unbind; a second unbind
 * throws.
 */
package st.st.com.production.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import st.st.com.production.R;

public class FeedbackThreadsView_ViewBinding implements Unbinder {
  private FeedbackThreadsView target;

  @UiThread
  public FeedbackThreadsView_ViewBinding(FeedbackThreadsView target) {
    // The view serves as its own source for the lookup.
    this(target, target);
  }

  @UiThread
  public FeedbackThreadsView_ViewBinding(FeedbackThreadsView target, View source) {
    this.target = target;

    // Binding fails at once if the layout has no view with this id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.feedback_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackThreadsView target = this.target;
    // Clearing the target first makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
