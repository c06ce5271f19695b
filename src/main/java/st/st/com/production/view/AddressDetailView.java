/*
 * A vertical panel that lists address rows, with an edit/save toggle. Each row is inflated from a
 * layout and tagged with its AddressBean; every method uses that tag to find rows, match them by
 * addressId and skip untagged children. Taps on a row or on its delete icon go out through
 * AddressDetailListener. The caller reports results back through addAddressSuccess,
 * updateAddressUsccess and deleteAddressSuceess, which reset the toggle and redraw rows.
 * mAddressDatas is a list kept beside the rows: setDatas seeds it, and the add and update
 * callbacks change it.
 */
package st.st.com.production.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import st.st.com.production.AddressDetailActivity;
import st.st.com.production.R;
import st.st.com.production.bean.AddressBean;
import st.st.com.production.widget.BackRemindDialog;

public class AddressDetailView extends LinearLayout implements View.OnClickListener{

	/**
	 * Parent of the address rows; the loops over it act only on children whose tag is an
	 * AddressBean.
	 */
	private LinearLayout mContainerLayout;

	private View mAddView;
	
	private List<AddressBean> mAddressDatas;
	
	private AddressDetailListener mListener;
	
	private ImageView mEditImage;
	
	private ImageView mSaveImage;
	
	private BackRemindDialog mDialog;
	
	public AddressDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.address_detail, this);
		mContainerLayout = view.findViewById(R.id.address_detail_layout_container);
		mAddView = view.findViewById(R.id.address_detail_layout_add);
		mAddView.setOnClickListener(this);
		mEditImage = view.findViewById(R.id.address_detail_image_edit);
		mEditImage.setOnClickListener(this);
		mSaveImage = view.findViewById(R.id.address_detail_image_save);
		mSaveImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Edit mode shows the add entry, swaps the edit icon for the save icon and reveals every
		// row's delete icon; save mode reverses all three.
		if(v == mEditImage){
			mAddView.setVisibility(View.VISIBLE);
			mEditImage.setVisibility(View.GONE);
			mSaveImage.setVisibility(View.VISIBLE);
			int childCount = mContainerLayout.getChildCount();
			for(int i = 0; i < childCount; i ++){
				View childView = mContainerLayout.getChildAt(i);
				Object tag = childView.getTag();
				if(tag != null && tag instanceof AddressBean){
					ImageView deleteImage = childView.findViewById(R.id.update_address_text_image_delete);
					deleteImage.setVisibility(View.VISIBLE);
				}
			}
		}else if(mSaveImage == v){
			mAddView.setVisibility(View.GONE);
			mEditImage.setVisibility(View.VISIBLE);
			mSaveImage.setVisibility(View.GONE);
			int childCount = mContainerLayout.getChildCount();
			for(int i = 0; i < childCount; i ++){
				View childView = mContainerLayout.getChildAt(i);
				Object tag = childView.getTag();
				if(tag != null && tag instanceof AddressBean){
					ImageView deleteImage = childView.findViewById(R.id.update_address_text_image_delete);
					deleteImage.setVisibility(View.GONE);
				}
			}
		}else if(v == mAddView){
			// getContext() is cast to Activity, so this view must sit in an Activity's layout; the
			// result for request code 20 is delivered to that Activity, not to this view.
			Intent intent = new Intent(getContext(), AddressDetailActivity.class);
			intent.putExtra("name", "Add New Address");
			((Activity) getContext()).startActivityForResult(intent, 20);
		}
	}
	
	/**
	 * The listener is stored even when the list is null or empty, and in that case nothing else
	 * changes. Rows already present with the same addressId are skipped, so a repeat call only
	 * appends new addresses, each labelled with its one-based list position.
	 */
	public void setDatas(List<AddressBean> addressDatas, AddressDetailListener listener){
		mListener = listener;
		if(addressDatas == null || addressDatas.size() == 0){
			return;
		}else{
			mAddressDatas = addressDatas;
			for(int i = 0; i < addressDatas.size(); i ++){
				if(!existInView(addressDatas.get(i))){
					View itemView = getItemView(addressDatas.get(i), i + 1);
					mContainerLayout.addView(itemView);
				}
			}
		}
	}
	
	/**
	 * Matches by addressId only, so a bean with changed fields but the same id still counts as
	 * present.
	 */
	private boolean existInView(AddressBean addressBean){
		boolean exist = false;
		int childCount = mContainerLayout.getChildCount();
		for(int i = 0; i < childCount; i ++){
			View childView = mContainerLayout.getChildAt(i);
			Object tag = childView.getTag();
			if(tag != null && tag instanceof AddressBean){
				AddressBean tagBean = (AddressBean) tag;
				if(tagBean.getAddressId() == addressBean.getAddressId()){
					return true;
				}
			}
		}
		
		return exist;
	}
	
	/**
	 * Inflated without a parent, so the row is sized by the container once added. A tap on the row
	 * hands the bean and its current label text to the listener; a tap on the delete icon asks for
	 * confirmation first.
	 */
	private View getItemView(AddressBean addressBean, int index){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.update_address, null);
		final TextView nameText = view.findViewById(R.id.update_address_text_name);
		ImageView deleteImage = view.findViewById(R.id.update_address_text_image_delete);
		deleteImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Object tag = view.getTag();
				if(tag != null && tag instanceof AddressBean){
					showDialog(addressBean);
				}
			}
		});
		String nameIndex = "" + index;
		nameText.setText("ADDRESS " + nameIndex);
		view.setTag(addressBean);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null){
					AddressBean bean = (AddressBean) v.getTag();
					mListener.goUpdateAddressView(bean, nameText.getText().toString());
				}
			}
		});
		
		return view;
	}

	public void addAddressSuccess(AddressBean addressBean) {
		mEditImage.setVisibility(View.VISIBLE);
		mSaveImage.setVisibility(View.GONE);
		mAddView.setVisibility(View.GONE);
		int childCount = mContainerLayout.getChildCount();
		for(int i = 0; i < childCount; i ++){
			View childView = mContainerLayout.getChildAt(i);
			Object tag = childView.getTag();
			if(tag != null && tag instanceof AddressBean){
				ImageView deleteImage = childView.findViewById(R.id.update_address_text_image_delete);
				deleteImage.setVisibility(View.GONE);
			}
		}
		// The new row's number is the container's child count, taken before the add.
		View view = getItemView(addressBean, childCount);
		if(mAddressDatas == null || mAddressDatas.size() <= 0){
			mAddressDatas = new ArrayList<>();
		}
		mAddressDatas.add(addressBean);
		mContainerLayout.addView(view);
	}

	/**
	 * Leaves edit mode. For each tagged row, it swaps the bean in mAddressDatas that has the same
	 * addressId and re-tags the matching row, so a later tap passes the new data. The replacement
	 * is appended at the end, so list order can differ from row order.
	 */
	public void updateAddressUsccess(AddressBean addressBean) {
		mEditImage.setVisibility(View.VISIBLE);
		mSaveImage.setVisibility(View.GONE);
		mAddView.setVisibility(View.GONE);
		int childCount = mContainerLayout.getChildCount();
		for(int i = 0; i < childCount; i ++){
			View childView = mContainerLayout.getChildAt(i);
			Object tag = childView.getTag();
			if(tag != null && tag instanceof AddressBean){
				ImageView deleteImage = childView.findViewById(R.id.update_address_text_image_delete);
				deleteImage.setVisibility(View.GONE);
				int size = mAddressDatas.size();
				if(mAddressDatas == null || size <= 0){
					continue;
				}else{
					for(int j = 0; j < size; j ++){
						AddressBean tagBean = mAddressDatas.get(j);
						if(tagBean.getAddressId() == addressBean.getAddressId()){
							mAddressDatas.remove(tagBean);
							mAddressDatas.add(addressBean);
							if(((AddressBean) tag).getAddressId() == addressBean.getAddressId()){
								childView.setTag(addressBean);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Removes the first row whose addressId matches. It then hides the delete icons and renumbers
	 * the rows by child index with two-digit padding, so index 3 reads ADDRESS 03, while the save
	 * icon stays shown and the edit icon stays hidden.
	 */
	public void deleteAddressSuceess(AddressBean addressBean) {
		int childCount = mContainerLayout.getChildCount();
		for(int i = 0; i < childCount; i ++){
			View childView = mContainerLayout.getChildAt(i);
			Object tag = childView.getTag();
			if(tag != null && tag instanceof AddressBean){
				AddressBean deleteAddressBean = (AddressBean) tag;
				if(deleteAddressBean.getAddressId() == addressBean.getAddressId()){
					mContainerLayout.removeView(childView);
					break;
				}
			}
		}
		mEditImage.setVisibility(View.GONE);
		mSaveImage.setVisibility(View.VISIBLE);
		mAddView.setVisibility(View.GONE);
		childCount = mContainerLayout.getChildCount();
		for(int i = 0; i < childCount; i ++){
			View childView = mContainerLayout.getChildAt(i);
			Object tag = childView.getTag();
			if(tag != null && tag instanceof AddressBean){
				ImageView deleteImage = childView.findViewById(R.id.update_address_text_image_delete);
				deleteImage.setVisibility(View.GONE);
				TextView nameText = childView.findViewById(R.id.update_address_text_name);
				String nameIndex;
				if(i < 10){
					nameIndex = "0" + i;
				}else{
					nameIndex = "" + i;
				}
				nameText.setText("ADDRESS " + nameIndex);
			}
		}
	}
	
	/**
	 * Confirming forwards the bean to deleteAddress; the row stays until deleteAddressSuceess is
	 * called. The second action does nothing.
	 */
	private void showDialog(final AddressBean addressBean){
		mDialog = new BackRemindDialog(getContext(), new BackRemindDialog.BackRemindListener() {
			
			@Override
			public void firstAction() {
				if(mListener != null){
					mListener.deleteAddress(addressBean);
				}
			}
			
			@Override
			public void secondAction() {
				
			}
		});
		mDialog.updateMessage("Confirm deleting address\uff1f");
		mDialog.show();
	}
	
	/**
	 * Callbacks for a row tap, which receives the bean and its label text, and for a confirmed
	 * delete.
	 */
	public interface AddressDetailListener{
		void goUpdateAddressView(AddressBean addressBean, String name);
		
		void deleteAddress(AddressBean addressBean);
	}
}
