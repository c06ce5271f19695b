/*
 * Resolves a group id and reports it through the listener given at construction. A positive id
 * already held by UserManager is returned at once. Otherwise it asks the server's properties
 * service for the property named util.GROUP_ID_NAME, using a session built from the current one. A
 * positive numeric answer is stored back in UserManager and reported as success; anything else is
 * reported as failure. The server path reports its result later, inside the session callback.
 */
package st.st.com.production.IDPicker;

import android.text.TextUtils;

import com.liferay.mobile.android.callback.typed.StringCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.screens.context.SessionContext;

import org.json.JSONException;
import org.json.JSONObject;

import st.st.com.production.controler.UserManager;
import st.st.com.production.util;

public class GroupIDPicker {

    private GroupIDPickerListener mListener;

    public GroupIDPicker(GroupIDPickerListener listener) {
        this.mListener = listener;
    }

    public void loadGroupId() {
        // With no listener, nothing runs at all, not even the server request.
        if (mListener != null) {
            long groupId = UserManager.getInstance().getGroupId();
            // Zero or a negative value means no id is held yet, so the server is asked.
            if (groupId > 0) {
                mListener.pickerSuccess(groupId);
            } else {
                acquireGroupIdFromWeb();
            }
        }
    }

    private void acquireGroupIdFromWeb() {
        Session session = SessionContext.createSessionFromCurrentSession();

        session.setCallback(new StringCallback() {
            @Override
            public void onFailure(Exception exception) {
                mListener.pickerFail();
            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mListener.pickerFail();
                } else {
                    try {
                        // Non-numeric text such as "abc" makes Long.valueOf throw, and the catch
                        // below turns that into pickerFail.
                        long groupId = Long.valueOf(result);
                        if (groupId <= 0) {
                            mListener.pickerFail();
                        } else {
                            // Storing the id lets the next loadGroupId answer from UserManager
                            // without a request.
                            UserManager.getInstance().setGroudId(groupId);
                            mListener.pickerSuccess(groupId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mListener.pickerFail();
                    }
                }
            }
        });

        try {
            JSONObject command = new JSONObject();
            try {
                JSONObject params = new JSONObject();
                params.put("propName", util.GROUP_ID_NAME);
                command.put("/st.properties/get-mobile-apps-property-by-propertyname", params);

                session.invoke(command);
            } catch (JSONException jsonException) {
                // Wrapping the exception sends JSON errors and invoke errors to the same outer
                // catch, so both end in pickerFail.
                throw new Exception(jsonException);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mListener.pickerFail();
        }
    }

    public interface GroupIDPickerListener {
        void pickerSuccess(long groupId);

        void pickerFail();
    }
}
