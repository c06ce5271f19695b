/*
 * Edits one address of the current user's contact, either adding a new one or updating one passed
 * in under the intent extra "object". On start it fills the form from that bean. It then fetches
 * all countries, and after that reply all regions, over one shared Session, and builds lookup maps
 * from the results. Once regions arrive, the stored country and region names are written back into
 * the form. Tapping country, region or type opens a shared RecyclerView option sheet over a mask
 * view, and each choice writes its id into mAddressBean. The save menu item validates the form,
 * copies it into mAddressBean and sends an add or update request; on success the bean goes back to
 * the caller with RESULT_OK and the activity finishes.
 */
package st.st.com.production;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liferay.mobile.android.callback.typed.JSONArrayCallback;
import com.liferay.mobile.android.callback.typed.JSONObjectCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.v71.address.AddressService;
import com.liferay.mobile.android.v71.country.CountryService;
import com.liferay.mobile.android.v71.region.RegionService;
import com.liferay.mobile.screens.context.SessionContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import st.st.com.production.adapter.UpdateProfileOptionAdapter;
import st.st.com.production.bean.AddressBean;
import st.st.com.production.bean.CountryBean;
import st.st.com.production.bean.RegionBean;
import st.st.com.production.utils.AddressUtil;
import st.st.com.production.utils.DpUtil;
import st.st.com.production.utils.ScreenUtil;

/**
 *
 * # Description: add or update address
 *
 */
public class AddressDetailActivity extends BaseToolBarActivity {
    private static final String TAG = AddressDetailActivity.class.toString();

    @BindView(R.id.address_detail_edit_sheet_01)
    EditText mSheet01Edit;
    @BindView(R.id.address_detail_edit_sheet_02)
    EditText mSheet02Edit;
    @BindView(R.id.address_detail_edit_sheet_03)
    EditText mSheet03Edit;
    @BindView(R.id.address_detail_edit_city)
    EditText mCityEdit;
    @BindView(R.id.address_detail_text_country_value)
    TextView mCountryText;
    @BindView(R.id.address_detail_text_region_value)
    TextView mRegionText;
    @BindView(R.id.address_detail_edit_postal_code_value)
    EditText mPostCodeEdit;
    @BindView(R.id.address_detail_edit_zip)
    EditText mZipEdit;
    @BindView(R.id.address_detail_edit_type)
    TextView mTypeText;
    @BindView(R.id.address_detail_recycler_options)
    RecyclerView mRecyclerView;
    @BindView(R.id.address_detail_layout_mask)
    View mMaskView;

    /**
     * Filled by each successful country load in server order; countryAction treats an empty list
     * as a failed load and retries it.
     */
    private List<CountryBean> mAllCountries = new ArrayList<CountryBean>();
    /**
     * Keyed by getNameCurrentValue, the same text shown in mCountryText and the option list, so
     * the shown name can be mapped back to a bean; countries sharing a name keep only the last one
     * put.
     */
    private HashMap<String, CountryBean> mCountryMap = new HashMap<String, CountryBean>();
    /**
     * Keyed by country id written as a decimal string ("" + id, so id 19 gives "19"); every lookup
     * must build its key the same way.
     */
    private HashMap<String, List<RegionBean>> mCountryRegionMaps = new HashMap<String, List<RegionBean>>();
    /**
     * Once it holds any region, loadRegionData returns at once and sends no further request.
     */
    private List<RegionBean> mAllRegions = new ArrayList<>();
    /**
     * Keyed by region name across all countries, so a later region with the same name replaces the
     * earlier one.
     */
    private HashMap<String, RegionBean> mRegionMap = new HashMap<>();
    /**
     * Working copy of the address being edited; onCreate may replace it with the caller's bean,
     * and an address id of zero or below makes save add rather than update.
     */
    private AddressBean mAddressBean = new AddressBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_detail);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("name");
        initToolbar(R.id.toolbar, R.id.toolbar_title, title);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A missing "object" extra means a new address, so a fresh bean is used and no wait dialog
        // is shown.
        mAddressBean = (AddressBean) getIntent().getSerializableExtra("object");
        if (null == mAddressBean) {
            mAddressBean = new AddressBean();
        } else {
            // The wait dialog shown here is closed only by the country or region callbacks.
            showWait(getString(R.string.loading));
            mSheet01Edit.setText(mAddressBean.getStreet1());
            mSheet02Edit.setText(mAddressBean.getStreet2());
            mSheet03Edit.setText(mAddressBean.getStreet3());
            mCityEdit.setText(mAddressBean.getCity());
            // The stored type id is turned back into the label that clickType offers.
            mTypeText.setText(AddressUtil.getAddressTypeName(mAddressBean.getTypeId()));
            mPostCodeEdit.setText(mAddressBean.getZip());
        }

        // This one session carries both the country request and the chained region request; each
        // replaces the session's callback before starting its call.
        Session session = SessionContext.createSessionFromCurrentSession();
        loadCountryData(session);
    }

    @Override
    public void onBackPressed() {
        //if the option list is displayed, first hide it
        if (mMaskView.getVisibility() == View.VISIBLE) {
            hintMaskOptionView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // save_menu supplies the action_save item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Checks run in order: street 1, country, city, postal code, type. The first failure shows
        // a toast and returns true, so the event counts as handled and nothing is sent; street 2,
        // street 3 and region may stay empty.
        if (item.getItemId() == R.id.action_save) {
            String sheet01Str = mSheet01Edit.getText().toString().trim();
            if (TextUtils.isEmpty(sheet01Str)) {
                showToast("The street 01 must not be empty");
                return true;
            }
            String sheet02Str = mSheet02Edit.getText().toString().trim();
            String sheet03Str = mSheet03Edit.getText().toString().trim();

            String countryStr = mCountryText.getText().toString().trim();
            // The country is resolved from its shown text; before the country list has loaded the
            // map is empty, the lookup gives null and saving stops.
            CountryBean countryBean = mCountryMap.get(countryStr);
            if (TextUtils.isEmpty(countryStr) || null == countryBean) {
                showToast("The country must not be empty");
                return  true;
            }

            String regionStr = mRegionText.getText().toString().trim();
            // Region is optional: when the shown name is not in mRegionMap, the bean keeps the
            // region id it already has, which is -1 after a new country was picked.
            RegionBean regionBean = mRegionMap.get(regionStr);

            String cityStr = mCityEdit.getText().toString().trim();
            if (TextUtils.isEmpty(cityStr)) {
                showToast("The city must not be empty");
                return true;
            }

            String zipStr = mPostCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(zipStr)) {
                showToast("The postal_code must not be empty");
                return true;
            }

            // The type id is set only by clickType or by the incoming bean, so a type id of zero
            // or below is treated as no type chosen.
            if (mAddressBean.getTypeId() <= 0) {
                showToast("The type must not be empty");
                return true;
            }

            mAddressBean.setStreet1(sheet01Str);
            mAddressBean.setStreet2(sheet02Str);
            mAddressBean.setStreet3(sheet03Str);
            // The id comes from the bean matched to the shown text, so the visible country name
            // decides what is saved.
            mAddressBean.setCountryId(countryBean.getCountryId());
            if (null != regionBean) {
                mAddressBean.setRegionId(regionBean.getRegionId());
            }
            mAddressBean.setCity(cityStr);
            mAddressBean.setZip(zipStr);
            if (mAddressBean.getAddressId() <= 0) {
                //add address
                saveAddressAction();
            } else {
                //update address
                updateAddressAction();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends an add request built from the fields already copied into mAddressBean. The callback
     * must be set on the session before the service call, since the result arrives through it. On
     * success the server's JSON reply becomes a new AddressBean that is returned to the caller.
     */
    private void saveAddressAction() {
        Log.i(TAG, "saveAddressAction");
        showWait(getString(R.string.adding));

        Session session = SessionContext.createSessionFromCurrentSession();

        session.setCallback(new JSONObjectCallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "saveAddressAction onFailure： " +e );
                Log.e(TAG, "  msg： " +e.getMessage() );
                dismissWait();
                showToast("Add address fail");
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                dismissWait();
                showToast("Add address success");
                Intent returnIntent = new Intent();
                AddressBean addressBean = new AddressBean(jsonObject);
                returnIntent.putExtra("object", addressBean);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        AddressService addressService = new AddressService(session);
        try {
            // The address is attached to the current user's contact: the contactId string from the
            // current user JSON is parsed to a long and passed as classPK. A missing key or
            // non-numeric value throws into the catch, like any failure to start the call.
            String contactId = SessionContext.getCurrentUser().getString("contactId");
            long classPK = Long.parseLong(contactId);
            addressService.addAddress("com.liferay.portal.kernel.model.Contact", classPK,
                    mAddressBean.getStreet1(), mAddressBean.getStreet2(), mAddressBean.getStreet3(),
                    mAddressBean.getCity(), mAddressBean.getZip(), mAddressBean.getRegionId(), mAddressBean.getCountryId(),
                    mAddressBean.getTypeId(), mAddressBean.isMailing(), mAddressBean.isPrimary(), null);
        } catch (Exception e) {
            Log.e(TAG, "addressService.addAddress Exception: " +e , e);
            dismissWait();
            showToast("Add address fail");
        }
    }

    /**
     * Sends an update for the existing address id with the fields copied into mAddressBean; unlike
     * add, success returns the local mAddressBean rather than the server reply, so the caller
     * receives exactly what was sent.
     */
    private void updateAddressAction() {
        showWait(getString(R.string.updating));

        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new JSONObjectCallback() {
            @Override
            public void onFailure(Exception exception) {
                Log.e(TAG, "updateAddress onFailure");
                Log.e(TAG, "  exception: " +exception.getMessage() );
                dismissWait();
                showToast("Update address fail");
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                dismissWait();
                showToast("Update address success");
                Intent returnIntent = new Intent();
                returnIntent.putExtra("object", mAddressBean);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        AddressService addressService = new AddressService(session);
        Log.i(TAG, "updateAddressAction");
        Log.i(TAG, "  mAddressBean.getAddressId: " + mAddressBean.getAddressId());
        try {
            addressService.updateAddress(mAddressBean.getAddressId(),
                    mAddressBean.getStreet1(), mAddressBean.getStreet2(), mAddressBean.getStreet3(),
                    mAddressBean.getCity(), mAddressBean.getZip(), mAddressBean.getRegionId(),
                    mAddressBean.getCountryId(), mAddressBean.getTypeId(), mAddressBean.isMailing(), mAddressBean.isPrimary());
        } catch (Exception e) {
            Log.e(TAG, "addressService.updateAddress Exception: " +e);
            dismissWait();
            showToast("Update address fail");
        }
    }

    /**
     * Opens the country sheet. When no countries have loaded it instead shows a toast, starts a
     * new country load (which goes on to regions) and returns without opening anything.
     */
    @OnClick(R.id.address_detail_layout_country_mask)
    public void countryAction() {
        Session session = SessionContext.createSessionFromCurrentSession();
        //try to re-get the country data
        if (mAllCountries==null || mAllCountries.size()==0){
            showToast("Loading the country failed, try again later！");
            loadCountryData(session);
            return;
        }
        // Names are listed in server order; the listener maps the tapped name back through
        // mCountryMap.
        List<String> nameList = new ArrayList<>();
        for (CountryBean countryBean : mAllCountries){
            nameList.add(countryBean.getNameCurrentValue());
        }

        UpdateProfileOptionAdapter adapter =
                new UpdateProfileOptionAdapter(nameList, new UpdateProfileOptionAdapter.UpdateProfileOptionListener() {
                    @Override
                    public void itemClickOption(String optionStr) {
                        hintMaskOptionView();
                        CountryBean selectBean = mCountryMap.get(optionStr);
                        mCountryText.setText(selectBean.getNameCurrentValue());
                        mAddressBean.setCountryId(selectBean.getCountryId());
                        // A new country clears the shown region and sets the region id to -1,
                        // since the old region may belong to another country; a region must then
                        // be picked again.
                        mRegionText.setText("");
                        mAddressBean.setRegionId(-1);
                    }
                }, this );
        mRecyclerView.setAdapter(adapter);
        // Each row is counted as 42dp. If the total passes 60% of the screen height the list is
        // capped there: 200 countries at density 2 give 200 × 84 = 16800px, and on a 1920px screen
        // the height becomes 1152px. Otherwise the current layout height is kept.
        int itemSumHeight = nameList.size() * DpUtil.dip2px(this, 42f);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        if (itemSumHeight > screenHeight * 0.6f) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
            param.height = (int) (screenHeight * 0.6f);
            mRecyclerView.setLayoutParams(param);
        }
        mMaskView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The sheet slides in from below, moving translationY from the list's current height to 0
        // over 500ms.
        ObjectAnimator downAni = ObjectAnimator.ofFloat(
                mRecyclerView, "translationY", mRecyclerView.getHeight(), 0f);
        downAni.setDuration(500);
        downAni.start();

    }

    /**
     * Opens the region sheet for the country already chosen; without a positive country id it only
     * shows a toast.
     */
    @OnClick(R.id.address_detail_layout_region_mask)
    public void regionAction() {
        if (null == mAddressBean || mAddressBean.getCountryId() <= 0){
            showToast("Please select the country first！");
            return;
        }

        Session session = SessionContext.createSessionFromCurrentSession();

        List<String> nameList = new ArrayList<>();
        // The key is built as "" + id to match the keys written in loadRegionData.
        List<RegionBean> regionDatas = mCountryRegionMaps.get("" + mAddressBean.getCountryId());
        // A country with no loaded regions opens no sheet and shows no message.
        if (regionDatas==null || regionDatas.size()==0){
            return;
        }

        //try to re-get the region data
        if (regionDatas==null || regionDatas.size()==0){
            showToast("Loading the region failed, try again later！");
            loadRegionData(session);
        }
        for (RegionBean regionBean : regionDatas){
            nameList.add(regionBean.getName());
        }

        UpdateProfileOptionAdapter adapter =
                new UpdateProfileOptionAdapter(nameList, new UpdateProfileOptionAdapter.UpdateProfileOptionListener() {
                    @Override
                    public void itemClickOption(String optionStr) {
                        hintMaskOptionView();
                        // The tapped name is looked up in the name map covering all countries, not
                        // in this country's list.
                        RegionBean regionBean = mRegionMap.get(optionStr);
                        mRegionText.setText(regionBean.getName());
                        mAddressBean.setRegionId(regionBean.getRegionId());
                    }
                }, this );
        mRecyclerView.setAdapter(adapter);
        int itemSumHeight = nameList.size() * DpUtil.dip2px(this, 42f);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        if (itemSumHeight > screenHeight * 0.6f) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
            param.height = (int) (screenHeight * 0.6f);
            mRecyclerView.setLayoutParams(param);
        }
        mMaskView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        ObjectAnimator downAni = ObjectAnimator.ofFloat(
                mRecyclerView, "translationY", mRecyclerView.getHeight(), 0f);
        downAni.setDuration(500);
        downAni.start();
    }

    /**
     * Offers three fixed type labels. Unlike the other sheets, the list height is always set to
     * exactly three 42dp rows, and the slide starts from that height.
     */
    @OnClick(R.id.address_detail_layout_type_mask)
    public void clickType() {
        List<String> types = new ArrayList<>();
        types.add("Business");
        types.add("Personal");
        types.add("Other");

        UpdateProfileOptionAdapter adapter =
                new UpdateProfileOptionAdapter(types, new UpdateProfileOptionAdapter.UpdateProfileOptionListener() {
                    @Override
                    public void itemClickOption(String optionStr) {
                        hintMaskOptionView();
                        mTypeText.setText(optionStr);
                        if ("Business".equals(optionStr)){
                            // These ids must stay in step with AddressUtil.getAddressTypeName, which
                            // turns a stored id back into the label shown.
                            mAddressBean.setTypeId(11000);
                        }
                        else if ("Personal".equals(optionStr)){
                            mAddressBean.setTypeId(11002);
                        }
                        else if ("Other".equals(optionStr)){
                            mAddressBean.setTypeId(11001);
                        }
                    }
                }, this );
        mRecyclerView.setAdapter(adapter);
        int itemSumHeight = types.size() * DpUtil.dip2px(this, 42f);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        param.height = itemSumHeight;
        mRecyclerView.setLayoutParams(param);
        mMaskView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        ObjectAnimator downAni = ObjectAnimator.ofFloat(
                mRecyclerView, "translationY", itemSumHeight, 0f);
        downAni.setDuration(500);
        downAni.start();
    }

    /**
     * Bound to taps on the mask, and also called by each option listener and by back press while
     * the sheet is open. INVISIBLE keeps the list in layout, so its height stays known to the next
     * slide-in animation.
     */
    @OnClick(R.id.address_detail_layout_mask)
    public void hintMaskOptionView() {
        mMaskView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Fetches all countries and, after a reply, calls loadRegionData on the same session; that
     * method sets its own callback on the session. A failed country request also goes on to load
     * regions. Here the wait dialog closes only on an empty reply; otherwise the region callbacks
     * close it.
     */
    private void loadCountryData(final Session session) {
        session.setCallback(new JSONArrayCallback() {
            @Override
            public void onFailure(Exception e) {
                loadRegionData(session);

            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                // A null or empty reply ends the chain, so regions are not loaded this time.
                if (jsonArray == null || jsonArray.length() == 0) {
                    dismissWait();
                    return;
                }
                JSONObject jsonObject;
                for (int i=0; i<jsonArray.length(); i++) {
                    try {
                        jsonObject = (JSONObject) jsonArray.get(i);
                        // Each element is added to both the list and the name map; a JSONException
                        // for one element is logged and only that element is skipped.
                        CountryBean countryBean = new CountryBean(jsonObject);
                        mAllCountries.add(countryBean);
                        mCountryMap.put(countryBean.getNameCurrentValue(), countryBean);
                    } catch (JSONException e) {
                        Log.e(TAG, "loadCountryData result JSONException: "+e);
                        e.printStackTrace();
                    }
                }

                loadRegionData(session);
            }
        });

        // Exceptions thrown while building or starting the request end the wait and show a toast;
        // no callback follows then.
        try {
            CountryService countryService = new CountryService(session);
            countryService.getCountries();
        } catch (Exception e) {
            Log.e(TAG, "countryService.getCountries Exception: " + e);
            dismissWait();
            showToast("The server has no response right now, please try it later");
        }
    }

    /**
     * Fetches all regions unless some are already held. It groups them by country, shows the name
     * of the bean's stored region, and for an existing address fills the form again, including the
     * country name.
     */
    private void loadRegionData(Session session) {
        if (mAllRegions.size() != 0) {
            return;
        }
        session.setCallback(new JSONArrayCallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "loadRegionData.onFailure Exception" + e);
                dismissWait();
                showToast("The server has no response right now, please try it later");
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                // Closed before the empty check so the wait also ends when the server returns no
                // regions.
                dismissWait();
                if (jsonArray == null || jsonArray.length() == 0) {
                    return;
                }

                JSONObject jsonObject;
                for (int i=0; i<jsonArray.length(); i++) {
                    try {
                        jsonObject = (JSONObject) jsonArray.get(i);
                        RegionBean regionBean = new RegionBean(jsonObject);
                        mAllRegions.add(regionBean);
                        mRegionMap.put(regionBean.getName(), regionBean);
                        // Groups the region under its country id string, the key that regionAction
                        // builds.
                        String countryId = "" + regionBean.getCountryId();
                        List<RegionBean> regionDatas = mCountryRegionMaps.get(countryId);
                        // The first region of a country starts a new list; later ones append to
                        // it, and putting the same list back changes nothing.
                        if (regionDatas == null) {
                            regionDatas = new ArrayList<>();
                        }
                        regionDatas.add(regionBean);
                        mCountryRegionMaps.put(countryId, regionDatas);
                        // While loading, the region whose id equals the bean's stored region id
                        // has its name shown, which restores the region of an existing address.
                        if (regionBean.getRegionId() == mAddressBean.getRegionId()) {
                            mRegionText.setText(regionBean.getName());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // For an existing address the form is filled again from the bean, and the country
                // name is found by id in mAllCountries, because names are known only once the
                // lists have arrived. Anything typed during loading is overwritten.
                if (mAddressBean.getAddressId() > 0) {
                    mSheet01Edit.setText(mAddressBean.getStreet1());
                    mSheet02Edit.setText(mAddressBean.getStreet2());
                    mSheet03Edit.setText(mAddressBean.getStreet3());
                    mCityEdit.setText(mAddressBean.getCity());
                    mTypeText.setText(AddressUtil.getAddressTypeName(mAddressBean.getTypeId()));
                    mPostCodeEdit.setText(mAddressBean.getZip());

                    if (mAllCountries != null && mAllCountries.size() > 0) {
                        for (CountryBean countryBean : mAllCountries) {
                            if (countryBean.getCountryId() == mAddressBean.getCountryId()) {
                                mCountryText.setText(countryBean.getNameCurrentValue());
                                break;
                            }
                        }
                    }
                }
            }
        });

        // Exceptions thrown while starting the request end the wait and show a toast.
        try {
            RegionService regionService = new RegionService(session);
            regionService.getRegions();
        } catch (Exception e) {
            Log.e(TAG, "regionService.getRegions() Exception: " +e);
            dismissWait();
            showToast("The server has no response right now, please try it later");
        }

    }
}
