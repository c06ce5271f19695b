/*
 * A drop-down popup that offers four fixed titles as tappable text views and hands the chosen
 * title to a listener. Tapping any row reports the title and closes the popup. On API level 24
 * only, the popup's height is set to the room left below its anchor before it is shown.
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

public class UpdateProfileTitle extends PopupWindow implements View.OnClickListener{

    /**
     * Receives the chosen title as a literal "Dr.", "Mr.", "Mrs." or "Ms.", whatever the rows
     * display.
     */
    public interface UpdateProfileTitleListener{
        void selectIndex(String title);
    }
    private TextView mDrText;
    private TextView mMrText;
    private TextView mMrsText;
    private TextView mMsText;
    private UpdateProfileTitleListener mListener;
    /**
     * The popup is built without a context passed to super; the context is used only to inflate
     * the content view. A null listener is allowed: taps then only dismiss.
     */
    public UpdateProfileTitle(Context context, UpdateProfileTitleListener listener){
        View mainView  = LayoutInflater.from(context).inflate(R.layout.update_profile_title,null);
        mDrText = mainView.findViewById(R.id.update_profile_title_text_dr);
        mMrText = mainView.findViewById(R.id.update_profile_title_text_mr);
        mMrsText = mainView.findViewById(R.id.update_profile_title_text_mrs);
        mMsText = mainView.findViewById(R.id.update_profile_title_text_ms);

        mDrText.setOnClickListener(this);
        mMrText.setOnClickListener(this);
        mMrsText.setOnClickListener(this);
        mMsText.setOnClickListener(this);
        mListener = listener;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        // A non-null background is set on the popup window.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(mainView);
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by identity against the four stored views; a click from any other view
        // does nothing and leaves the popup open.
        if(v == mDrText){
            if(mListener != null)
                mListener.selectIndex("Dr.");
            dismiss();
        }else if ( v == mMrText){
            if(mListener != null)
                mListener.selectIndex("Mr.");
            dismiss();
        }
        else if ( v == mMrsText){
            if(mListener != null)
                mListener.selectIndex("Mrs.");
            dismiss();
        }
        else if ( v == mMsText){
            if(mListener != null)
                mListener.selectIndex("Ms.");
            dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only API 24 is matched, not 24 and above. The height becomes screen height minus the
        // anchor's visible bottom, e.g. 1920 - 600 = 1320 px. The new height stays set for later
        // shows.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
