/*
 * A two-button reminder dialog, shown at login about signing in automatically, with no message
 * field. The first button calls firstAction and the second calls secondAction, and each then
 * dismisses the dialog. Show and dismiss check the showing state first, and the window has no
 * title and a transparent background.
 */
package st.st.com.production.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import st.st.com.production.R;

/**
 * 登陆时是否自动登陆提醒
 */
public class RemberRemindDialog implements View.OnClickListener {
    public interface RememberRemindListener {
        void firstAction();

        void secondAction();
    }

    /**
     * Alpha 0x00: a fully transparent window background.
     */
    private final int BACKGROUD_COLOR = 0x00FFFFFF;

    private Dialog mDialog;
    private RememberRemindListener mListener;

    private Button mFirstButton;
    private Button mSecondbutton;

    /**
     * The listener must be non-null before a button is tapped, since onClick calls it unguarded.
     */
    public RemberRemindDialog(Context context, RememberRemindListener listener) {
        mDialog = new Dialog(context);
        mListener = listener;
        // Because the dialog is cancelable, the back key closes it without calling either listener
        // method.
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        // Requesting the feature must precede setContentView, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable backGround = new ColorDrawable(BACKGROUD_COLOR);
        window.setBackgroundDrawable(backGround);

        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_rember_remind, null);
        mFirstButton = rootView.findViewById(R.id.remember_remind_button_sure);
        mSecondbutton = rootView.findViewById(R.id.remember_remind_button_negative);
        mFirstButton.setOnClickListener(this);
        mSecondbutton.setOnClickListener(this);
        mDialog.setContentView(rootView, dialogParams);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity; a click from any other view is ignored.
        if (mFirstButton == v) {
            mListener.firstAction();
            dismiss();
        } else if (mSecondbutton == v) {
            mListener.secondAction();
            dismiss();
        }
    }

    public void show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
