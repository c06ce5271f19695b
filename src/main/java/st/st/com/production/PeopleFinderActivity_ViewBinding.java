/*
 * Binds PeopleFinderActivity's views. It looks up the recycler and the search field by id and
 * attaches a debouncing click listener to the search icon that calls searchAction. unbind clears
 * those fields and the listener, and it may run only once.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PeopleFinderActivity_ViewBinding implements Unbinder {
  private PeopleFinderActivity target;

  /**
   * Kept so that unbind can detach the click listener set below.
   */
  private View view2131886729;

  @UiThread
  public PeopleFinderActivity_ViewBinding(PeopleFinderActivity target) {
    // The activity's decor view serves as the root for all the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeopleFinderActivity_ViewBinding(final PeopleFinderActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.people_finder_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_image_search, "method 'searchAction'");
    view2131886729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleFinderActivity target = this.target;
    // target is set to null below on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEditText = null;

    view2131886729.setOnClickListener(null);
    view2131886729 = null;
  }
}
