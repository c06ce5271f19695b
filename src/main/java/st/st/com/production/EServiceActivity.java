/*
 * Shows a page in an authenticated WebScreenlet. The page is given either as a full URL or as a
 * property name that is first resolved by a remote service call. A main-thread Handler takes
 * messages from the download listener and the JavaScript bridge, and switches between the web
 * view, a download progress panel, PDF and image overlays, and external viewer intents. Back
 * presses close an open overlay first, then step back through the web history, then leave. Each
 * resume reports a screen view to the analytics tracker.
 */
package st.st.com.production;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.liferay.mobile.android.auth.basic.BasicAuthentication;
import com.liferay.mobile.android.callback.typed.StringCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.screens.context.LiferayServerContext;
import com.liferay.mobile.screens.context.SessionContext;
import com.liferay.mobile.screens.web.WebListener;
import com.liferay.mobile.screens.web.WebScreenlet;
import com.liferay.mobile.screens.web.WebScreenletConfiguration;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import st.st.com.production.app.STApplication;
import st.st.com.production.utils.DownloadThread;
import st.st.com.production.utils.LogcatHelper;
import st.st.com.production.utils.OpenFiles;
import st.st.com.production.utils.UrlUtil;

public class EServiceActivity extends BaseToolBarActivity implements WebListener{

	/**
	 * While false, a back press leaves at once, and a HANDLER_SHOW message ends the activity with
	 * a "load fail" toast.
	 */
	private boolean mWebHasShow = false;

	@BindView(R.id.my_webview_web)
	WebView mWebView;
	@BindView(R.id.web_screenlet)
	protected WebScreenlet mWebScreenlet;
	@BindView(R.id.my_webview_layout_download)
	View mDownloadView;
	@BindView(R.id.my_webview_progressbar)
	ProgressBar mProgressBar;
	@BindView(R.id.my_webview_text_process)
	TextView mProcessText;
	@BindView(R.id.my_webview_image)
	ImageView mImageView;
	@BindView(R.id.my_webview_pdf)
	PDFView mPDFView;
	@BindView(R.id.my_webview_video)
	VideoView mVideoView;
	//test
	@BindView(R.id.demo_button)
	TextView mTextView;

	/**
	 * Message codes for mHandler; the values only need to be distinct.
	 */
	private final int HANDLER_SHOW = 10;
	private final int HANDLER_PROCESS = 11;
	private final int HANDLER_DOWN_OVER = 12;
	private final int HANDLER_DOWN_START = 13;
	private final int HANDLER_CLICK_VIDEO = 20;

	private final String TAG = EServiceActivity.class.getName();

	private final String loginUrl = UrlUtil.getCompleteUrl("login?p_p_id=58&p_p_lifecycle=1&p_p_state=maximized&p_p_mode=view&_58_struts_action=/login/login");
	/**
	 * Starts as the "url" extra and is replaced by the server's answer when it was a property
	 * name; back handling compares it with the web view's current URL.
	 */
	private String mOriginalUrl;
	private int loadCount = 0;
	private String mLastLoadUrl;
	private final String successUrl = "https://staff.portal.example/group/main";


	/**
	 * Created with the activity on the main thread, so messages posted from download or script
	 * threads are handled where views may be changed.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Log.i(TAG, "handleMessage, msg " + msg);
			// If the views are not bound yet, the message is dropped.
			if(mWebView == null){
				return false;
			}
			if(msg.what == HANDLER_SHOW){
				if(!mWebHasShow){
					showToast("load fail");
					finish();
				}
			}else if(msg.what == HANDLER_PROCESS){
				// Progress is expected to be 0 to 100; for example arg1 42 shows "42/100".
				int progress = msg.arg1;
				mProgressBar.setProgress(progress);
				mProcessText.setText(progress + "/100");

			}else if(msg.what == HANDLER_DOWN_OVER){
				File file = (File)msg.obj;
				// type ids come from getFileTypeId(File)
				int typeId = getFileTypeId(file);
				// Office and text files open in another app and the web view comes back. PDF and
				// image files are shown in overlays inside this screen while the web view stays
				// hidden until back is pressed.
				if(typeId == 0){
					mDownloadView.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
					Intent intent = OpenFiles.getExcelFileIntent(file);
					startActivity(intent);
				}else if(typeId == 1){
					mDownloadView.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
					Intent intent = OpenFiles.getWordFileIntent(file);
					startActivity(intent);
				}else if(typeId == 2){
					mDownloadView.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
					Intent intent = OpenFiles.getPPTFileIntent(file);
					startActivity(intent);
				}else if(typeId == 3){
					mPDFView.setVisibility(View.VISIBLE);
					mDownloadView.setVisibility(View.GONE);
					mPDFView.fromFile(file).load();
				}else if(typeId == 4){
					mImageView.setVisibility(View.VISIBLE);
					mDownloadView.setVisibility(View.GONE);
					Picasso.with(EServiceActivity.this)
							.load(file)
							.into(mImageView);
				}else if(typeId == 5){
					mDownloadView.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
					Intent intent = OpenFiles.getTextFileIntent(file);
					startActivity(intent);
				}else{
					mDownloadView.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
					showToast("Open Fail");
				}
			}else if(msg.what == HANDLER_DOWN_START){
				// The progress panel replaces the web view, and its current load is stopped.
				mDownloadView.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
				mWebView.stopLoading();
			}
			else if(msg.what == HANDLER_CLICK_VIDEO){
				// The URL comes from the page script's getClose call and is offered to any app
				// that handles video.
				String url = (String)msg.obj;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "video/*");
				startActivity(intent);
				Toast.makeText(EServiceActivity.this, "dododo:" + url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	});

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the portrait lock BaseActivity sets on phones, so this screen rotates on every
		// device.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		setContentView(R.layout.activity_my_webview);
		// Must run after setContentView, because the bound views are used right below.
		ButterKnife.bind(this);

		initToolbar(R.id.toolbar, R.id.toolbar_title, getIntent().getStringExtra("title"));
		//查看LOG路径
		mTextView.setText(LogcatHelper.getInstance(this).getPathFile());

		getIntent().getStringExtra("title");

		// With no "url" extra nothing loads and no wait dialog is shown; back then uses the
		// default behaviour.
		mOriginalUrl = getIntent().getStringExtra("url");

		if(!TextUtils.isEmpty(mOriginalUrl)){
			mWebScreenlet.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);

			// Assumes the current session uses basic authentication; any other kind makes this
			// cast throw.
			Session session  = SessionContext.createSessionFromCurrentSession();
			BasicAuthentication basicAuthentication = (BasicAuthentication) session.getAuthentication();

			long dateTime = new Date().getTime();
			String loginName = basicAuthentication.getUsername();
			String password = basicAuthentication.getPassword();
			final String params = "_58_formDate=" + dateTime + "&_58_saveLastPath=false&_58_redirect=&_58_doActionAfterLogin=false&_58_login=" + loginName + "&_58_password=" + password + "&_58_rememberMe=true&_58_rememberMeCheckbox=false";
			// The dialog stays up until onPageLoaded, error or one of the failure paths below
			// dismisses it.
			showWait(getString(R.string.loading));

			//如果是 网页，直接加载
			if(mOriginalUrl.startsWith("http://") || mOriginalUrl.startsWith("https://")){
				startLoadUrl();
			}else{ //否则，是个属性名，需要到服务器去查询
				// The callback is set before invoke so the asynchronous answer reaches it; on
				// success the returned string becomes the URL to load.
				session.setCallback(new StringCallback() {
					@Override
					public void onFailure(Exception exception) {
						EServiceActivity.this.showToast(EServiceActivity.this.getString(R.string.loading_url_fail));
						EServiceActivity.this.dismissWait();
						exception.printStackTrace();
					}

					@Override
					public void onSuccess(String result) {
						mOriginalUrl = result;
						startLoadUrl();
					}
				});


				// 如果不是以 http:/https:开头的界面，则是一个property key，需要通过服务器接口把属性取出
				try {

					// The command maps the service path to its parameters, shaped like
					// {"/st.properties/get-mobile-apps-property-by-propertyname": {"propName":
					// key}}.
					JSONObject command = new JSONObject();
					try {
						JSONObject propertyParams = new JSONObject();
						propertyParams.put("propName", mOriginalUrl);
						command.put(
								"/st.properties/get-mobile-apps-property-by-propertyname",
								propertyParams
						);
						session.invoke(command);
					} catch (JSONException je) {
						showToast(getString(R.string.loading_url_fail));
						dismissWait();
						// Wrapping and rethrowing sends this failure to the outer catch, which
						// logs it.
						throw new Exception(je);
					}

				} catch (Exception e) {
					Log.e(TAG, "get-mobile-apps-property-by-propertyname Exception");
					Log.e(TAG, "  Exception", e);
					showToast(getString(R.string.loading_url_fail));
					dismissWait();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Obtain the shared Tracker instance.
		STApplication application = STApplication.getInstances();
		Tracker tracker = application.getDefaultTracker();
		tracker.setScreenName("eServices");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onBackPressed() {
		// The "needGotoBack" extra defaults to true; false makes every back press finish the
		// activity.
		boolean needGoBack = getIntent().getBooleanExtra("needGotoBack", true);
		if(!needGoBack){
			finish();
		}else{
			if(TextUtils.isEmpty(mOriginalUrl) || !mWebHasShow){
				super.onBackPressed();
			}else if(mPDFView.getVisibility() == View.VISIBLE){
				mPDFView.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
			}else if(mImageView.getVisibility() == View.VISIBLE){
				mImageView.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
			}else if (mWebView.canGoBack()
					&& !mOriginalUrl.equals(mWebView.getUrl())) {
				mWebView.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				super.onBackPressed();
			}
		}
	}

	private void startLoadUrl() {
		Log.i(TAG, "startLoadUrl: " + mOriginalUrl);
		Log.i(TAG, "  SessionContext.isLoggedIn(): " + SessionContext.isLoggedIn());
		Log.i(TAG, "  LiferayServerContext.getServer(): " + LiferayServerContext.getServer());
		String server = LiferayServerContext.getServer();
		String url = server + "c/portal/login?redirect=" + Uri.encode(mOriginalUrl, "/");

		mWebScreenlet.setVisibility(View.VISIBLE);
		mWebView.setVisibility(View.GONE);

		WebScreenletConfiguration.WebType webType = WebScreenletConfiguration.WebType.LIFERAY_AUTHENTICATED;

		Log.i(TAG, "  url: " + url);

		WebScreenletConfiguration webScreenletConfiguration =
				new WebScreenletConfiguration.Builder(url).setWebType(webType).load();

		// Auto load is off so the configuration and listener are in place before the explicit
		// load(); this activity then receives onPageLoaded, onScriptMessageHandler and error.
		mWebScreenlet.setAutoLoad(false);
		mWebScreenlet.setWebScreenletConfiguration(webScreenletConfiguration);
		mWebScreenlet.setScrollEnabled(true);
		mWebScreenlet.setListener(this);
		mWebScreenlet.load();
	}


	// 0 excel, 1 word, 2 ppt, 3 pdf, 4 image, 5 text or anything else
	private int getFileTypeId(File f) {
		// Matching is on the lower-cased name, so "REPORT.PDF" gives 3; a name with no listed
		// suffix, such as "notes.md", keeps the default 5.
		int typeId = 5;
		String filename = f.getName().toLowerCase();
		if (filename.endsWith(".xlsx")) {
			typeId = 0;
		} else if (filename.endsWith(".doc")) {
			typeId = 1;
		} else if (filename.endsWith(".ppt")) {
			typeId = 2;
		} else if (filename.endsWith(".pdf")) {
			typeId = 3;
		} else if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".gif")) {
			typeId = 4;
		} else if (filename.endsWith(".txt")) {
			typeId = 5;
		}
		return typeId;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mWebView != null){
			mWebView.clearHistory();
		}
	}

	/**
	 * If registered with the web view, page JavaScript can call these methods. They run off the
	 * main thread, so getClose posts to mHandler instead of starting an activity itself.
	 */
	class JSObject {
		@JavascriptInterface
		public String getData(String txt) {
			Toast.makeText(EServiceActivity.this, "dododo", Toast.LENGTH_SHORT).show();
			return "12345678";
		}

		@JavascriptInterface
		public void getClose(String url) {
			Message msg = mHandler.obtainMessage();
			msg.what = HANDLER_CLICK_VIDEO;
			msg.obj = url;
			mHandler.sendMessage(msg);
		}

	}

	@Override
	public void onPageLoaded(String url) {
		Log.i(TAG, "onPageLoaded： " + url);
		// The page has finished loading, so the wait dialog closes.
		dismissWait();
	}

	@Override
	public void onScriptMessageHandler(String namespace, String body) {
		Log.i(TAG, "onScriptMessageHandler");
		Log.i(TAG, "  namespace: " + namespace);
		Log.i(TAG, "  body: " + body);

		// Only this namespace acts: its body is opened as a URL in another app, and other messages
		// are just logged.
		if("openEServicesURL".equals(namespace)){
			Log.i(TAG, "onScriptMessageHandler, on open url");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(body));
			startActivity(intent);
		}
	}

	@Override
	public void error(Exception e, String msg) {
		Log.e(TAG, "error");
		Log.e(TAG, "  msg: " + msg);
		// Errors are only logged and the wait dialog closed; the screen stays as it is.
		dismissWait();
	}

	/**
	 * Download callbacks arrive off the main thread, so each one only posts a message to mHandler;
	 * unDownloadFile does nothing.
	 */
	private DownloadThread.DownloadListener downloadListener = new DownloadThread.DownloadListener(){

		@Override
		public void unDownloadFile() {
		}

		@Override
		public void startDownload() {
			// Start is posted before any progress, so the panel is visible when progress updates
			// arrive.
			mHandler.sendEmptyMessage(HANDLER_DOWN_START);
		}

		@Override
		public void downProcess(int process) {
			Message msg = mHandler.obtainMessage();
			msg.what = HANDLER_PROCESS;
			msg.arg1 = process;
			mHandler.sendMessage(msg);
		}

		@Override
		public void downLoadOver(File file) {
			Message msg = mHandler.obtainMessage();
			msg.what = HANDLER_DOWN_OVER;
			msg.obj = file;
			mHandler.sendMessage(msg);
		}

	};

}
