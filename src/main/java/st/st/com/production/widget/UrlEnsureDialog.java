/*
 * A confirmation dialog that shows a fixed URL and asks the user to proceed. OK dismisses and then
 * calls openUrl. Cancel only dismisses. The URL text is built once in the constructor, so a new
 * instance is needed for a different URL.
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
public class UrlEnsureDialog implements View.OnClickListener {
    public interface UrlEnsureListener{
        void openUrl();
    }

    private final int  BACKGROUD_COLOR = 0x00FFFFFF;

    private Dialog mDialog;
    private UrlEnsureListener mListener;


    private Button mCancelButton;
    private Button mSureButton;

    /**
     * The listener may be null; OK then just closes the dialog.
     */
    public UrlEnsureDialog(Context context, String url,UrlEnsureListener listener){
        mDialog = new Dialog(context);
        mListener = listener;
        // Cancelable, so the back key closes the dialog without calling openUrl.
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable backGround = new ColorDrawable(BACKGROUD_COLOR);
        window.setBackgroundDrawable(backGround);

        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        View rootView =  LayoutInflater.from(context).inflate(R.layout.dialog_url_ensure,null);
        TextView messageText = rootView.findViewById(R.id.url_ensure_text_message);
        // The url is inserted between quotes as given, with no escaping or checks; a null url
        // shows the word "null".
        messageText.setText("You will be redirected to the following page \""+url+"\". Please press ok to proceed.");
        mCancelButton = rootView.findViewById(R.id.url_ensure_button_cancel);
        mSureButton=rootView.findViewById(R.id.url_ensure_button_ok);
        mCancelButton.setOnClickListener(this);
        mSureButton.setOnClickListener(this);
        mDialog.setContentView(rootView,dialogParams);
    }

    public void show(){
        if(!mDialog.isShowing()){
            mDialog.show();
        }
    }

    public void dismiss(){
        if(mDialog.isShowing()){
            mDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        // The dialog is dismissed before openUrl runs, so the listener sees it already closed.
        if(v == mSureButton){
            if(mDialog.isShowing()){
                mDialog.dismiss();
            }
            if(mListener != null){
                mListener.openUrl();
            }
        }
        else if (v == mCancelButton){
            if(mDialog.isShowing()){
                mDialog.dismiss();
            }
        }
    }
}
