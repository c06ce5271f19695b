/*
 * A two-button confirmation dialog with a settable message. The first button calls firstAction and
 * the second calls secondAction, and each then dismisses the dialog. The dialog's title bar is
 * removed and its window background is fully transparent, so only the inflated layout shows. Calls
 * to show and dismiss are guarded by the dialog's showing state.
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
import android.widget.TextView;

import st.st.com.production.R;

/**
 * 提醒弹出框
 */
public class BackRemindDialog implements View.OnClickListener {
    public interface BackRemindListener{
        void firstAction();
        void secondAction();
    }

    /**
     * Alpha byte 0x00 makes this colour fully transparent, whatever the RGB part.
     */
    private final int  BACKGROUD_COLOR = 0x00FFFFFF;

    private Dialog mDialog;
    private BackRemindListener mListener;
    private TextView mMessageText;

    private Button mFirstButton;
    private Button mSecondbutton;

    /**
     * The listener is not null-checked here or in onClick, so it must be non-null before a button
     * is tapped.
     */
    public BackRemindDialog(Context context,BackRemindListener listener){
        mDialog = new Dialog(context);
        mListener = listener;
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        // The feature request must come before setContentView below, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable backGround = new ColorDrawable(BACKGROUD_COLOR);
        window.setBackgroundDrawable(backGround);

        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        View rootView =  LayoutInflater.from(context).inflate(R.layout.dialog_back_remind,null);
        mMessageText = rootView.findViewById(R.id.back_remind_text_message);
        mFirstButton = rootView.findViewById(R.id.back_remind_button_sure);
        mSecondbutton = rootView.findViewById(R.id.back_remind_button_negative);
        mFirstButton.setOnClickListener(this);
        mSecondbutton.setOnClickListener(this);
        mDialog.setContentView(rootView,dialogParams);
    }

    /**
     * May be called before or after show; the text view updates in place.
     */
    public void updateMessage(String msg){
        mMessageText.setText(msg);
    }

    @Override
    public void onClick(View v) {
        if (mFirstButton == v){
            mListener.firstAction();
            dismiss();
        }
        else if(mSecondbutton == v)
        {
            mListener.secondAction();
            dismiss();
        }
    }

    public void show(){
        if(!mDialog.isShowing()){
            mDialog.show();
        }
    }

    /**
     * Safe to call when not showing: the isShowing guard turns the call into a no-op.
     */
    public void dismiss(){
        if(mDialog.isShowing()){
            mDialog.dismiss();
        }
    }
}
