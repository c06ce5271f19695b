/*
 * Binds PeopleFinderUserGroupsView's mRecyclerView to the people_finder_recycler view and releases
 * that field on unbind.
 */
package st.st.com.production.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import st.st.com.production.R;

public class PeopleFinderUserGroupsView_ViewBinding implements Unbinder {
  private PeopleFinderUserGroupsView target;

  @UiThread
  public PeopleFinderUserGroupsView_ViewBinding(PeopleFinderUserGroupsView target) {
    // The single-argument form searches the target itself for the child view.
    this(target, target);
  }

  @UiThread
  public PeopleFinderUserGroupsView_ViewBinding(PeopleFinderUserGroupsView target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.people_finder_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleFinderUserGroupsView target = this.target;
    // Unbind may run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
