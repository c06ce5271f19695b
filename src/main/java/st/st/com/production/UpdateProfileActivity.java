/*
 * Shows the signed-in user's profile for editing. Text fields, a masked user id and the portrait
 * are filled from the UserManager user, and then one chain of remote calls runs: loadIDs,
 * loadTitleName, loadSuffixName, loadPhones, loadAddress. Each step hands over to the next on
 * success, on failure and on a caught exception, so a single failing lookup does not block the
 * phone and address lists. Each step first checks isDestroyed, so the chain stops once the
 * activity is gone. The phone and address views call back through the listener methods to update,
 * delete or edit entries; deletes report back through mHandler, and address edits return through
 * onActivityResult.
 */
package st.st.com.production;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.liferay.mobile.android.callback.Callback;
import com.liferay.mobile.android.callback.typed.JSONArrayCallback;
import com.liferay.mobile.android.callback.typed.JSONObjectCallback;
import com.liferay.mobile.android.http.Response;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.v71.address.AddressService;
import com.liferay.mobile.android.v71.contact.ContactService;
import com.liferay.mobile.android.v71.listtype.ListTypeService;
import com.liferay.mobile.android.v71.phone.PhoneService;
import com.liferay.mobile.screens.base.interactor.listener.CacheListener;
import com.liferay.mobile.screens.context.SessionContext;
import com.liferay.mobile.screens.context.User;
import com.liferay.mobile.screens.userportrait.UserPortraitListener;
import com.liferay.mobile.screens.userportrait.UserPortraitScreenlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import st.st.com.production.app.STApplication;
import st.st.com.production.bean.AddressBean;
import st.st.com.production.bean.CountryBean;
import st.st.com.production.bean.PhoneBean;
import st.st.com.production.bean.RegionBean;
import st.st.com.production.controler.UserManager;
import st.st.com.production.view.AddressDetailView;
import st.st.com.production.view.PhoneDetailView;
import st.st.com.production.view.UpdateProfileSuffix;
import st.st.com.production.view.UpdateProfileTitle;

/**
 * Acts as the listener for the portrait screenlet, the phone and address detail views and the
 * screenlet cache, so all their callbacks arrive in this one activity.
 */
public class UpdateProfileActivity extends BaseToolBarActivity implements UserPortraitListener, PhoneDetailView.PhoneDetailListener,
        AddressDetailView.AddressDetailListener, CacheListener {

    private final static String TAG = UpdateProfileActivity.class.getName();

    @BindView(R.id.people_detail_image_head)
    UserPortraitScreenlet screenlet;                      //user portrait

    @BindView(R.id.people_detial_edit_name)
    TextView mNameEdit;
    @BindView(R.id.people_detial_edit_email)
    TextView mEmailEdit;
    @BindView(R.id.people_detial_edit_userid)
    TextView mUserIdEdit;
    @BindView(R.id.people_detial_edit_first_name)
    TextView mFirstNameEdit;
    @BindView(R.id.people_detial_edit_last_name)
    TextView mLastNameEdit;
    @BindView(R.id.people_detial_edit_title)
    TextView mTitleText;
    @BindView(R.id.people_detial_edit_suffix)
    TextView mSuffixText;
    @BindView(R.id.people_detial_edit_job_title)
    TextView mJobTitleText;
    @BindView(R.id.update_profile_recycler_options)
    RecyclerView mRecyclerView;
    @BindView(R.id.update_profile_layout_phone)
    PhoneDetailView mPhoneDetailView;
    @BindView(R.id.update_profile_layout_address)
    AddressDetailView mAddressDetailView;
    @BindView(R.id.update_profile_layout_container)
    LinearLayout mContainerLayout;
    @BindView(R.id.update_profile_layout_mask)
    View mMaskView;

    /**
     * Filled by loadAddress from the server response and then handed to the address view as its
     * data.
     */
    private List<AddressBean> mAddressLists = new ArrayList<>();
    private List<CountryBean> mAllCountries = new ArrayList<>();
    private HashMap<String, CountryBean> mCountryMap = new HashMap<>();
    private HashMap<String, List<RegionBean>> mCountryRegionMaps = new HashMap<>();
    private List<RegionBean> mAllRegions = new ArrayList<>();
    private HashMap<String, RegionBean> mRegionMap = new HashMap<>();

    /**
     * Pickers whose selection callback writes the chosen name straight into mTitleText or
     * mSuffixText, overriding whatever the profile load wrote there.
     */
    private UpdateProfileTitle mTitleView;
    private UpdateProfileSuffix mSuffixView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, R.id.toolbar_title, "Update Profile");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mTitleView = new UpdateProfileTitle(this, new UpdateProfileTitle.UpdateProfileTitleListener() {
            @Override
            public void selectIndex(String name) {
                mTitleText.setText(name);
            }
        });
        mSuffixView = new UpdateProfileSuffix(this, new UpdateProfileSuffix.UpdateProfileSuffixListener() {
            @Override
            public void selectIndex(String name) {
                mSuffixText.setText(name);
            }
        });

        // Without a user nothing is filled in and no remote calls start, so the screen stays
        // empty.
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            mNameEdit.setText(user.getScreenName());
            mEmailEdit.setText(user.getEmail());

            mTitleText.setText(user.getTitle());
            mJobTitleText.setText(user.getJobTitle());
            mFirstNameEdit.setText(user.getFirstName());
            mLastNameEdit.setText(user.getLastName());

            // mask all but the last two digits of the user id
            String userId = "" + user.getId();
            // Worked example: id 12345 has length 5, so the loop runs for i = 2, 3, 4 and appends
            // three stars, and the field shows "***45", which has the same length as the real id.
            StringBuilder maskedId = new StringBuilder();
            // Ids of one or two digits are shown unmasked because there is nothing left to hide
            // after keeping the last two.
            if (userId.length()>2){
                for (int i=2;i<userId.length();i++){
                    maskedId.append("*");
                }
                mUserIdEdit.setText(maskedId + userId.substring(userId.length()-2));
            }else {
                mUserIdEdit.setText("" + user.getId());
            }

            // The screenlet is given the session user id, not user.getId(), so the portrait comes
            // from the current session.
            screenlet.setUserId(SessionContext.getUserId());
            screenlet.setListener(this);
            screenlet.setCacheListener(this);
            screenlet.loadLoggedUserPortrait();

            // Starts the sequential chain; later steps run from inside the callbacks, never from
            // here directly.
            loadIDs(user);
        }
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        // Reports a screen view under the fixed name "update_profile" to the application's
        // analytics tracker each time the screen becomes visible.
        STApplication.getInstances().getDefaultTracker().setScreenName("update_profile");
        STApplication.getInstances().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onBackPressed() {
        // A visible mask means the options list is open, so Back closes it instead of leaving the
        // screen.
        if (mMaskView.getVisibility() == View.VISIBLE) {
            hintOptions();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Also bound as the click handler of the mask, so tapping outside the list closes it; the list
     * is made INVISIBLE rather than GONE, so it keeps its layout space.
     */
    @OnClick(R.id.update_profile_layout_mask)
    public void hintOptions() {
        mMaskView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only logs; the returned value goes back to the screenlet unchanged.
     */
    @Override
    public Bitmap onUserPortraitLoadReceived(Bitmap bitmap) {
        Log.i(TAG, "onUserPortraitLoadReceived");
        return null;
    }

    @Override
    public void onUserPortraitUploaded() {
        Log.i(TAG, "onUserPortraitUploaded");
    }

    /**
     * Every screenlet error is logged, but only the exact userAction "portrait failed to upload"
     * shows a toast to the user.
     */
    @Override
    public void error(Exception e, String userAction) {
        Log.e(TAG, "error msg: " + e.getMessage());
        Log.e(TAG, "  userAction: " + userAction);
        if ("portrait failed to upload".equals(userAction)) {
            showToast("Error encountered when uploading(userAction:" + userAction + "). Please contact support for assistance.");
        }
    }

    /**
     * Capitalises the first letter and adds a period, e.g. "mr" becomes "Mr." and "x" becomes
     * "X."; empty input and the literal string "null" leave the field as it was.
     */
    private void showTitle(String name) {
        if (!TextUtils.isEmpty(name) && !"null".equals(name)) {
            String showName;
            if (name.length() > 1) {
                showName = name.substring(0, 1).toUpperCase() + name.substring(1) + ".";
            } else {
                showName = name.toUpperCase() + ".";
            }
            mTitleText.setText(showName);
        }
    }

    /**
     * Roman-numeral suffixes "ii", "iii" and "iv" become uppercase with no period ("iii" becomes
     * "III"); anything else is capitalised with a period, e.g. "jr" becomes "Jr.".
     */
    private void showSuffix(String suffix) {
        if (!TextUtils.isEmpty(suffix) && !"null".equals(suffix)) {
            String showSuffix;

            if ("ii".equals(suffix) || "iii".equals(suffix) || "iv".equals(suffix)) {
                mSuffixText.setText(suffix.toUpperCase());
            } else {
                if (suffix.length() > 1) {
                    showSuffix = suffix.substring(0, 1).toUpperCase() + suffix.substring(1) + ".";
                } else {
                    showSuffix = suffix.toUpperCase() + ".";
                }
                mSuffixText.setText(showSuffix);
            }
        }
    }

    /**
     * First step of the chain: fetches the contact to learn its prefix and suffix list-type ids,
     * then passes them to loadTitleName; every failure path jumps straight to loadPhones.
     */
    private void loadIDs(final User user) {
        Log.i(TAG, "loadIDs");
        // Guards against starting network work after the activity is destroyed; this branch ends
        // the whole chain.
        if (isDestroyed()) {
            Log.i(TAG, "activity is destroyed!");
        } else {
            Log.i(TAG, "  user: " + user);
            Log.i(TAG, "  contactId: " + user.getString("contactId"));
            // contactId is read as a string attribute of the user and parsed, so it must hold a
            // numeric value.
            final long contactId = Long.parseLong(user.getString("contactId"));

            // A contactId of -1 is treated as "no contact", so the title and suffix lookups are
            // skipped.
            if (contactId == -1) {
                loadPhones(user);
                return;
            }

            // A fresh session per request lets each step install its own callback without
            // replacing another step's.
            Session session = SessionContext.createSessionFromCurrentSession();
            session.setCallback(new JSONObjectCallback() {

                @Override
                public void onFailure(Exception e) {
                    Log.e(TAG, "loadIDs onFailure: " + e.getMessage());
                    Log.e(TAG, "  contactId: " + contactId);
                    loadPhones(user);
                }

                @Override
                public void onSuccess(JSONObject result) {
                    Log.i(TAG, "loadIDs onSuccess");
                    Log.i(TAG, "  result: " + result);
                    try {
                        // getInt throws if either key is missing, which lands in the catch and
                        // skips the title and suffix lookups together.
                        int prefixId = result.getInt("prefixId");
                        int suffixId = result.getInt("suffixId");

                        loadTitleName(user,prefixId,suffixId);
                    } catch (Exception e) {
                        Log.e(TAG, "loadIDs result format exception");
                        Log.e(TAG, "  exception: " + e.getMessage());
                        loadPhones(user);
                    }
                }

            });

            // A synchronous exception while sending means the callback will not fire, so the chain
            // is continued here by hand.
            try {
                ContactService contactService = new ContactService(session);
                contactService.getContact(contactId);
            } catch (Exception e) {
                Log.e(TAG, "contactService.getContact exception");
                Log.e(TAG, "  exception: " + e.getMessage());
                loadPhones(user);
            }
        }
    }

    /**
     * Second step: resolves prefixId to a display name through ListTypeService and shows it with
     * showTitle; every path goes on to loadSuffixName.
     */
    private void loadTitleName(final User user,final int prefixId,final int suffixId){
        Log.i(TAG, "loadTitleName");
        if (isDestroyed()) {
            Log.i(TAG, "activity is destroyed!");
        }else {
            Log.i(TAG, "  prefixId: " + prefixId);
            Log.i(TAG, "  suffixId: " + suffixId);

            // A negative id means no title is set, so no request is sent.
            if (prefixId < 0) {
                Log.e(TAG, "  prefixId < 0");
                loadSuffixName(user, suffixId);
                return;
            }

            Session session = SessionContext.createSessionFromCurrentSession();
            session.setCallback(new JSONObjectCallback() {
                @Override
                public void onFailure(Exception e) {
                    Log.e(TAG, "loadTitleName onFailure：" + e.getMessage());
                    Log.e(TAG, "  prefixId：" + prefixId);
                    loadSuffixName(user, suffixId);
                }

                @Override
                public void onSuccess(JSONObject result) {
                    Log.i(TAG, "listTypeService.getListType onSuccess");
                    // The next step is started before parsing, so a missing "name" key only loses
                    // the title, never the rest of the chain.
                    loadSuffixName(user, suffixId);
                    try {
                        String titleName = result.getString("name");
                        showTitle(titleName);
                    } catch (Exception e) {
                        Log.e(TAG, "  getListType result exception：" + e);
                    }
                }
            });

            // The catch covers errors thrown while sending; the callback then never fires, so the
            // suffix lookup is started here instead.
            try {
                ListTypeService listTypeService = new ListTypeService(session);
                listTypeService.getListType(prefixId);
            } catch (Exception e) {
                Log.e(TAG, "listTypeService.getListType: " + e);
                loadSuffixName(user, suffixId);
            }
        }
    }

    /**
     * Third step: same pattern as loadTitleName, but for the suffix, and every path goes on to
     * loadPhones.
     */
    private void loadSuffixName(final User user,final int suffixId){
        if (isDestroyed()){
            Log.i(TAG,"activity is destroyed!");
            return;
        }
        // A negative suffix id means no suffix, so the chain moves straight on to phones.
        if (suffixId < 0) {
            loadPhones(user);
            return;
        }

        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new JSONObjectCallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "loadSuffixName onFailure: " + e);
                Log.e(TAG, "  suffixId: " + suffixId);
                loadPhones(user);
            }

            @Override
            public void onSuccess(JSONObject result) {
                // The next step starts before the name is parsed, so a bad response cannot stop
                // the phone and address loads.
                loadPhones(user);
                try {
                    String suffixName = result.getString("name");
                    showSuffix(suffixName);
                } catch (Exception e) {
                    Log.e(TAG, "result json exception: " + e);
                }
            }
        });

        try {
            ListTypeService listTypeService = new ListTypeService(session);
            listTypeService.getListType(suffixId);
        } catch (Exception e) {
            Log.e(TAG, "listTypeService.getListType exception: " + e);
            loadPhones(user);
        }

    }

    /**
     * Fourth step: asks the custom /st.employee/get-phones-by-empuserid service for the user's
     * phones, fills the phone view and then calls loadAddress with the same session.
     */
    private void loadPhones(final User user){
        Log.i(TAG, "loadPhones");
        if (isDestroyed()){
            Log.i(TAG,"activity is destroyed!");
            return;
        }

        // Final because loadAddress reuses this session from inside the callback and only swaps
        // its callback.
        final Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new JSONArrayCallback(){

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "loadPhones onFailure: " + e);
                loadAddress(session, user);
            }

            @Override
            public void onSuccess(JSONArray result) {
                Log.i(TAG, "loadPhones onSuccess");
                Log.i(TAG, " result: " + result);
                // A null or empty array passes null to the view, not an empty list.
                if (result == null || result.length() == 0) {
                    mPhoneDetailView.setData(null, UpdateProfileActivity.this);
                    loadAddress(session, user);
                    return;
                }
                // Each array element is expected to be a JSON object that PhoneBean can parse; the
                // cast fails otherwise.
                List<PhoneBean> phoneArrs = new ArrayList<>();
                try {
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jsonObject = (JSONObject) result.get(i);
                        PhoneBean phoneBean = new PhoneBean(jsonObject);
                        phoneArrs.add(phoneBean);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "JSONException: " + e);
                    loadAddress(session, user);
                }
                mPhoneDetailView.setData(phoneArrs, UpdateProfileActivity.this);
                loadAddress(session, user);
            }
        });

        try {
            // The command is a JSON object whose single key is the service path and whose value
            // holds the call parameters.
            final JSONObject command = new JSONObject();

            try {
                JSONObject params = new JSONObject();
                long paramValue = user.getId();

                // Phones are looked up by the user's numeric id, not by the contactId used in
                // loadIDs.
                params.put("empUserId", paramValue);

                command.put("/st.employee/get-phones-by-empuserid", params);

                session.invoke(command);
            } catch (JSONException jsonException) {
                // A command-building error is rethrown so the outer catch logs it; in that case no
                // request is sent and the callback, and so loadAddress, never runs.
                throw new Exception(jsonException);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
        }
    }

    /**
     * Last step: uses the session passed in from loadPhones and fetches the addresses through
     * /st.employee/get-addresses-by-empuserid.
     */
    private void loadAddress(final Session session,final User user){
        Log.i(TAG, "loadAddress");
        if (isDestroyed()){
            Log.i(TAG,"activity is destroyed!");
            return;
        }

        // Replaces the phone callback on the shared session, so this must run only after the phone
        // response has arrived, which the call from inside that callback ensures.
        session.setCallback(new JSONArrayCallback(){

            @Override
            public void onFailure(Exception e) {
                // Failure only logs; the address view is given no data in this case.
                Log.e(TAG, "loadAddress onFailure: " + e);
            }

            @Override
            public void onSuccess(JSONArray result) {
                Log.i(TAG, "loadAddress onSuccess");
                Log.i(TAG, "  result: " + result);
                // As with phones, an empty result is passed to the view as null.
                if (result == null || result.length() == 0) {
                    mAddressDetailView.setDatas(null, UpdateProfileActivity.this);
                    return;
                }
                try {
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jsonObject = (JSONObject) result.get(i);
                        AddressBean addressBean = new AddressBean(jsonObject);

                        // Each parsed address is appended to the activity-wide list, and that list
                        // object itself is handed to the view below.
                        mAddressLists.add(addressBean);
                    }
                    mAddressDetailView.setDatas(mAddressLists, UpdateProfileActivity.this);
                } catch (Exception e) {
                    // A parse error dismisses any wait dialog and shows the exception message as a
                    // toast.
                    dismissWait();
                    showToast(e.getMessage());
                    Log.e(TAG, "Exception: " + e);
                }
            }

        });

        try {
            final JSONObject command = new JSONObject();

            try {
                JSONObject params = new JSONObject();
                long paramValue = user.getId();

                params.put("empUserId", paramValue);

                command.put("/st.employee/get-addresses-by-empuserid", params);
                session.invoke(command);
            } catch (JSONException jsonException) {
                throw new Exception(jsonException);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
        }
    }

    /**
     * Sends the first phone in the list and, on success, calls itself with the rest, so phones are
     * saved strictly one request at a time; the first failure stops the run and shows a failure
     * toast.
     */
    @Override
    public void updatePhone(final List<PhoneBean> datas) {
        // An empty list ends the run at once and only dismisses the wait dialog.
        if (datas.size() == 0) {
            dismissWait();
            return;
        }
        showWait(getString(R.string.updating));

        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new JSONObjectCallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "updatePhone onFailure:" + e);
                dismissWait();
                showToast("Update phones fail");
            }

            @Override
            public void onSuccess(JSONObject result) {
                // Worked example: with three phones the first update succeeds and recurses with
                // two, then with one; when that last one succeeds, size is 1, so the success toast
                // shows and the view is told to finish.
                if (datas.size() <= 1) {
                    showToast("Update phones success");
                    mPhoneDetailView.updateSuccess();
                    dismissWait();
                } else {
                    // update the remaining phones one by one
                    List<PhoneBean> newDatas = datas.subList(1, datas.size());
                    updatePhone(newDatas);
                }
            }
        });
        // Only index 0 is sent per call; the subList passed on is a view of the caller's list.
        PhoneBean phoneBean = datas.get(0);

        // The wait dialog shown above stays up across all the recursive calls until success or
        // failure dismisses it.
        PhoneService phoneService = new PhoneService(session);
        try {
            phoneService.updatePhone(phoneBean.getPhoneId(), phoneBean.getNumber(),
                    phoneBean.getExtension(), phoneBean.getTypeId(), phoneBean.isPrimary());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
            dismissWait();
            showToast("Update phones fail");
        }
    }

    /**
     * Message codes that mHandler uses to tell delete outcomes apart.
     */
    private final int DELETE_PHONES_SUCCESS = 10;
    private final int DELETE_PHONES_FAIL = 11;
    private final int DELETE_ADDRESS_SUCCESS = 12;
    private final int DELETE_ADDRESS_FAIL = 13;

    /**
     * Built with no Looper when the activity is constructed, so it runs messages on the main
     * thread; the delete callbacks post here so the view and toast updates happen on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            // On success the deleted bean travels in message.obj so the view can remove that exact
            // entry.
            if (message.what == DELETE_ADDRESS_SUCCESS){
                AddressBean addressBean = (AddressBean) message.obj;
                dismissWait();
                showToast("Delete address success");
                mAddressDetailView.deleteAddressSuceess(addressBean);
            }else if(message.what == DELETE_ADDRESS_FAIL){
                dismissWait();
                showToast("Delete address fail");
            }else if(message.what == DELETE_PHONES_SUCCESS){
                PhoneBean phoneBean = (PhoneBean) message.obj;
                dismissWait();
                showToast("Delete phone success");
                mPhoneDetailView.deletePhoneSuceess(phoneBean);
            }else if(message.what == DELETE_PHONES_FAIL){
                dismissWait();
                showToast("Delete phone fail");
            }
            return false;
        }
    });

    /**
     * Deletes one phone on the server; the raw Callback's inBackground and doFailure only post a
     * message, and mHandler does all the UI work.
     */
    @Override
    public void deletePhone(final PhoneBean phoneBean) {
        showWait(getString(R.string.deleteing));

        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new Callback() {

            @Override
            public void inBackground(Response response) {
                // Any response that reaches inBackground counts as success; the response body is
                // not checked.
                Message msg = mHandler.obtainMessage();
                msg.what = DELETE_PHONES_SUCCESS;
                msg.obj = phoneBean;
                mHandler.sendMessage(msg);
            }

            @Override
            public void doFailure(Exception e) {
                Log.e(TAG, "deletePhone onFailure: " + e);
                Message msg = mHandler.obtainMessage();
                msg.what = DELETE_PHONES_FAIL;
                mHandler.sendMessage(msg);
            }

        });

        PhoneService phoneService = new PhoneService(session);
        try {
            phoneService.deletePhone(phoneBean.getPhoneId());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
            dismissWait();
            showToast("Delete phone fail");
        }
    }

    /**
     * Same pattern as deletePhone, using AddressService and the address message codes.
     */
    @Override
    public void deleteAddress(final AddressBean addressBean) {
        showWait(getString(R.string.deleteing));

        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new Callback() {

            @Override
            public void inBackground(Response response) {
                Message msg = mHandler.obtainMessage();
                msg.what = DELETE_ADDRESS_SUCCESS;
                msg.obj = addressBean;
                mHandler.sendMessage(msg);
            }

            @Override
            public void doFailure(Exception e) {
                Log.e(TAG, "deleteAddress onFailure:" + e);
                Message msg = mHandler.obtainMessage();
                msg.what = DELETE_ADDRESS_FAIL;
                mHandler.sendMessage(msg);
            }

        });

        AddressService addressService = new AddressService(session);
        try {
            addressService.deleteAddress(addressBean.getAddressId());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
            dismissWait();
            showToast("Delete address fail");
        }
    }

    /**
     * Opens the address editor with the bean and a title, using request code 21, which
     * onActivityResult treats as an edit of an existing address.
     */
    @Override
    public void goUpdateAddressView(AddressBean addressBean, String title) {
        Intent intent = new Intent(this, AddressDetailActivity.class);
        intent.putExtra("object", addressBean);
        intent.putExtra("name", title);
        startActivityForResult(intent, 21);
    }

    /**
     * Only RESULT_OK is handled; each request code reads the "object" extra, and a missing or
     * wrongly typed extra is passed on as null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // updated address
            if (requestCode == 21) {
                Serializable serializableExtra = data.getSerializableExtra("object");
                AddressBean addressBean = null;
                if (serializableExtra instanceof AddressBean) {
                    addressBean = (AddressBean) serializableExtra;
                }
                mAddressDetailView.updateAddressUsccess(addressBean);
            } else if (requestCode == 20) {
                Serializable serializableExtra = data.getSerializableExtra("object");
                AddressBean addressBean = null;
                if (serializableExtra instanceof AddressBean) {
                    addressBean = (AddressBean) serializableExtra;
                }

                mAddressDetailView.addAddressSuccess(addressBean);
            }else if (requestCode == 22){
                Serializable serializableExtra = data.getSerializableExtra("object");
                PhoneBean phoneBean = null;
                if (serializableExtra instanceof PhoneBean) {
                    phoneBean = (PhoneBean) serializableExtra;
                }

                mPhoneDetailView.addPhone(phoneBean);
            }
        }
    }

    /**
     * The three cache callbacks are required by CacheListener and do nothing here.
     */
    @Override
    public void loadingFromCache(boolean success) {

    }

    @Override
    public void storingToCache(Object object) {

    }

    @Override
    public void retrievingOnline(boolean triedInCache, Exception e) {

    }
}
