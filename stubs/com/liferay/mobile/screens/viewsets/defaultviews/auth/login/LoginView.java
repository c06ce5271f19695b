// Stand-in for Liferay Screens' com.liferay.mobile.screens.viewsets.defaultviews.auth.login.LoginView
// (Screens is not served here). Its fields are the app's views with ids liferay_login, liferay_password and
// liferay_login_button, found by name.
package com.liferay.mobile.screens.viewsets.defaultviews.auth.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.liferay.mobile.screens.auth.login.LoginScreenlet;

/**
 * Only a click on the submit button reaches the screenlet, as the user action BASIC_AUTH. The view
 * ids are looked up in the app's package at inflation.
 */
public class LoginView extends LinearLayout implements View.OnClickListener {

    private EditText loginEditText;
    private EditText passwordEditText;
    private Button submitButton;
    private LoginScreenlet screenlet;

    public LoginView(Context context) {
        super(context);
    }

    public LoginView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public LoginView(Context context, AttributeSet attributes, int defaultStyle) {
        super(context, attributes, defaultStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loginEditText = findViewById(appId("liferay_login"));
        passwordEditText = findViewById(appId("liferay_password"));
        submitButton = findViewById(appId("liferay_login_button"));
        submitButton.setOnClickListener(this);
    }

    private int appId(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    public EditText getLoginEditText() {
        return loginEditText;
    }

    public EditText getPasswordEditText() {
        return passwordEditText;
    }

    public Button getSubmitButton() {
        return submitButton;
    }

    public LoginScreenlet getScreenlet() {
        return screenlet;
    }

    public void setScreenlet(LoginScreenlet screenlet) {
        this.screenlet = screenlet;
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            screenlet.performUserAction("BASIC_AUTH");
        }
    }
}
