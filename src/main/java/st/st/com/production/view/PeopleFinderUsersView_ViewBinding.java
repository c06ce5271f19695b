/*
 * Binds PeopleFinderUsersView's result list and search field, and wires the search icon to
 * searchAction through a debouncing click listener. Unbind clears both fields and removes that
 * listener.
 */
package st.st.com.production.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import st.st.com.production.R;

public class PeopleFinderUsersView_ViewBinding implements Unbinder {
  private PeopleFinderUsersView target;

  /**
   * Kept so unbind can remove the click listener from the search icon.
   */
  private View view2131886729;

  @UiThread
  public PeopleFinderUsersView_ViewBinding(PeopleFinderUsersView target) {
    this(target, target);
  }

  @UiThread
  public PeopleFinderUsersView_ViewBinding(final PeopleFinderUsersView target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.people_finder_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mEditText'", EditText.class);
    view2131886729 = Utils.findRequiredView(source, R.id.search_image_search, "method 'searchAction'");
    // DebouncingOnClickListener ignores a second tap that comes too quickly, so a double tap
    // starts one search rather than two.
    view2131886729.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleFinderUsersView target = this.target;
    // Only the first unbind proceeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEditText = null;

    // Removing the listener drops the icon's reference to target, which the anonymous listener
    // holds.
    view2131886729.setOnClickListener(null);
    view2131886729 = null;
  }
}
