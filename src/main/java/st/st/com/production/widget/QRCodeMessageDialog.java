/*
 * A one-button message dialog: show(String) sets the text and opens it. The OK button calls
 * okAction and closes the dialog. The window has no title bar and a transparent background.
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
public class QRCodeMessageDialog implements View.OnClickListener {

    private Dialog mDialog;
    /**
     * Package-private and not null-checked; onClick calls it directly.
     */
    QRCodeMsgDialogListener mListener;
    private TextView qrMessageTextView;


    public QRCodeMessageDialog(Context context, QRCodeMsgDialogListener listener) {
        mDialog = new Dialog(context);
        mDialog.setCancelable(true);
        this.mListener = listener;
        Window window = mDialog.getWindow();
        // getWindow can be null in principle, so both window settings are skipped in that case.
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            int BACKGROUND_COLOR = 0x00FFFFFF;
            window.setBackgroundDrawable(new ColorDrawable(BACKGROUND_COLOR));
        }

        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_qr_code_message, null);
        Button qrMessageOkBtn = rootView.findViewById(R.id.qrMessageOkBtn);
        qrMessageTextView = rootView.findViewById(R.id.qrMessageTextView);

        qrMessageOkBtn.setOnClickListener(this);
        mDialog.setContentView(rootView, dialogParams);
    }


    @Override
    public void onClick(View view) {
        // The listener fires only while the dialog is visible, so a click arriving after dismissal
        // does nothing.
        if (mDialog.isShowing()) {
            mListener.okAction();
            mDialog.dismiss();
        }
    }

    /**
     * The text is replaced even when the dialog is already showing; show() is then a no-op.
     */
    public void show(String message) {
        qrMessageTextView.setText(message);
        show();
    }

    public void show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public interface QRCodeMsgDialogListener {
        void okAction();
    }


}
