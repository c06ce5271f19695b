/*
 * Binds AddressDetailActivity's view fields and click handlers to views found under a root view,
 * and undoes that binding on unbind. The constructor looks up each view by resource id and stores
 * it on the target. The four clickable areas also get a click listener that calls a target method,
 * and this class keeps its own reference to each of them. unbind clears the target fields and
 * removes those listeners; it may run only once, because it nulls target first.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddressDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards means the bindings are already cleared.
   */
  private AddressDetailActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners, including country,
   * region and type, which have no field on the target.
   */
  private View maskView;

  private View countryView;

  private View regionView;

  private View typeView;

  @UiThread
  public AddressDetailActivity_ViewBinding(AddressDetailActivity target) {
    // Uses the window's decor view as the root, so ids are searched in the activity's whole view
    // tree; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressDetailActivity_ViewBinding(final AddressDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted description
    // names the field in that error.
    target.mSheet01Edit = Utils.findRequiredViewAsType(source, R.id.address_detail_edit_sheet_01, "field 'mSheet01Edit'", EditText.class);
    target.mSheet02Edit = Utils.findRequiredViewAsType(source, R.id.address_detail_edit_sheet_02, "field 'mSheet02Edit'", EditText.class);
    target.mSheet03Edit = Utils.findRequiredViewAsType(source, R.id.address_detail_edit_sheet_03, "field 'mSheet03Edit'", EditText.class);
    target.mCountryText = Utils.findRequiredViewAsType(source, R.id.address_detail_text_country_value, "field 'mCountryText'", TextView.class);
    target.mRegionText = Utils.findRequiredViewAsType(source, R.id.address_detail_text_region_value, "field 'mRegionText'", TextView.class);
    target.mPostCodeEdit = Utils.findRequiredViewAsType(source, R.id.address_detail_edit_postal_code_value, "field 'mPostCodeEdit'", EditText.class);
    target.mCityEdit = Utils.findRequiredViewAsType(source, R.id.address_detail_edit_city, "field 'mCityEdit'", EditText.class);
    target.mTypeText = Utils.findRequiredViewAsType(source, R.id.address_detail_edit_type, "field 'mTypeText'", TextView.class);
    target.mZipEdit = Utils.findRequiredViewAsType(source, R.id.address_detail_edit_zip, "field 'mZipEdit'", EditText.class);
    // The mask is both stored on the target and made clickable, so its description names the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.address_detail_layout_mask, "field 'mMaskView' and method 'hintMaskOptionView'");
    target.mMaskView = view;
    maskView = view;
    // The debouncing listener filters rapid repeated clicks before doClick runs, so a quick double
    // tap does not call the target twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hintMaskOptionView();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.address_detail_recycler_options, "field 'mRecyclerView'", RecyclerView.class);
    // The country row has no target field; only its click is bound, so countryView is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.address_detail_layout_country, "method 'countryAction'");
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.countryAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_detail_layout_region, "method 'regionAction'");
    regionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regionAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_detail_layout_type, "method 'clickType'");
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickType();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressDetailActivity target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSheet01Edit = null;
    target.mSheet02Edit = null;
    target.mSheet03Edit = null;
    target.mCountryText = null;
    target.mRegionText = null;
    target.mPostCodeEdit = null;
    target.mCityEdit = null;
    target.mTypeText = null;
    target.mZipEdit = null;
    target.mMaskView = null;
    target.mRecyclerView = null;

    // Removing the listeners drops their references to the activity, so views that outlive it do
    // not keep it reachable.
    maskView.setOnClickListener(null);
    maskView = null;
    countryView.setOnClickListener(null);
    countryView = null;
    regionView.setOnClickListener(null);
    regionView = null;
    typeView.setOnClickListener(null);
    typeView = null;
  }
}
