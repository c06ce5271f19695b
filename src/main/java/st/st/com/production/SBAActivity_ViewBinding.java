/*
 * Connects an SBAActivity to its layout. The toolbar and expandable list fields are filled from
 * views found by id under a source view. A debounced click on the toolbar calls showMenuAction.
 * unbind nulls the fields and the toolbar listener, and a second call to it throws.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SBAActivity_ViewBinding implements Unbinder {
  private SBAActivity target;

  private View toolbarView;

  @UiThread
  public SBAActivity_ViewBinding(SBAActivity target) {
    // Without an explicit source the activity's decor view is searched, so setContentView must
    // already have run or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SBAActivity_ViewBinding(final SBAActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar' and method 'showMenuAction'");
    target.mToolbar = Utils.castView(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The toolbar view is kept so that unbind can remove its click listener.
    toolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenuAction();
      }
    });
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.sba_expand, "field 'mExpandableListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SBAActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mExpandableListView = null;

    toolbarView.setOnClickListener(null);
    toolbarView = null;
  }
}
