/*
 * Connects the six view fields of an EventDetailActivity to views found by id, five TextViews and
 * one WebView, and sets them to null again in unbind. Without a source view, the activity window's
 * decor view is the root for the lookups.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EventDetailActivity_ViewBinding implements Unbinder {
  private EventDetailActivity target;

  @UiThread
  public EventDetailActivity_ViewBinding(EventDetailActivity target) {
    // The content view must already be set, or the lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventDetailActivity_ViewBinding(EventDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has the wrong type.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.event_detail_text_title, "field 'mTitleText'", TextView.class);
    target.mStartTimeText = Utils.findRequiredViewAsType(source, R.id.event_detail_text_start_time, "field 'mStartTimeText'", TextView.class);
    target.mEndTimeText = Utils.findRequiredViewAsType(source, R.id.event_detail_text_end_time, "field 'mEndTimeText'", TextView.class);
    target.mResourceText = Utils.findRequiredViewAsType(source, R.id.event_detail_text_resources, "field 'mResourceText'", TextView.class);
    target.mLocationText = Utils.findRequiredViewAsType(source, R.id.event_detail_text_location, "field 'mLocationText'", TextView.class);
    // The description is bound as a WebView, so the layout must use a WebView for this id even
    // though the field name ends in "Text".
    target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.event_detail_text_description, "field 'mDescriptionText'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventDetailActivity target = this.target;
    // A second unbind finds the target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mStartTimeText = null;
    target.mEndTimeText = null;
    target.mResourceText = null;
    target.mLocationText = null;
    target.mDescriptionText = null;
  }
}
