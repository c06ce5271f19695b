/*
 * Binds the thread list RecyclerView of a ThreadDetailActivity layout to its mRecyclerView field
 * and clears that field on unbind. The one-argument constructor searches under the window's decor
 * view, and a missing or wrongly typed view throws. A second unbind throws because target is
 * cleared on the first call.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ThreadDetailActivity_ViewBinding implements Unbinder {
  private ThreadDetailActivity target;

  @UiThread
  public ThreadDetailActivity_ViewBinding(ThreadDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreadDetailActivity_ViewBinding(ThreadDetailActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.thread_detail_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
