/*
 * Binds SettingsActivity's four annotated fields to views found by id under a source view.
 * Debounced clicks on the About Us and cache rows go to aboutUsAction and clearCacheAction. The
 * two clickable views are kept so that unbind can detach their listeners after nulling the fields.
 * Calling unbind on an already cleared binding throws IllegalStateException.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View aboutUsView;

  private View clearCacheView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Defaults to the decor view, which holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.mCacheText = Utils.findRequiredViewAsType(source, R.id.settings_text_cache, "field 'mCacheText'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.settins_check_box, "field 'mCheckBox'", CheckBox.class);
    // Kept as a plain View, with no cast, since no type is requested for this field.
    target.mProductionView = Utils.findRequiredView(source, R.id.settins_layout_production, "field 'mProductionView'");
    target.mProductionCheckBox = Utils.findRequiredViewAsType(source, R.id.settins_check_box_production, "field 'mProductionCheckBox'", CheckBox.class);
    // Each lookup is required: a missing id throws at bind time, and the message names the field
    // or method.
    view = Utils.findRequiredView(source, R.id.settings_layout_about_us, "method 'aboutUsAction'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutUsAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_layout_cache, "method 'clearCacheAction'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCacheAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, which is what makes a second unbind fail the check above.
    this.target = null;

    target.mCacheText = null;
    target.mCheckBox = null;
    target.mProductionView = null;
    target.mProductionCheckBox = null;

    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
  }
}
