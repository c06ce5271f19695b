/*
 * Shows one person's profile, passed in through the intent extra "peopleDetail", and then fills in
 * their organisation, addresses and business phones from the server. onCreate fills the fields it
 * can from the bean and shows a wait dialog. It then starts a chain of requests on one Liferay
 * Session: organisation name, then addresses, then the country list, then phones. Each step sets
 * the session's single callback before invoking it, and the organisation, address and country
 * callbacks start the next step on success or failure, so the requests run strictly one after
 * another. loadOver dismisses the wait dialog at the end of the chain, or earlier when a request
 * cannot be sent.
 */
package st.st.com.production;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.liferay.mobile.android.callback.typed.JSONArrayCallback;
import com.liferay.mobile.android.callback.typed.StringCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.v62.country.CountryService;
import com.liferay.mobile.screens.context.SessionContext;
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
import st.st.com.production.bean.PeopleUserBean;
import st.st.com.production.utils.DpUtil;
import st.st.com.production.utils.PhoneUtil;

/**
 * Phone rows get tap actions for calling and WhatsApp, and the Cisco image opens Jabber through
 * ciscoAction.
 */
public class PeopleDetailsActivity extends BaseToolBarActivity {

    @BindView(R.id.people_detail_image_head)
    UserPortraitScreenlet mHeadScreenLet;
    @BindView(R.id.people_detail_text_name)     TextView           mNameText;
    @BindView(R.id.people_detial_text_eamil)    TextView           mEmailAddress;
    @BindView(R.id.people_detial_text_job)      TextView           mJobText;
    @BindView(R.id.people_detial_text_organization)
    TextView mOrganizationText;
    @BindView(R.id.people_detial_text_screen_name)
    TextView mScreenNameText;
    @BindView(R.id.people_detial_text_personal_address)
    TextView           mAddressText;
    @BindView(R.id.people_detail_layout_main)   View               mMainView;
    @BindView(R.id.people_detail_layout_scroll) LinearLayout       mLinearLayout;
    /**
     * Filled from the address response and read once the country list arrives. It is never
     * cleared, so each address response appends to it.
     */
    private                                  List<AddressBean>     mAddressList = new ArrayList<>();
    /**
     * Maps a country id, held as a string, to its name from the getCountries response; read when
     * each address is formatted.
     */
    private                                  HashMap<String,String> mCountryMaps=new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.people_detail);
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, R.id.toolbar_title, "People Details");
        // When the extra is missing or of another type, the whole block is skipped: nothing is
        // loaded and no wait dialog appears.
        Serializable object = getIntent().getSerializableExtra("peopleDetail");
        if (object != null && object instanceof PeopleUserBean) {
            showWait(getString(R.string.loading));
            final PeopleUserBean peopleUserBean = (PeopleUserBean) object;
            mHeadScreenLet.setUserId(peopleUserBean.getUserId());
            mHeadScreenLet.load();
            // A null part concatenates as the text "null", so a missing middle name still yields a
            // string here.
            String fullName = peopleUserBean.getFirstName() + " " + peopleUserBean.getMiddleName() + " " + peopleUserBean.getLastName();
            if (!TextUtils.isEmpty(fullName)) {
                // Removes every "null" substring, even one inside a real name. For example, first
                // "Ann", middle null and last "Lee" give "Ann null Lee", which becomes "Ann  Lee"
                // with two spaces.
                fullName = fullName.replaceAll("null", "");
            }
            mNameText.setText(fullName);
            mEmailAddress.setText(peopleUserBean.getEmailAddress());
            mJobText.setText(peopleUserBean.getJobTitle());
            String screenName = peopleUserBean.getScreenName();
            if (!TextUtils.isEmpty(screenName)) {
                // Masks all but the last two characters, so "jsmith" shows as "****th". Names of
                // one or two characters are shown as they are, and an empty name leaves the view
                // untouched.
                if(screenName.length() > 2){
                    int length = screenName.length();
                    String maskedName = "";
                    for(int i = 0; i< length-2; i++ ){
                        maskedName = maskedName +"*";
                    }
                    maskedName = maskedName + screenName.substring(length-2);
                    mScreenNameText.setText(maskedName);
                }else{
                    mScreenNameText.setText(screenName);
                }
            }
            // One session carries all four requests, and it holds only one callback at a time.
            // Each step therefore sets its callback right before invoke, and the next step is
            // started only from inside the current callback.
            final Session session = SessionContext.createSessionFromCurrentSession();
            session.setCallback(new StringCallback() {
                @Override
                public void onFailure(Exception exception) {
                    exception.printStackTrace();
                    // A failed organisation lookup still moves on to addresses and leaves the
                    // organisation text empty.
                    loadAddress(session,peopleUserBean);
                }

                @Override
                public void onSuccess(String result) {
                    loadAddress(session,peopleUserBean);
                    mOrganizationText.setText(result);
                }
            });
            try {
                JSONObject command = new JSONObject();
                try {
                    JSONObject params = new JSONObject();
                    params.put("empUserId", peopleUserBean.getUserId());
                    // The command maps a JSON-WS path to its parameters. The response arrives in
                    // the StringCallback set above.
                    command.put("/st.employee/get-organisationname-by-empuserid", params);
                    session.invoke(command);
                } catch (JSONException jsonException) {
                    // The JSONException is wrapped so a single catch handles it. The chain stops
                    // there and the wait dialog is dismissed.
                    throw new Exception(jsonException);
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadOver();
            }


        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen view to the Analytics tracker on every resume, so each return to this
        // screen counts again.
        STApplication.getInstances().getDefaultTracker().setScreenName("people_details");
        STApplication.getInstances().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Ends the loading state. It is called after the last step, or wherever a request cannot be
     * sent.
     */
    private void loadOver() {
        dismissWait();
    }

    /**
     * Second step: reads the person's addresses into mAddressList and then calls loadCountryData,
     * whether the response has items, is empty or fails. The addresses are turned into text only
     * there, once country names are known.
     */
    private void loadAddress(final Session session,final PeopleUserBean peopleUserBean) {
        session.setCallback(new JSONArrayCallback() {
            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                loadCountryData(session,peopleUserBean);
            }

            @Override
            public void onSuccess(JSONArray result) {
                if (result != null && result.length() != 0) {
                    try {
                        String addressText = "";
                        if (!TextUtils.isEmpty(peopleUserBean.getJobTitle())) {
                            addressText = peopleUserBean.getJobTitle() + "\n";
                        }

                        for (int i = 0; i < result.length(); i++) {
                            // If an element is not an object, or the bean cannot be built, the
                            // catch below keeps the addresses already added and still continues
                            // the chain.
                            JSONObject jsonObject = (JSONObject) result.get(i);
                            AddressBean addressBean = new AddressBean(jsonObject);
                            mAddressList.add(addressBean);
                        }
                        loadCountryData(session,peopleUserBean);
                    } catch (Exception e) {
                        loadCountryData(session,peopleUserBean);
                        e.printStackTrace();
                    }
                }else{
                    loadCountryData(session,peopleUserBean);
                }
            }
        });
        try {
            JSONObject command = new JSONObject();
            try {
                JSONObject params = new JSONObject();
                params.put("empUserId", peopleUserBean.getUserId());
                command.put("/st.employee/get-addresses-by-empuserid", params);
                session.invoke(command);
            } catch (JSONException jsonException) {
                loadOver();
                throw new Exception(jsonException);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadOver();
        }

    }


    /**
     * Third step: loads every country to map ids to names, writes the address text and then calls
     * loadPhone. When the response is empty or fails, the address text is never set.
     */
    private void loadCountryData(final Session session,final PeopleUserBean userBean) {
        session.setCallback(new JSONArrayCallback() {
            @Override
            public void onFailure(Exception exception) {
                loadPhone(session,userBean);
            }

            @Override
            public void onSuccess(JSONArray result) {
                if (result != null && result.length() != 0) {
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            JSONObject jsonObject = (JSONObject) result.get(i);
                            // A malformed country entry is skipped, and the remaining entries are
                            // still read.
                            mCountryMaps.put(jsonObject.getString("countryId"),jsonObject.getString("nameCurrentValue"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String addressStr = "";
                    // Formats each address as its street lines, then "city zip," and the country,
                    // followed by a blank line. For example, "1 Main St", "Paris", "75001" and a
                    // country id that maps to "France" give "1 Main St\nParis 75001,France\n\n".
                    for (AddressBean addressBean : mAddressList) {
                        if (!TextUtils.isEmpty(addressBean.getStreet1())) {
                            addressStr = addressStr + addressBean.getStreet1() + "\n";
                        }
                        if (!TextUtils.isEmpty(addressBean.getStreet2())) {
                            addressStr = addressStr + addressBean.getStreet2() + "\n";
                        }
                        if (!TextUtils.isEmpty(addressBean.getStreet3())) {
                            addressStr = addressStr + addressBean.getStreet3() + "\n";
                        }
                        String cityName = addressBean.getCity();
                        if (!TextUtils.isEmpty(cityName)) {
                            addressStr = addressStr + cityName + " ";
                        }
                        String cityCode = addressBean.getZip();
                        if (!TextUtils.isEmpty(cityCode)) {
                            addressStr = addressStr + cityCode + ",";
                        }
                        // The id is turned into a string to match the map's keys. An unknown id
                        // adds no country name.
                        String country = mCountryMaps.get(""+addressBean.getCountryId());
                        if(!TextUtils.isEmpty(country)){
                            addressStr = addressStr + country;
                        }
                        addressStr = addressStr+"\n\n";
                    }
                    mAddressText.setText(addressStr);
                    loadPhone(session,userBean);
                }else{
                    loadPhone(session,userBean);
                }
            }
        });

        // getCountries is sent through the same session, so its response lands in the callback set
        // just above.
        try {
            CountryService countryService = new CountryService(session);
            countryService.getCountries();
        } catch (Exception e) {
            e.printStackTrace();
            loadOver();
        }

    }


    /**
     * Last step: keeps only business and business-fax numbers, adds one row per number to
     * mLinearLayout, then ends loading on every path.
     */
    private void loadPhone(final Session session, final PeopleUserBean peopleUserBean) {
        session.setCallback(new JSONArrayCallback() {
            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                loadOver();
            }

            @Override
            public void onSuccess(JSONArray result) {
                if (result != null && result.length() != 0) {
                    List<String> numbers = new ArrayList<>();
                    // Parallel to numbers, so index i in both lists describes the same phone.
                    List<Integer> typeIDs = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            JSONObject jsonObject = (JSONObject) result.get(i);
                            int phoneType = jsonObject.getInt("typeId");
                            if(phoneType == PhoneUtil.PHONE_TYPE_BUSINESS_FAX || phoneType == PhoneUtil.PHONE_TYPE_BUSINESS ){
                                typeIDs.add(phoneType);
                                numbers.add(""+jsonObject.getString("number"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    // When there are no business numbers, no rows are added.
                    if(numbers.size()==0){
                        loadOver();
                    }else {
                        for (int i = 0; i < numbers.size(); i++) {
                            RelativeLayout relativeLayout = new RelativeLayout(PeopleDetailsActivity.this);
                            // Each row spans the full width and is 40dp high; the type label sits
                            // on the left with a 16dp margin.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dip2px(PeopleDetailsActivity.this,40));

                            TextView typeTextView = new TextView(PeopleDetailsActivity.this);
                            RelativeLayout.LayoutParams typeLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
                            typeLayout.setMargins(DpUtil.dip2px(PeopleDetailsActivity.this,16),0,0,0);
                            typeLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                            typeTextView.setGravity(Gravity.CENTER_VERTICAL);
                            typeTextView.setTextColor(getResources().getColorStateList(R.color.textLight));
                            typeTextView.setTextSize(14);
                            typeTextView.setText(PhoneUtil.getTypeName(typeIDs.get(i)));
                            relativeLayout.addView(typeTextView,typeLayout);

                            // Held in a final local so the click listeners below dial this row's
                            // number.
                            final String tel = numbers.get(i);
                            LinearLayout linearLayout = new LinearLayout(PeopleDetailsActivity.this);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                            RelativeLayout.LayoutParams contentTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DpUtil.dip2px(PeopleDetailsActivity.this,40));
                            contentTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            contentTextParams.setMargins(0,0,DpUtil.dip2px(PeopleDetailsActivity.this,16),0);
                            // Only business numbers get the call and WhatsApp icons; fax rows show
                            // just the number.
                            if(typeIDs.get(i)==PhoneUtil.PHONE_TYPE_BUSINESS){
                                int size = 0;
                                // Icons are 32dp when isTabletDevice reports a tablet and 26dp
                                // otherwise.
                                if(isTabletDevice(PeopleDetailsActivity.this)){
                                    size = DpUtil.dip2px(PeopleDetailsActivity.this,32);
                                }else {
                                    size = DpUtil.dip2px(PeopleDetailsActivity.this,26);
                                }
                                ImageView iconPhone = new ImageView(PeopleDetailsActivity.this);
                                iconPhone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        makePhone(tel);
                                    }
                                });
                                LinearLayout.LayoutParams iconPhoneParams = new LinearLayout.LayoutParams(size,size);
                                // The phone icon's left gap equals the icon size, and the WhatsApp
                                // icon gets half the size on each side. At 26dp that gives gaps of
                                // 26, 13 and 13dp before the number.
                                iconPhoneParams.setMargins(size,0,0,0);
                                iconPhone.setImageResource(R.mipmap.icon_phone);
                                iconPhone.setLayoutParams(iconPhoneParams);
                                linearLayout.addView(iconPhone);

                                ImageView whatsAppImage = new ImageView(PeopleDetailsActivity.this);
                                whatsAppImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        whatsppAction(tel);
                                    }
                                });
                                LinearLayout.LayoutParams whatsAppImageParams = new LinearLayout.LayoutParams(size,size);
                                whatsAppImageParams.setMargins(size/2,0,size/2,0);
                                whatsAppImage.setImageResource(R.mipmap.icon_wahtsapp);
                                whatsAppImage.setLayoutParams(whatsAppImageParams);
                                linearLayout.addView(whatsAppImage);
                            }

                            TextView textView = new TextView(PeopleDetailsActivity.this);
                            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            textView.setTextColor(getResources().getColorStateList(R.color.textDrak));
                            textView.setTextSize(14);
                            textView.setText(tel);
                            linearLayout.addView(textView);
                            relativeLayout.addView(linearLayout,contentTextParams);
                            mLinearLayout.addView(relativeLayout,layoutParams);
                            View line = new View(PeopleDetailsActivity.this);
                            // A 1px divider with 16dp side margins follows every row, including
                            // the last.
                            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
                            lineParams.setMargins(DpUtil.dip2px(PeopleDetailsActivity.this,16),0,DpUtil.dip2px(PeopleDetailsActivity.this,16),0);
                            line.setLayoutParams(lineParams);
                            line.setBackgroundResource(R.color.line);
                            mLinearLayout.addView(line);
                        }
                        loadOver();
                    }
                }else{
                    loadOver();
                }
            }
        });

        try {
            JSONObject command = new JSONObject();
            try {
                JSONObject params = new JSONObject();
                params.put("empUserId", peopleUserBean.getUserId());
                command.put("/st.employee/get-phones-by-empuserid", params);
                session.invoke(command);
            } catch (JSONException jsonException) {
                throw new Exception(jsonException);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadOver();
        }
    }

    /**
     * Opens a WhatsApp chat when that package is installed. It sends ACTION_SENDTO with an smsto:
     * URI, restricted to the WhatsApp package, inside a chooser with an empty title. Otherwise it
     * shows a toast.
     */
    public void whatsppAction(String tel) {
        boolean isWhatsappInstalled = appInstalledOrNot("com.whatsapp");
        if (isWhatsappInstalled) {
            Uri uri = Uri.parse("smsto:" + tel);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.setPackage("com.whatsapp");
            startActivity(Intent.createChooser(intent, ""));
        } else {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Wired to the Cisco image by the view binding class.
     */
    @OnClick(R.id.people_detail_image_cisco)
    public void ciscoAction() {
        boolean isJabberInstalled = appInstalledOrNot("com.cisco.im");
        if (isJabberInstalled) {

            try {

                // Any exception from launching is printed and swallowed, so the tap then shows
                // nothing.
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.cisco.im");
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Jabber not Installed", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package of that name is installed. That
     * exception is the only way this returns false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Places the call directly with ACTION_CALL, but only when the number is non-empty and
     * CALL_PHONE is granted. Otherwise it returns with no prompt or message.
     */
    public void makePhone(String tel) {
        if (!TextUtils.isEmpty(tel)) {
            boolean permission = (PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission("android.permission.CALL_PHONE", getPackageName()));
            if (permission) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                startActivity(intent);
            }
        }
    }
}
