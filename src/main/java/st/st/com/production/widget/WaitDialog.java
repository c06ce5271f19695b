/*
 * A modal loading dialog with a frame animation and a message. Showing it registers a pre-draw
 * hook that starts the animation, and dismissing it stops the animation. Errors from show and
 * dismiss are caught and logged, so callers never see them.
 */
package st.st.com.production.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import st.st.com.production.R;

/**动画加载对话框
 * */
public class WaitDialog{
    private final int  BACKGROUD_COLOR = 0x00FFFFFF;

    private TextView mWaitText;
    private Dialog mDialog;



    /**
     * The image view's background must be an AnimationDrawable from the layout; otherwise both
     * listeners throw ClassCastException.
     */
    public WaitDialog(Context context){
        mDialog = new Dialog(context);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable backGround = new ColorDrawable(BACKGROUD_COLOR);
        window.setBackgroundDrawable(backGround);

        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        View rootView =  LayoutInflater.from(context).inflate(R.layout.progress_wait,null);
        final ImageView imageView = rootView.findViewById(R.id.progress_wait_image);
        mWaitText = rootView.findViewById(R.id.progress_wait_text);

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Starting is deferred to a pre-draw pass, so it runs after the view is laid out.
                // Returning true lets the frame draw. The hook stays registered, and each show
                // adds another.
                imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        AnimationDrawable ad = (AnimationDrawable) imageView .getBackground();
                        ad.start();
                        return true;
                    }
                });
            }
        });

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AnimationDrawable ad = (AnimationDrawable) imageView .getBackground();
                ad.stop();
            }
        });

        mDialog.setContentView(rootView,dialogParams);
        // Taps outside do not close it, but setCancelable(true) above still lets the back key
        // dismiss it, which stops the animation through the dismiss listener.
        mDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * The message is set only when the dialog is not already showing, so a second call while it is
     * visible keeps the old text.
     */
    public void showWait(String waitMessage){
        try {
            if(!mDialog.isShowing()){
                mWaitText.setText(waitMessage);
                mDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Guarded by isShowing, so repeated calls are harmless; any exception from dismiss is logged,
     * not thrown.
     */
    public void dismissWait(){
        try
        {
            if(mDialog.isShowing()){
                mDialog.dismiss();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
