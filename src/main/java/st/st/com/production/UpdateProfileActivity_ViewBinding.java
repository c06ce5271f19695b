/*
 * Connects UpdateProfileActivity's view fields to the views in its layout and sends taps on the
 * mask view to hintOptions. The constructor looks up each required view by id under the source
 * view and casts it to the field's type. It also keeps the mask view in a field of its own, so
 * unbind can detach that listener after the activity's fields are cleared. unbind can run only
 * once: it sets the activity's view fields back to null, and a second call throws
 * IllegalStateException.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liferay.mobile.screens.userportrait.UserPortraitScreenlet;

import st.st.com.production.view.AddressDetailView;
import st.st.com.production.view.PhoneDetailView;

/**
 * Holds the bound activity until unbind clears it; a null target marks the bindings as already
 * released.
 */
public class UpdateProfileActivity_ViewBinding implements Unbinder {
  private UpdateProfileActivity target;

  /**
   * Keeps the mask view so unbind can remove its click listener; the activity's own mMaskView is
   * nulled before that step and can't be used for it.
   */
  private View view7f0f00e2;

  @UiThread
  public UpdateProfileActivity_ViewBinding(UpdateProfileActivity target) {
    // Using the window's decor view as the search root lets lookups reach every view in the
    // activity's content, so the activity must have called setContentView before this runs or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateProfileActivity_ViewBinding(final UpdateProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call fails if the id is absent or the view is not of the given
    // class; the quoted string only names the field in that error message.
    target.screenlet = Utils
        .findRequiredViewAsType(source, R.id.people_detail_image_head, "field 'screenlet'",
            UserPortraitScreenlet.class);
    target.mNameEdit = Utils
        .findRequiredViewAsType(source, R.id.people_detial_edit_name, "field 'mNameEdit'", TextView.class);
    target.mEmailEdit = Utils
        .findRequiredViewAsType(source, R.id.people_detial_edit_email, "field 'mEmailEdit'", TextView.class);
    target.mFirstNameEdit = Utils
        .findRequiredViewAsType(source, R.id.people_detial_edit_first_name, "field 'mFirstNameEdit'", TextView.class);
    target.mLastNameEdit = Utils
        .findRequiredViewAsType(source, R.id.people_detial_edit_last_name, "field 'mLastNameEdit'", TextView.class);
    target.mUserIdEdit = Utils
        .findRequiredViewAsType(source, R.id.people_detial_edit_userid, "field 'mUserIdEdit'", TextView.class);
    target.mTitleText = Utils
        .findRequiredViewAsType(source, R.id.people_detial_edit_title, "field 'mTitleText'", TextView.class);
    target.mJobTitleText = Utils
        .findRequiredViewAsType(source, R.id.people_detial_edit_job_title, "field 'mJobTitleText'", TextView.class);
    target.mSuffixText = Utils
        .findRequiredViewAsType(source, R.id.people_detial_edit_suffix, "field 'mSuffixText'", TextView.class);
    target.mPhoneDetailView = Utils
        .findRequiredViewAsType(source, R.id.update_profile_layout_phone, "field 'mPhoneDetailView'", PhoneDetailView.class);
    target.mAddressDetailView = Utils
        .findRequiredViewAsType(source, R.id.update_profile_layout_address, "field 'mAddressDetailView'", AddressDetailView.class);
    target.mContainerLayout = Utils
        .findRequiredViewAsType(source, R.id.update_profile_layout_container, "field 'mContainerLayout'", LinearLayout.class);
    // The mask view is both a field and a click target, so it is looked up once and the same
    // instance is stored in both places.
    view = Utils.findRequiredView(source, R.id.update_profile_layout_mask, "field 'mMaskView' and method 'hintOptions'");
    target.mMaskView = view;
    view7f0f00e2 = view;
    // DebouncingOnClickListener ignores further taps until the current one has been handled, so a
    // quick double tap does not run hintOptions twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hintOptions();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.update_profile_recycler_options, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateProfileActivity target = this.target;
    // Copying target to a local and nulling the field first makes a second unbind fail at once
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.screenlet = null;
    target.mNameEdit = null;
    target.mEmailEdit = null;
    target.mFirstNameEdit = null;
    target.mLastNameEdit = null;
    target.mUserIdEdit = null;
    target.mTitleText = null;
    target.mJobTitleText = null;
    target.mSuffixText = null;
    target.mPhoneDetailView = null;
    target.mAddressDetailView = null;
    target.mContainerLayout = null;
    target.mMaskView = null;
    target.mRecyclerView = null;

    // Removing the listener drops the anonymous listener's reference to the activity, so the mask
    // view no longer keeps the activity reachable.
    view7f0f00e2.setOnClickListener(null);
    view7f0f00e2 = null;
  }
}
