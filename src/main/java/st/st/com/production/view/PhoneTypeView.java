/*
 * Popup menu listing six phone types. Tapping one sends that type's PhoneUtil constant and its
 * name from PhoneUtil.getTypeName to the listener, then closes the popup. showAsDropDown is
 * overridden to shift the popup upward so it overlaps its anchor, using a pixel value that
 * DpUtil.dip2px returns for 40.
 */
package st.st.com.production.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import st.st.com.production.R;
import st.st.com.production.utils.DpUtil;
import st.st.com.production.utils.PhoneUtil;

/**
 * 电话号码类型选择框
 */

public class PhoneTypeView extends PopupWindow implements View.OnClickListener {

    /**
     * Business Text
     */
    private TextView mBusinessText;

    /**
     * Mobile Phone Text
     */
    private TextView mMobileText;

    /**
     * Other Text
     */
    private TextView mOtherText;

    /**
     * Pager Text
     */
    private TextView mPagerText;

    /**
     * Personal Text
     */
    private TextView mPersonalText;

    /**
     * TTY Text
     */
    private TextView mTTYText;

    /**
     * Kept only for the pixel conversion in showAsDropDown.
     */
    private Context mContext;
    private PhoneTypeListener mListener;

    public PhoneTypeView(Context context, PhoneTypeListener listener) {
        mListener = listener;
        mContext = context;
        // Inflated without a parent because the view becomes the popup's content at the end of the
        // constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.update_phone_add,null);
        mBusinessText = view.findViewById(R.id.phone_add_text_business);
        mMobileText = view.findViewById(R.id.phone_add_text_mobile_phone);
        mOtherText = view.findViewById(R.id.phone_add_text_other);
        mPagerText = view.findViewById(R.id.phone_add_text_pager);
        mPersonalText = view.findViewById(R.id.phone_add_text_personal);
        mTTYText = view.findViewById(R.id.phone_add_text_tiy);
        mBusinessText.setOnClickListener(this);
        mMobileText.setOnClickListener(this);
        mOtherText.setOnClickListener(this);
        mPagerText.setOnClickListener(this);
        mPersonalText.setOnClickListener(this);
        mTTYText.setOnClickListener(this);
        // Wrap-content size, with focus and touch enabled so the popup receives input while shown.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        // A background is set; on older Android versions PopupWindow closes on an outside touch or
        // the back key only when it has one.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // Each label maps to one type constant, and its name is looked up from that same constant,
        // so the name and id sent together always match.
        if (v == mBusinessText) {
            if (mListener != null) {
                mListener.selectPhoneType(PhoneUtil.getTypeName(PhoneUtil.PHONE_TYPE_BUSINESS), PhoneUtil.PHONE_TYPE_BUSINESS);
            }
        } else if (v == mMobileText) {
            if (mListener != null) {
                mListener.selectPhoneType(PhoneUtil.getTypeName(PhoneUtil.PHONE_TYPE_MOBILE), PhoneUtil.PHONE_TYPE_MOBILE);
            }
        } else if (v == mOtherText) {
            if (mListener != null) {
                mListener.selectPhoneType(PhoneUtil.getTypeName(PhoneUtil.PHONE_TYPE_OTHER), PhoneUtil.PHONE_TYPE_OTHER);
            }
        } else if (v == mPagerText) {
            if (mListener != null) {
                mListener.selectPhoneType(PhoneUtil.getTypeName(PhoneUtil.PHONE_TYPE_PAGER), PhoneUtil.PHONE_TYPE_PAGER);
            }
        } else if (v == mPersonalText) {
            if (mListener != null) {
                mListener.selectPhoneType(PhoneUtil.getTypeName(PhoneUtil.PHONE_TYPE_PERSONAL), PhoneUtil.PHONE_TYPE_PERSONAL);
            }
        } else if (v == mTTYText) {
            if (mListener != null) {
                mListener.selectPhoneType(PhoneUtil.getTypeName(PhoneUtil.PHONE_TYPE_TTY), PhoneUtil.PHONE_TYPE_TTY);
            }
        }
        // Closes after any tap, even when the listener is null or the view matched no label.
        dismiss();
    }

    /**
     * type is the display name and id is the matching PhoneUtil constant.
     */
    public interface PhoneTypeListener {
        public void selectPhoneType(String type, int id);
    }


    @Override
    public void showAsDropDown(View anchor) {
        // Example: if dip2px returns 120, the y offset is -6 * 120 / 3 = -240, so the popup opens
        // 240 pixels above the anchor's bottom edge; multiplying before dividing keeps the result
        // exact for any value divisible by 3.
        int dipHeight = DpUtil.dip2px(mContext, 40);
        super.showAsDropDown(anchor, 0, -6 * dipHeight / 3);
    }
}
