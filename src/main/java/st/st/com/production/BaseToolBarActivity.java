/*
 * Base activity that makes a Toolbar the support action bar, with a back arrow and a separate
 * TextView for the title. The toolbar's up button hides the keyboard and then goes through
 * onBackPressed. Call one initToolbar overload after setContentView, because the ids are looked up
 * in the current content.
 */
package st.st.com.production;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class BaseToolBarActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The toolbar's built-in title is turned off; the overloads below write the title into their
	 * own TextView.
	 */
	public void initToolbar(int id) {
		Toolbar toolbar = findViewById(id);
		toolbar.setNavigationIcon(R.mipmap.backarrow);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
		}
	}

	/**
	 * Here titleString is a string resource id, passed to setText(int).
	 */
	public void initToolbar(int id, int titleId, int titleString) {
		initToolbar(id);
		TextView textView = findViewById(titleId);
		textView.setText(titleString);
	}

	public void initToolbar(int id, int titleId, String titleString) {
		initToolbar(id);
		TextView textView = findViewById(titleId);
		textView.setText(titleString);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the options menu be shown, although no items are added here.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isReturn = false;
		if (item.getItemId() == android.R.id.home) {
			isReturn = true;
			// The keyboard is hidden only when some view has focus, since that view supplies the
			// window token.
			View view = getCurrentFocus();
			if(view != null){
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// Routed through onBackPressed so subclasses that override it, such as the web screen,
			// handle the toolbar's up button the same way.
			onBackPressed();
		}else{
			isReturn = super.onOptionsItemSelected(item);
		}
		return isReturn;
	}
}
