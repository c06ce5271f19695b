/*
 * Extends the Liferay login view with an underlined forgot-password link that opens
 * ForgetPasswordActivity, setters that fill the user name and password fields, and a way to press
 * the submit button from code. A click first tells an optional LoginListener that login is
 * starting, then asks the owning LoginScreenlet for basic authentication if the click came from
 * the login button.
 */
package st.st.com.production.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.liferay.mobile.screens.auth.login.LoginScreenlet;
import com.liferay.mobile.screens.viewsets.defaultviews.auth.login.LoginView;

import st.st.com.production.ForgetPasswordActivity;
import st.st.com.production.R;

public class MyLoginView extends LoginView {
	/**
	 * Optional; when null, clicks go straight to the screenlet with no notification.
	 */
	private LoginListener mListener;

	public MyLoginView(Context context) {
		super(context);
	}

	public MyLoginView(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	public MyLoginView(Context context, AttributeSet attributes, int defaultStyle) {
		super(context, attributes, defaultStyle);
	}

	private TextView mForgetPasswordText;

	public void setLoginListener(LoginListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Looked up here rather than in a constructor because the link exists only once the
		// layout's children are inflated.
		mForgetPasswordText = findViewById(R.id.login_main_text_forget_password);
		// setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
		// switched back on next.
		mForgetPasswordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mForgetPasswordText.getPaint().setAntiAlias(true);
		mForgetPasswordText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent(getContext(), ForgetPasswordActivity.class));
			}
		});

	}

	public void setLoginName(String name) {
		getLoginEditText().setText(name);
	}

	public void setLoginPassword(String password) {
		getPasswordEditText().setText(password);
	}

	/**
	 * Goes through the button's own click path, so it runs the same onClick handling as a user
	 * tap.
	 */
	public void performLoginAction() {
		getSubmitButton().performClick();
	}

	@Override
	public void onClick(View v) {
		// The listener hears about any click routed here, not just clicks on the login button.
		if (mListener != null) {
			mListener.startLogin();
		}

		// The cast assumes this view is hosted by a LoginScreenlet.
		LoginScreenlet loginScreenlet = (LoginScreenlet) getScreenlet();
		if (v.getId() == R.id.liferay_login_button) {
			loginScreenlet.performUserAction("BASIC_AUTH");
		}
	}

	public interface LoginListener {
		void startLogin();
	}
}
