/*
 * Adds a phone number to the signed-in user's contact through the Liferay phone service. onCreate
 * starts a request for the allowed phone types and keeps them in mPhoneTypes. Tapping the type row
 * slides those types up in a list over a mask, and picking one sets mCurPhoneType. The save menu
 * item checks that a number and a type are present. savePhone then sends the request and, on
 * success, returns the created phone to the caller as a PhoneBean extra named "object" with
 * RESULT_OK.
 */
package st.st.com.production;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liferay.mobile.android.callback.typed.JSONArrayCallback;
import com.liferay.mobile.android.callback.typed.JSONObjectCallback;
import com.liferay.mobile.android.service.JSONObjectWrapper;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.v71.listtype.ListTypeService;
import com.liferay.mobile.android.v71.phone.PhoneService;
import com.liferay.mobile.screens.context.SessionContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import st.st.com.production.adapter.PhoneTypeAdapter;
import st.st.com.production.bean.PhoneBean;
import st.st.com.production.bean.PhoneTypeBean;
import st.st.com.production.utils.DpUtil;

public class PhoneAddActivity extends BaseToolBarActivity {

    private static final String TAG = PhoneAddActivity.class.getName();

    @BindView(R.id.phone_add_text_number_value)
    EditText mNumberEdit;
    @BindView(R.id.phone_add_text_type_value)
    TextView mTypeText;
    @BindView(R.id.phone_add_check_primary)
    CheckBox mPrimaryCheckBox;
    @BindView(R.id.phone_add_text_extension_value)
    EditText mExtensionValue;

    @BindView(R.id.phone_add_recycler_options)
    RecyclerView mRecyclerView;
    @BindView(R.id.phone_add_layout_mask)
    View mMaskView;

    /**
     * Filled only by loadPhoneType's success callback, and empty until the type list arrives.
     */
    private List<PhoneTypeBean> mPhoneTypes = new ArrayList<>();
    /**
     * Set only when the user picks a type from the list; saving is refused while it is null.
     */
    private PhoneTypeBean mCurPhoneType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_add);
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, R.id.toolbar_title, "ADD NEW PHONE");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This wait is dismissed by either callback of loadPhoneType or by its catch block.
        showWait(getString(R.string.loading));
        loadPhoneType();
    }

    private void loadPhoneType() {
        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new JSONArrayCallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "load phone type failure: " + e.getMessage());
                e.printStackTrace();
                dismissWait();
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                dismissWait();
                // With no types returned, the list keeps its old contents, so pickPhoneType will
                // start another load.
                if (jsonArray == null || jsonArray.length() == 0) {
                    Log.w(TAG, "load phone type Success, but no result: " + jsonArray);
                    return;
                }
                // Clearing first keeps a repeated load from duplicating entries.
                mPhoneTypes.clear();
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object item = jsonArray.get(i);
                        JSONObject jsonObject = (JSONObject) item;
                        PhoneTypeBean phoneTypeBean = new PhoneTypeBean(jsonObject);
                        mPhoneTypes.add(phoneTypeBean);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });

        ListTypeService service = new ListTypeService(session);
        try {
            // The class name string selects the list of phone types kept for contacts.
            service.getListTypes("com.liferay.portal.kernel.model.Contact.phone");
        } catch (Exception e) {
            e.printStackTrace();
            dismissWait();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        // Returning true makes the save menu appear.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The checks run in order: an empty number is reported before a missing type, and neither
        // case sends a request.
        if (item.getItemId() == R.id.action_save) {
            String number = mNumberEdit.getText().toString();
            if (TextUtils.isEmpty(number)) {
                showToast("The number must not be empty");
                return true;
            }
            if (mCurPhoneType == null) {
                showToast("The type must not be empty");
                return true;
            }
            savePhone(number);
            // The save item is consumed in every case, so the base class never handles it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.phone_add_layout_type)
    public void pickPhoneType() {
        // While no types are loaded, this starts a new load and asks the user to try again, and no
        // list is shown.
        if (mPhoneTypes == null || mPhoneTypes.size() == 0) {
            loadPhoneType();
            showToast("Loading the type failed, try again later！");
            return;
        }

        PhoneTypeAdapter adapter = new PhoneTypeAdapter(mPhoneTypes, new PhoneTypeAdapter.PhoneTypeListener() {
            @Override
            public void itemClickOption(PhoneTypeBean phoneTypeBean, String showName) {
                mCurPhoneType = phoneTypeBean;
                mRecyclerView.setVisibility(View.GONE);
                mMaskView.setVisibility(View.GONE);
                mTypeText.setText(showName);
            }
        }, this);
        mRecyclerView.setAdapter(adapter);
        // Each row is given 42dp. For example, with 3 types and dip2px returning 84, the list is 3
        // × 84 = 252 px tall.
        int totalHeight = mPhoneTypes.size() * DpUtil.dip2px(this, 42);
        RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        ps.height = totalHeight;
        mRecyclerView.setLayoutParams(ps);
        mMaskView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The list starts one full list height below its place and slides up to 0 over 500 ms.
        ObjectAnimator downAni = ObjectAnimator.ofFloat(mRecyclerView, "translationY", totalHeight, 0);
        downAni.setDuration(500);
        downAni.start();
    }

    @Override
    public void onBackPressed() {
        // The mask is visible only while the type list is open, so Back closes the list instead of
        // leaving the screen.
        if (mMaskView.getVisibility() == View.VISIBLE) {
            hintMaskOptionView();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.phone_add_layout_mask)
    public void hintMaskOptionView() {
        mMaskView.setVisibility(View.GONE);
        // The list is made INVISIBLE here but GONE after a pick; either way it is hidden.
        mRecyclerView.setVisibility(View.INVISIBLE);
    }


    private void savePhone(final String number) {
        // The extension is trimmed, while the number is sent exactly as typed.
        String extension = mExtensionValue.getText().toString().trim();
        showWait(getString(R.string.adding));
        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new JSONObjectCallback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                dismissWait();
                showToast("Add phone fail");
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                dismissWait();
                showToast("Add phone success");

                Intent resultIntent = new Intent();
                PhoneBean phoneBean = new PhoneBean(jsonObject);
                // putExtra with an object compiles only for Parcelable or Serializable values, so
                // PhoneBean must be one of them.
                resultIntent.putExtra("object", phoneBean);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        });
        PhoneService phoneService = new PhoneService(session);
        // contactId is read from the current user as a string and parsed to the long classPK; a
        // non-numeric value throws NumberFormatException outside the try below.
        String contactId = SessionContext.getCurrentUser().getString("contactId");
        long classPK = Long.parseLong(contactId);
        try {
            // Attaches the phone to the Contact entity with key classPK, using the chosen type's
            // list type id and the primary flag; the wrapper carries an empty service-context
            // object.
            phoneService.addPhone("com.liferay.portal.kernel.model.Contact", classPK, number, extension, mCurPhoneType.getListTypeId(),
                    mPrimaryCheckBox.isChecked(), new JSONObjectWrapper(new JSONObject()));
        } catch (Exception e) {
            // A failure to send shows the same toast as a failed response.
            e.printStackTrace();
            dismissWait();
            showToast("Add phone fail");
        }

    }
}
