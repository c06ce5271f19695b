/*
 * Shows a contact's phone numbers as rows in an inner layout and switches them between a read-only
 * mode and an edit mode. setData builds one row per PhoneBean and stores the listener. The edit
 * button reveals edit fields, delete icons and the add row, and save collects the changed numbers
 * and hands them to the listener. Each row carries its PhoneBean as its view tag, which every loop
 * uses to find phone rows. The view returns to read-only mode only through updateSuccess, addPhone
 * or deletePhoneSuceess, or when save finds nothing changed.
 */
package st.st.com.production.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import st.st.com.production.PhoneAddActivity;
import st.st.com.production.R;
import st.st.com.production.bean.PhoneBean;
import st.st.com.production.utils.PhoneUtil;
import st.st.com.production.widget.BackRemindDialog;

/**
 * 用来展示电话号码（可以进行编辑、删除、添加等操作）
 */

public class PhoneDetailView extends LinearLayout implements View.OnClickListener {


    /**
     * 标题栏右侧的编辑按钮
     */
    private ImageView mEditImage;

    /**
     * 标题栏右侧的保存按钮
     */
    private ImageView mSaveImage;

    /**
     * 电话号码展示的布局
     */
    private LinearLayout mPhoneLayout;


    /**
     * 底部添加电话按钮的布局
     */
    private View mAddLayout;

    /**
     * Set by setData; updatePhone calls it without a null check, so setData must run before the
     * save button is pressed.
     */
    private PhoneDetailListener mListener;

    public PhoneDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root makes the layout's views children of this LinearLayout,
        // so findViewById on the result finds them.
        View view = LayoutInflater.from(context).inflate(R.layout.phone_detail,this);
        mPhoneLayout = view.findViewById(R.id.phone_detial_text_personal_phone);
        mEditImage = view.findViewById(R.id.phone_detail_image_edit);
        mEditImage.setOnClickListener(this);
        mSaveImage = view.findViewById(R.id.phone_detail_image_save);
        mSaveImage.setOnClickListener(this);
        mAddLayout = view.findViewById(R.id.phone_detail_layout_add);
        mAddLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Save button: validates and submits the edited numbers through updatePhone.
        if (mSaveImage == view) {
            updatePhone();
        } else if (mEditImage == view) {
            // Enter edit mode: swap the edit button for the save button and show the add row.
            mEditImage.setVisibility(GONE);
            mSaveImage.setVisibility(VISIBLE);
            mAddLayout.setVisibility(VISIBLE);
            // 循环遍历所有的电话item，然后设置可编辑
            int childCount = mPhoneLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = mPhoneLayout.getChildAt(i);
                Object tag = childView.getTag();
                // Children without a PhoneBean tag are not phone rows and keep their visibility.
                if (tag != null && tag instanceof PhoneBean) {
                    EditText valueEdit = childView.findViewById(R.id.update_phone_edit_value);
                    TextView valueText = childView.findViewById(R.id.update_phone_text_value);
                    ImageView deleteImg = childView.findViewById(R.id.update_phone_image_delete);
                    valueEdit.setVisibility(VISIBLE);
                    valueText.setVisibility(GONE);
                    deleteImg.setVisibility(VISIBLE);
                }

            }
        } else if (mAddLayout == view) {
            // The context is cast to Activity, so this view must sit inside an Activity, and that
            // Activity receives the result under request code 22.
            Intent phonelistIntent = new Intent(getContext(), PhoneAddActivity.class);
            phonelistIntent.putExtra("name", "ADD NEW PHONE");
            ((Activity) (getContext())).startActivityForResult(phonelistIntent, 22);
        }
    }

    /**
     * 设置电话数据
     * @param data 后台返回的联系人数据
     * @param listener 回调监听
     */
    public void setData(List<PhoneBean> data, PhoneDetailListener listener) {
        // The listener is stored even when the list is null or empty, so save and delete still
        // reach the host.
        mListener = listener;
        if (data == null || data.size() == 0) {
            return;
        }
        // Rows are appended after any existing children; earlier rows are not removed first.
        for (int i = 0; i < data.size(); i++) {
            PhoneBean bean = data.get(i);
            View view = getItemView(bean, i + 1);
            // The item was inflated without a parent, so it gets full-width, wrap-height params
            // here before being added.
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mPhoneLayout.addView(view);
        }
    }

    /**
     * 获取每个电话号码的item
     * @param bean 电话号码的bean
     * @param i 第几个
     * @return 返回显示电话号码的item
     */
    private View getItemView(final PhoneBean bean, int i) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.update_phone, null);
        TextView typeText = view.findViewById(R.id.update_phone_text_name);
        EditText valueEdit = view.findViewById(R.id.update_phone_edit_value);
        final TextView valueText = view.findViewById(R.id.update_phone_text_value);
        // Mirrors every edit into the read-only text, so when edit mode ends the row shows the
        // typed value even if no save was sent.
        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                valueText.setText(editable.toString());
            }
        });
        final ImageView deleteImg = view.findViewById(R.id.update_phone_image_delete);
        // The label shows the type name looked up from the bean's type id.
        typeText.setText(PhoneUtil.getTypeName(bean.getTypeId()));
        valueEdit.setText(bean.getNumber());
        valueText.setText(bean.getNumber());
        // The tag links the row back to its bean; the other methods find rows and compare or
        // update numbers through it.
        view.setTag(bean);

        deleteImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping delete only asks for confirmation; the row stays until the host calls
                // deletePhoneSuceess.
                Object tag = view.getTag();
                if (tag != null && tag instanceof PhoneBean) {
                    final PhoneBean phoneBean = (PhoneBean) tag;
                    showDialog(phoneBean);
                }
            }
        });
        return view;
    }

    /**
     * 添加了一个电话号码
     * @param bean 新添加的电话号码的bean
     */
    public void addPhone(PhoneBean bean) {
        // 恢复成初始的状态
        mEditImage.setVisibility(VISIBLE);
        mSaveImage.setVisibility(GONE);
        mAddLayout.setVisibility(GONE);

        // Resets every row to read-only, as updateSuccess does; childCount is counted before the
        // new row is added and is passed as its index.
        int childCount = mPhoneLayout.getChildCount();
        // 恢复所有的状态为原始状态
        for (int i = 0; i < childCount; i++) {
            View childView = mPhoneLayout.getChildAt(i);
            Object tag = childView.getTag();
            if (tag != null && tag instanceof PhoneBean) {
                ImageView deleteImg = childView.findViewById(R.id.update_phone_image_delete);
                deleteImg.setVisibility(GONE);

                TextView valueText = childView.findViewById(R.id.update_phone_text_value);
                valueText.setVisibility(VISIBLE);

                EditText valueEdit = childView.findViewById(R.id.update_phone_edit_value);
                valueEdit.setVisibility(GONE);
            }
        }
        // 始终是将最新添加的电话号码添加在最后面
        View view = getItemView(bean, childCount);
        // Full-width params as in setData, then the new row goes after all existing children.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mPhoneLayout.addView(view);
    }

    /**
     * 编辑电话号码成功，或者没有编辑动作
     */
    public void updateSuccess() {
        // 恢复成初始的状态
        mEditImage.setVisibility(VISIBLE);
        mSaveImage.setVisibility(GONE);
        mAddLayout.setVisibility(GONE);

        // Hides each row's edit field and delete icon and shows its text, which the TextWatcher
        // has kept equal to the edit field.
        int childCount = mPhoneLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mPhoneLayout.getChildAt(i);
            Object tag = childView.getTag();
            if (tag != null && tag instanceof PhoneBean) {
                ImageView deleteImg = childView.findViewById(R.id.update_phone_image_delete);
                deleteImg.setVisibility(GONE);

                TextView valueText = childView.findViewById(R.id.update_phone_text_value);
                valueText.setVisibility(VISIBLE);

                EditText valueEdit = childView.findViewById(R.id.update_phone_edit_value);
                valueEdit.setVisibility(GONE);
            }
        }
    }

    /**
     * 更新所有编辑过的电话号码
     */
    private void updatePhone() {
        // A null result means a blank row was found, so the view stays in edit mode for
        // correction; an empty list means nothing changed, so edit mode ends at once.
        List<PhoneBean> data = getAllChangePhoneBean();
        if (data == null) {
            Toast.makeText(getContext(), "The phone number must not be empty", Toast.LENGTH_LONG).show();
        } else if (data.size() == 0) {
            Toast.makeText(getContext(), "The phone number has not changed", Toast.LENGTH_LONG).show();
            updateSuccess();
        } else {
            // The beans passed already hold their new numbers; the view stays in edit mode until
            // the host calls updateSuccess.
            mListener.updatePhone(data);
        }
    }

    /**
     * 删除某个电话成功
     * @param bean 被删除的电话bean
     */
    public void deletePhoneSuceess(PhoneBean bean) {
        // 移除对应的view
        int childCount = mPhoneLayout.getChildCount();
        // Rows are matched by phone id, and the loop stops after the first match, so at most one
        // row is removed.
        for (int i = 0; i < childCount; i++) {
            View childView = mPhoneLayout.getChildAt(i);
            Object tag = childView.getTag();
            if (tag != null && tag instanceof PhoneBean) {
                PhoneBean curPhoneBean = (PhoneBean) tag;
                if (curPhoneBean.getPhoneId() == bean.getPhoneId()) {
                    mPhoneLayout.removeView(childView);
                    break;
                }
            }
        }
        // 重置每个电话号码的标题
        childCount = mPhoneLayout.getChildCount();
        // Re-applies each remaining row's type label from its bean.
        for (int i = 0; i < childCount; i++) {
            View childView = mPhoneLayout.getChildAt(i);
            Object tag = childView.getTag();
            if (tag != null && tag instanceof PhoneBean) {
                PhoneBean curPhoneBean = (PhoneBean) tag;
                TextView typeText = childView.findViewById(R.id.update_phone_text_name);
                typeText.setText(""+PhoneUtil.getTypeName(curPhoneBean.getTypeId()));
            }
        }
        // Leaves edit mode after the removal.
        updateSuccess();
    }

    /**
     * 获取所有修改过的电话号码
     * @return 修改过的电话号码，有号码为空时返回null
     */
    public List<PhoneBean> getAllChangePhoneBean() {
        // Side effect: once no row is blank, changed beans get their new number, before the
        // listener reports success. A later call sees those rows as unchanged.
        int childCount = mPhoneLayout.getChildCount();
        // Parallel lists: numbers.get(i) is the new value for data.get(i).
        List<PhoneBean> data = new ArrayList<>();
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View childView = mPhoneLayout.getChildAt(i);
            Object tag = childView.getTag();
            if (tag != null && tag instanceof PhoneBean) {
                EditText valueEdit = childView.findViewById(R.id.update_phone_edit_value);
                // Trimmed before the check and the compare, so a row holding only spaces counts as
                // blank and " 555 " over a stored "555" counts as unchanged.
                String value = valueEdit.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    // Returns on the first blank row, before any bean has been given its new number.
                    return null;
                }
                PhoneBean phoneBean = (PhoneBean) tag;
                // Example: rows typed "111" and "222" over stored "111" and "200" give data =
                // [second bean] and numbers = ["222"].
                if (!value.equals(phoneBean.getNumber())) {
                    numbers.add(value);
                    data.add(phoneBean);
                }
            }
        }
        // Continuing the example, the second bean's number becomes "222" and the list of that one
        // bean is returned.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setNumber(numbers.get(i));
        }
        return data;
    }

    /**
     * Host callbacks: updatePhone gets the changed beans from save, and deletePhone gets the bean
     * confirmed in the delete dialog; neither call changes the rows by itself.
     */
    public interface PhoneDetailListener {
        public void updatePhone(List<PhoneBean> data);
        public void deletePhone(PhoneBean phoneBean);
    }

    /**
     * Holds the most recently built delete dialog; a new one is created on each delete tap.
     */
    private BackRemindDialog mDialog;

    /**
     * 展示删除对话框
     * @param phoneBean 要删除的电话bean
     */
    private void showDialog(final PhoneBean phoneBean) {
        // firstAction is the confirm path and forwards the bean only if a listener is set;
        // secondAction does nothing here.
        mDialog = new BackRemindDialog(getContext(), new BackRemindDialog.BackRemindListener() {
            @Override
            public void firstAction() {
                if (mListener != null) {
                    mListener.deletePhone(phoneBean);
                }
            }

            @Override
            public void secondAction() {
            }
        });
        mDialog.updateMessage("Confirm deleting phone？");
        mDialog.show();
    }

}
