/*
 * Binds PhoneAddActivity's views by id and hooks up two debouncing click listeners: the mask view
 * calls hintMaskOptionView, and the type row calls pickPhoneType. The mask view is both a field of
 * the activity and a click target, so one lookup serves both uses. unbind sets all six fields to
 * null, removes both listeners and throws if it is called a second time.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhoneAddActivity_ViewBinding implements Unbinder {
  private PhoneAddActivity target;

  /**
   * Holds the mask view so that unbind can remove its click listener.
   */
  private View view2131886377;

  /**
   * Holds the type row; the activity has no field for it, so this is the only reference kept to it
   * here.
   */
  private View view2131886372;

  @UiThread
  public PhoneAddActivity_ViewBinding(PhoneAddActivity target) {
    // The lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneAddActivity_ViewBinding(final PhoneAddActivity target, View source) {
    this.target = target;

    View view;
    target.mNumberEdit = Utils.findRequiredViewAsType(source, R.id.phone_add_text_number_value, "field 'mNumberEdit'", EditText.class);
    target.mTypeText = Utils.findRequiredViewAsType(source, R.id.phone_add_text_type_value, "field 'mTypeText'", TextView.class);
    target.mPrimaryCheckBox = Utils.findRequiredViewAsType(source, R.id.phone_add_check_primary, "field 'mPrimaryCheckBox'", CheckBox.class);
    target.mExtensionValue = Utils.findRequiredViewAsType(source, R.id.phone_add_text_extension_value, "field 'mExtensionValue'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.phone_add_recycler_options, "field 'mRecyclerView'", RecyclerView.class);
    // The description names both uses, so an error for a missing view mentions the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.phone_add_layout_mask, "field 'mMaskView' and method 'hintMaskOptionView'");
    target.mMaskView = view;
    view2131886377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hintMaskOptionView();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_add_layout_type, "method 'pickPhoneType'");
    view2131886372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPhoneType();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneAddActivity target = this.target;
    // target is cleared below, so a second call to unbind fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberEdit = null;
    target.mTypeText = null;
    target.mPrimaryCheckBox = null;
    target.mExtensionValue = null;
    target.mRecyclerView = null;
    target.mMaskView = null;

    // The listeners are removed so the views no longer call into the released activity.
    view2131886377.setOnClickListener(null);
    view2131886377 = null;
    view2131886372.setOnClickListener(null);
    view2131886372 = null;
  }
}
