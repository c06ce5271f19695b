/*
 * A drop-down popup listing three profile types, business, other and personal, as text views. It
 * reports the tapped one to a listener and then closes. It is built and shown like the title
 * popup, and its height is adjusted the same way on API level 24.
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

public class UpdateProfileType extends PopupWindow implements View.OnClickListener{
    public interface UpdateProfileTypeListener{
        /**
         * The reported string is the row's displayed text as set in the layout, so changing or
         * translating that text changes the value the listener receives.
         */
        void selectIndex(String type);
    }

    private TextView mBusinessText;
    private TextView mOtherText;
    private TextView mPersonalText;
    private UpdateProfileTypeListener mListener;
    /**
     * Unlike the title popup, this one passes the context to the PopupWindow constructor. The
     * listener may be null.
     */
    public UpdateProfileType(Context context, UpdateProfileTypeListener listener){
        super(context);
        View mainView  = LayoutInflater.from(context).inflate(R.layout.update_profile_type,null);
        mBusinessText = mainView.findViewById(R.id.update_profile_type_text_business);
        mOtherText = mainView.findViewById(R.id.update_profile_type_text_other);
        mPersonalText = mainView.findViewById(R.id.update_profile_type_text_personal);

        mBusinessText.setOnClickListener(this);
        mOtherText.setOnClickListener(this);
        mPersonalText.setOnClickListener(this);

        mListener = listener;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(mainView);
    }

    @Override
    public void onClick(View v) {
        // Each branch reads the text of the tapped view at click time; clicks from unknown views
        // are ignored.
        if(v == mBusinessText){
            if(mListener != null)
                mListener.selectIndex(mBusinessText.getText().toString());
            dismiss();
        }else if ( v == mOtherText){
            if(mListener != null)
                mListener.selectIndex(mOtherText.getText().toString());
            dismiss();
        }else if ( v == mPersonalText){
            if(mListener != null)
                mListener.selectIndex(mPersonalText.getText().toString());
            dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Exactly API 24 only: height = display height - anchor's global visible bottom. For
        // example, 2000 - 450 gives 1550 px, and that value persists for later shows.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
