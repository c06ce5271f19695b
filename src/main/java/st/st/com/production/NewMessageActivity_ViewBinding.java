/*
 * Wires NewMessageActivity's six view fields and three click handlers to views in a given
 * hierarchy, and undoes that wiring in unbind. The constructor fills the fields first; each lookup
 * fails when its id is missing or has the wrong type. It then attaches debouncing listeners that
 * forward taps to pickerCategroy, addNewCategoriesAction and publishMessageAction. The three
 * clicked views stay in fields so unbind can detach their listeners, and a second unbind throws
 * IllegalStateException.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewMessageActivity_ViewBinding implements Unbinder {
  private NewMessageActivity target;

  /**
   * Picker row, kept so unbind can remove its listener.
   */
  private View view2131886358;

  /**
   * Add-category action, kept so unbind can remove its listener.
   */
  private View view2131886366;

  /**
   * Publish button, kept so unbind can remove its listener.
   */
  private View view2131886362;

  /**
   * Uses the window's decor view as the root, so any view in the activity can be found.
   */
  @UiThread
  public NewMessageActivity_ViewBinding(NewMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMessageActivity_ViewBinding(final NewMessageActivity target, View source) {
    this.target = target;

    View view;
    // Fields are filled before any listener is attached, so a click handler never sees an unbound
    // field.
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.news_message_recycler_categories_expand, "field 'mExpandableListView'", ExpandableListView.class);
    target.mMaskView = Utils.findRequiredView(source, R.id.new_message_layout_mask, "field 'mMaskView'");
    target.mBottomView = Utils.findRequiredView(source, R.id.news_message_layout_categories, "field 'mBottomView'");
    target.mCategroyText = Utils.findRequiredViewAsType(source, R.id.new_message_text_categroization, "field 'mCategroyText'", TextView.class);
    target.mBodyEditText = Utils.findRequiredViewAsType(source, R.id.new_message_edit_body, "field 'mBodyEditText'", EditText.class);
    target.mSubjectEditText = Utils.findRequiredViewAsType(source, R.id.new_message_edit_subject, "field 'mSubjectEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.new_message_layout_categroization, "method 'pickerCategroy'");
    view2131886358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickerCategroy();
      }
    });
    view = Utils.findRequiredView(source, R.id.news_message_categories_add, "method 'addNewCategoriesAction'");
    view2131886366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewCategoriesAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_message_button_publish, "method 'publishMessageAction'");
    view2131886362 = view;
    // Publish taps pass through a debouncing listener that filters near-simultaneous clicks before
    // publishMessageAction runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publishMessageAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMessageActivity target = this.target;
    // target is cleared first, so a repeated unbind fails at once instead of touching nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mExpandableListView = null;
    target.mMaskView = null;
    target.mBottomView = null;
    target.mCategroyText = null;
    target.mBodyEditText = null;
    target.mSubjectEditText = null;

    // Listeners are detached so the views no longer call back into the activity.
    view2131886358.setOnClickListener(null);
    view2131886358 = null;
    view2131886366.setOnClickListener(null);
    view2131886366 = null;
    view2131886362.setOnClickListener(null);
    view2131886362 = null;
  }
}
