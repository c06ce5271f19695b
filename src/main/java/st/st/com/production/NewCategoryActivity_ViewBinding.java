/*
 * Wires NewCategoryActivity's annotated fields and click handlers to views in a given hierarchy,
 * and undoes that wiring in unbind. The constructor fills the four view fields first; each lookup
 * fails if its id is absent or has the wrong type. It then attaches debouncing click listeners
 * that forward to pickerCategroy and addNewCategoriesAction. The clicked views are kept in fields
 * so unbind can detach their listeners, and unbind may run only once per instance.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewCategoryActivity_ViewBinding implements Unbinder {
  private NewCategoryActivity target;

  /**
   * Picker row, kept so unbind can remove its listener.
   */
  private View view2131886348;

  /**
   * None action, kept so unbind can remove its listener.
   */
  private View view2131886355;

  /**
   * Uses the window's decor view as the source, so the whole activity layout is searched.
   */
  @UiThread
  public NewCategoryActivity_ViewBinding(NewCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCategoryActivity_ViewBinding(final NewCategoryActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_category_recycler_categories, "field 'mRecyclerView'", RecyclerView.class);
    target.mMaskView = Utils.findRequiredView(source, R.id.new_category_layout_mask, "field 'mMaskView'");
    target.mBottomView = Utils.findRequiredView(source, R.id.news_category_layout_categories, "field 'mBottomView'");
    target.mCategroyText = Utils.findRequiredViewAsType(source, R.id.new_category_text_categroization, "field 'mCategroyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.new_category_layout_categroization, "method 'pickerCategroy'");
    view2131886348 = view;
    // Taps go through a debouncing listener, which filters near-simultaneous clicks before calling
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickerCategroy();
      }
    });
    view = Utils.findRequiredView(source, R.id.news_category_categories_none, "method 'addNewCategoriesAction'");
    view2131886355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewCategoriesAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCategoryActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mMaskView = null;
    target.mBottomView = null;
    target.mCategroyText = null;

    // Listeners are detached so the views no longer call back into the activity.
    view2131886348.setOnClickListener(null);
    view2131886348 = null;
    view2131886355.setOnClickListener(null);
    view2131886355 = null;
  }
}
