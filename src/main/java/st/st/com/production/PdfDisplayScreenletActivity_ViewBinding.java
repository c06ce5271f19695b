/*
 * Finds the required PdfDisplayScreenlet in the activity's layout and stores it in the activity's
 * field. unbind clears that field and refuses a second call. The one-argument constructor searches
 * the window's decor view, so the content view must already be set.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liferay.mobile.screens.dlfile.display.pdf.PdfDisplayScreenlet;

public class PdfDisplayScreenletActivity_ViewBinding implements Unbinder {
  private PdfDisplayScreenletActivity target;

  @UiThread
  public PdfDisplayScreenletActivity_ViewBinding(PdfDisplayScreenletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdfDisplayScreenletActivity_ViewBinding(PdfDisplayScreenletActivity target, View source) {
    this.target = target;

    target.mPdfDisplayScreenlet = Utils.findRequiredViewAsType(source, R.id.pdf_dispay_screenlet, "field 'mPdfDisplayScreenlet'", PdfDisplayScreenlet.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfDisplayScreenletActivity target = this.target;
    // Because target is cleared on the first call, a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPdfDisplayScreenlet = null;
  }
}
