/*
 * A focusable popup that offers three address types. showAsDropDown stores the bean to edit and
 * opens the popup. A tap on an option writes that option's type id into the bean, passes the
 * option's label and the bean to the listener, and then dismisses the popup.
 */
package st.st.com.production.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import st.st.com.production.R;
import st.st.com.production.bean.AddressBean;
import st.st.com.production.utils.DpUtil;

public class AddressTypeView extends PopupWindow implements View.OnClickListener{

	private Context mContext;
	
	private TextView mBusinessText;
	
	private TextView mPersonalText;
	
	private TextView mOtherText;
	
	/**
	 * Type ids written into the bean through setTypeId; they do not follow declaration order,
	 * since other is 11001 and personal is 11002.
	 */
	private final int TYPE_BUSINESS = 11000;
	
	private final int TYPE_PERSONAL = 11002;
	
	private final int TYPE_OTHER = 11001;
	
	private AddressTypeListener mListener;
	
	private AddressBean mAddressBean;
	
	public AddressTypeView(Context context, AddressTypeListener listener) {
		mListener = listener;
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.update_peofile_address_type, null);
		mBusinessText = view.findViewById(R.id.update_profile_address_type_text_business);
		mPersonalText = view.findViewById(R.id.update_profile_address_type_text_personal);
		mOtherText = view.findViewById(R.id.update_profile_address_type_text_other);
		
		mBusinessText.setOnClickListener(this);
		mPersonalText.setOnClickListener(this);
		mOtherText.setOnClickListener(this);
		
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		
		this.setFocusable(true);
		this.setTouchable(true);
		
		this.setBackgroundDrawable(new BitmapDrawable());
		
		this.setContentView(view);
	}

	/**
	 * mAddressBean is read here, so showAsDropDown(View, AddressBean) must run first. Without a
	 * listener the bean is left unchanged, but the popup still closes.
	 */
	@Override
	public void onClick(View v) {
		if(v == mBusinessText){
			if(mListener != null){
				mAddressBean.setTypeId(TYPE_BUSINESS);
				mListener.selectAddressType(mBusinessText.getText().toString(), mAddressBean);
			}
		}else if(v == mPersonalText){
			if(mListener != null){
				mAddressBean.setTypeId(TYPE_PERSONAL);
				mListener.selectAddressType(mPersonalText.getText().toString(), mAddressBean);
			}
		}else if(v == mOtherText){
			if(mListener != null){
				mAddressBean.setTypeId(TYPE_OTHER);
				mListener.selectAddressType(mOtherText.getText().toString(), mAddressBean);
			}
		}
		
		this.dismiss();
	}
	
	/**
	 * Anchors below parent with a negative y offset, which lifts the popup by twice 40dp, that is,
	 * 80dp converted to pixels.
	 */
	public void showAsDropDown(View parent, AddressBean addressBean){
		mAddressBean = addressBean;
		super.showAsDropDown(parent, 0, -DpUtil.dip2px(mContext, 40f) * 2);
	}
	
	/**
	 * Receives the tapped option's displayed text together with the bean that now holds the new
	 * type id.
	 */
	public interface AddressTypeListener{
		void selectAddressType(String addressType, AddressBean addressBean);
	}

}
