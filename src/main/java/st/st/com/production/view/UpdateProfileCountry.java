/*
 * Shows a drop-down popup with six country labels inflated from R.layout.update_profile_country.
 * The constructor wires each label's clicks to onClick and sizes the window to its content.
 * onClick reports the tapped label's current text to the listener and closes the window. On
 * Android N, showAsDropDown first sets the height to the screen space below the anchor.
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

public class UpdateProfileCountry extends PopupWindow implements View.OnClickListener {

    /**
     * May be null; a click then still closes the popup without reporting.
     */
    private UpdateProfileCountryListener mListener;
    private TextView mAbkhaziaText, mAfghahistanText, mAlbaniaText, mAlgeriaText, mAandorraText,mAangolaText;

    public UpdateProfileCountry(Context context, UpdateProfileCountryListener listener) {
        super(context);
        View mainView = LayoutInflater.from(context).inflate(R.layout.update_profile_country, null);
        mAbkhaziaText = mainView.findViewById(R.id.update_profile_title_text_abkhazia);
        mAfghahistanText = mainView.findViewById(R.id.update_profile_title_text_afghahistan);
        mAlbaniaText = mainView.findViewById(R.id.update_profile_title_text_albania);
        mAlgeriaText = mainView.findViewById(R.id.update_profile_title_text_algeria);
        mAandorraText = mainView.findViewById(R.id.update_profile_title_text_andorra);
        mAangolaText = mainView.findViewById(R.id.update_profile_title_text_angola);
        mAbkhaziaText.setOnClickListener(this);
        mAfghahistanText.setOnClickListener(this);
        mAlbaniaText.setOnClickListener(this);
        mAlgeriaText.setOnClickListener(this);
        mAandorraText.setOnClickListener(this);
        mAangolaText.setOnClickListener(this);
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
        // Views are matched by identity, and clicks on any other view do nothing. The reported
        // value is the label's displayed text, so it follows whatever the layout or a later
        // setText put there.
        if (view == mAbkhaziaText) {
            if (mListener != null) {
                mListener.selectIndex(mAbkhaziaText.getText().toString());
            }
            dismiss();
        } else if (view == mAfghahistanText) {
            if (mListener != null) {
                mListener.selectIndex(mAfghahistanText.getText().toString());
            }
            dismiss();
        } else if (view == mAlbaniaText) {
            if (mListener != null) {
                mListener.selectIndex(mAlbaniaText.getText().toString());
            }
            dismiss();
        } else if (view == mAlgeriaText) {
            if (mListener != null) {
                mListener.selectIndex(mAlgeriaText.getText().toString());
            }
            dismiss();
        } else if (view == mAandorraText) {
            if (mListener != null) {
                mListener.selectIndex(mAandorraText.getText().toString());
            }
            dismiss();
        } else if(view==mAangolaText){
            if (mListener != null) {
                mListener.selectIndex(mAangolaText.getText().toString());
            }
            dismiss();
        }
    }

    /**
     * Receives the chosen label's text, not a position.
     */
    public interface UpdateProfileCountryListener {
        void selectIndex(String country);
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
