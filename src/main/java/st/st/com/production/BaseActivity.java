/*
 * Base activity that chooses the screen orientation by screen size and offers short toasts and a
 * wait dialog. The dialog is created lazily on the first showWait, reused by later calls, and
 * dismissed and released in onDestroy.
 */
package st.st.com.production;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import st.st.com.production.widget.WaitDialog;

public class BaseActivity extends AppCompatActivity {

	private WaitDialog mWaitDialog = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Tablets may rotate freely and phones are held in portrait; the request is made before
		// super.onCreate runs.
		if(isTabletDevice(this)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
		}
	}

	public void showToast(String text){
		// The application context is used, so the toast holds no reference to this activity.
		Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public final void showWait(String text){
		// Created on first use and then reused, so repeated showWait calls share one dialog.
		if(mWaitDialog == null){
			mWaitDialog = new WaitDialog(this);
		}
		mWaitDialog.showWait(text);
	}

	public final void dismissWait(){
		if(mWaitDialog != null){
			mWaitDialog.dismissWait();
		}
	}

	// Large screen size or bigger counts as a tablet
	protected final boolean isTabletDevice(Context context) {
		int largeBit = Configuration.SCREENLAYOUT_SIZE_LARGE;
		int screenLayout=context.getResources().getConfiguration().screenLayout;
		// The mask keeps only the size bits, which run small 1, normal 2, large 3, xlarge 4. An
		// xlarge screen gives 4 >= 3 and counts as a tablet, while a normal screen gives 2 and
		// does not. Other bits, such as long-screen, are removed before the compare.
		return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= largeBit;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed and then released, so the dialog keeps no reference to this destroyed
		// activity.
		if(mWaitDialog != null){
			dismissWait();
			mWaitDialog = null;
		}
	}
}
