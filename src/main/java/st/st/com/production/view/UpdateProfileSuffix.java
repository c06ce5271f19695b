/*
 * Shows a drop-down popup with six name-suffix options inflated from
 * R.layout.update_profile_suffix. The constructor wires each option's clicks to onClick and sizes
 * the window to its content. onClick maps the tapped view to a fixed suffix string, reports it to
 * the listener and closes the window. On Android N, showAsDropDown first sets the height to the
 * screen space below the anchor.
 */
package st.st.com.production.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import st.st.com.production.R;

public class UpdateProfileSuffix extends PopupWindow implements View.OnClickListener{

    /**
     * May be null; a click then still closes the popup without reporting.
     */
    private UpdateProfileSuffixListener mListener;
    private TextView mIIText,mIIIText,mIVText,mJRText,mPhdText,mSrText;

    public UpdateProfileSuffix(Context context, UpdateProfileSuffixListener listener){
        super(context);
        View mainView= LayoutInflater.from(context).inflate(R.layout.update_profile_suffix,null);
        mIIText=mainView.findViewById(R.id.update_profile_title_text_ii);
        mIIIText=mainView.findViewById(R.id.update_profile_title_text_iii);
        mIVText=mainView.findViewById(R.id.update_profile_title_text_iv);
        mJRText=mainView.findViewById(R.id.update_profile_title_text_jr);
        mPhdText=mainView.findViewById(R.id.update_profile_title_text_phd);
        mSrText=mainView.findViewById(R.id.update_profile_title_text_sr);
        mIIText.setOnClickListener(this);
        mIIIText.setOnClickListener(this);
        mIVText.setOnClickListener(this);
        mJRText.setOnClickListener(this);
        mPhdText.setOnClickListener(this);
        mSrText.setOnClickListener(this);
        mListener = listener;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        // A non-null background together with setFocusable lets the window close on an outside
        // touch or the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(mainView);
    }

    @Override
    public void onClick(View view) {
        // The reported suffix comes from these literals, not from the TextView's text, so changing
        // a label in the layout leaves the reported value as it is. Clicks on any other view do
        // nothing.
        if(view==mIIText){
            if (mListener != null) {
                mListener.selectIndex("II.");
            }
            dismiss();
        } else if(view==mIIIText){
            if (mListener != null) {
                mListener.selectIndex("III.");
            }
            dismiss();
        } else if(view==mIVText){
            if (mListener != null) {
                mListener.selectIndex("IV.");
            }
            dismiss();
        } else if(view==mJRText){
            if (mListener != null) {
                mListener.selectIndex("Jr.");
            }
            dismiss();
        } else if(view==mPhdText){
            if (mListener != null) {
                mListener.selectIndex("Phd.");
            }
            dismiss();
        } else if(view==mSrText){
            if (mListener != null) {
                mListener.selectIndex("Sr.");
            }
            dismiss();
        }
    }

    public interface UpdateProfileSuffixListener{
        void selectIndex(String suffix);
    }

    /**
     *  设置弹出框定位
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Height is the display height minus the anchor's visible bottom edge: with 1920
            // pixels and a bottom at 400, the popup gets 1520.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
