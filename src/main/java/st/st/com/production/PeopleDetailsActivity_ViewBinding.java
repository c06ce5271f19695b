/*
 * Connects PeopleDetailsActivity's bound view fields and its ciscoAction handler to views in a
 * layout, and undoes that in unbind. The constructor looks up each view by id in the source view
 * and fails if one is missing or of the wrong type. It keeps the Cisco view so that listener can
 * be removed later. unbind may run only once: it nulls the activity's fields and the listener, and
 * a second call throws.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liferay.mobile.screens.userportrait.UserPortraitScreenlet;

public class PeopleDetailsActivity_ViewBinding implements Unbinder {
    private PeopleDetailsActivity target;
    private View ciscoView;

    @UiThread
    public PeopleDetailsActivity_ViewBinding(PeopleDetailsActivity target) {
        // Searches the window's decor view, so setContentView must run first, as onCreate does
        // before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PeopleDetailsActivity_ViewBinding(final PeopleDetailsActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the view is absent or of
        // another type.
        target.mHeadScreenLet = Utils.findRequiredViewAsType(source, R.id.people_detail_image_head, "field 'mHeadScreenLet'", UserPortraitScreenlet.class);
        target.mNameText = Utils.findRequiredViewAsType(source, R.id.people_detail_text_name, "field 'mNameText'", TextView.class);
        target.mEmailAddress = Utils.findRequiredViewAsType(source, R.id.people_detial_text_eamil, "field 'mEmailAddress'", TextView.class);
        target.mJobText = Utils.findRequiredViewAsType(source, R.id.people_detial_text_job, "field 'mJobText'", TextView.class);
        target.mOrganizationText = Utils.findRequiredViewAsType(source, R.id.people_detial_text_organization, "field 'mOrganizationText'", TextView.class);
        target.mScreenNameText = Utils.findRequiredViewAsType(source, R.id.people_detial_text_screen_name, "field 'mScreenNameText'", TextView.class);
        target.mAddressText = Utils.findRequiredViewAsType(source, R.id.people_detial_text_personal_address, "field 'mAddressText'", TextView.class);
        target.mMainView = Utils.findRequiredView(source, R.id.people_detail_layout_main, "field 'mMainView'");
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.people_detail_layout_scroll, "field 'mLinearLayout'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.people_detail_image_cisco, "method 'ciscoAction'");
        ciscoView = view;
        // The debouncing listener ignores taps that arrive too soon after one it has already
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ciscoAction();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PeopleDetailsActivity target = this.target;
        // target is nulled before the fields, so a repeated unbind fails here instead of clearing
        // the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeadScreenLet = null;
        target.mNameText = null;
        target.mEmailAddress = null;
        target.mJobText = null;
        target.mOrganizationText = null;
        target.mScreenNameText = null;
        target.mAddressText = null;
        target.mMainView = null;
        target.mLinearLayout = null;

        ciscoView.setOnClickListener(null);
        ciscoView = null;
    }
}
