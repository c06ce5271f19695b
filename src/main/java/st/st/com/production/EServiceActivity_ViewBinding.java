/*
 * Connects nine view fields of an EServiceActivity to views found by id under a source view, and
 * sets them back to null on unbind. The one-argument constructor takes the activity window's decor
 * view as that source. A binding can be unbound once; it drops its target then, so a second unbind
 * throws.
 */
package st.st.com.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.liferay.mobile.screens.web.WebScreenlet;

public class EServiceActivity_ViewBinding implements Unbinder {
  private EServiceActivity target;

  @UiThread
  public EServiceActivity_ViewBinding(EServiceActivity target) {
    // Lookups start at the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EServiceActivity_ViewBinding(EServiceActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has another type, so the layout must hold all nine ids.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.my_webview_web, "field 'mWebView'", WebView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.demo_button, "field 'mTextView'", TextView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.my_webview_video, "field 'mVideoView'", VideoView.class);
    // mDownloadView is kept as a plain View, so only the id must exist here; its type is not
    // checked.
    target.mDownloadView = Utils.findRequiredView(source, R.id.my_webview_layout_download, "field 'mDownloadView'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.my_webview_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mProcessText = Utils.findRequiredViewAsType(source, R.id.my_webview_text_process, "field 'mProcessText'", TextView.class);
    target.mPDFView = Utils.findRequiredViewAsType(source, R.id.my_webview_pdf, "field 'mPDFView'", PDFView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.my_webview_image, "field 'mImageView'", ImageView.class);
    target.mWebScreenlet = Utils.findRequiredViewAsType(source, R.id.web_screenlet, "field 'mWebScreenlet'", WebScreenlet.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local first, so the fields can still be cleared after the member
    // is set to null.
    EServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With the member cleared, a repeat unbind reaches the null check above and throws instead of
    // clearing the fields a second time.
    this.target = null;

    target.mWebView = null;
    target.mTextView = null;
    target.mVideoView = null;
    target.mDownloadView = null;
    target.mProgressBar = null;
    target.mProcessText = null;
    target.mPDFView = null;
    target.mImageView = null;
    target.mWebScreenlet = null;
  }
}
