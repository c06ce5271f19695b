/*
 * Connects PeopleFinderOrganizationsView's mRecyclerView to the view with id
 * people_finder_recycler, and clears that field again on unbind.
 */
package st.st.com.production.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import st.st.com.production.R;

public class PeopleFinderOrganizationsView_ViewBinding implements Unbinder {
  private PeopleFinderOrganizationsView target;

  @UiThread
  public PeopleFinderOrganizationsView_ViewBinding(PeopleFinderOrganizationsView target) {
    // With one argument the target view is also the root searched for the child.
    this(target, target);
  }

  @UiThread
  public PeopleFinderOrganizationsView_ViewBinding(PeopleFinderOrganizationsView target,
      View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view found is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.people_finder_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleFinderOrganizationsView target = this.target;
    // Unbind works once; a second call fails because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
