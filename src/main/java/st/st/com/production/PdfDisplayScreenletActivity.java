/*
 * Shows one fixed PDF from a Liferay server. A session copied from the current login looks up the
 * file entry by a fixed UUID in the configured group. The result comes back through the session
 * callback, and its fileEntryId is given to the PdfDisplayScreenlet to load and render. Failures
 * at either step are only logged.
 */
package st.st.com.production;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liferay.mobile.android.callback.typed.JSONObjectCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.v71.dlfileentry.DLFileEntryService;
import com.liferay.mobile.screens.asset.AssetEntry;
import com.liferay.mobile.screens.asset.display.AssetDisplayListener;
import com.liferay.mobile.screens.context.LiferayServerContext;
import com.liferay.mobile.screens.context.SessionContext;
import com.liferay.mobile.screens.dlfile.display.pdf.PdfDisplayScreenlet;

import org.json.JSONException;
import org.json.JSONObject;

public class PdfDisplayScreenletActivity extends AppCompatActivity {

    private static final String TAG = PdfDisplayScreenletActivity.class.getName();

    @BindView(R.id.pdf_dispay_screenlet) protected PdfDisplayScreenlet mPdfDisplayScreenlet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_display_screenlet);
        ButterKnife.bind(this);

        Session session = SessionContext.createSessionFromCurrentSession();
        // The callback must be set before the service is created and called. With a callback, the
        // call returns at once and the result arrives here instead of as a return value.
        session.setCallback(new JSONObjectCallback() {
            @Override
            public void onFailure(Exception exception) {
                Log.e(TAG, "getFileEntryByUuidAndGroupId error");
                Log.e(TAG, "  exception: " + exception.getMessage());
            }

            @Override
            public void onSuccess(JSONObject result) {
                Log.i(TAG, "getFileEntryByUuidAndGroupId success");
                Log.i(TAG, "  result: " + result);

                try {
                    // A result without fileEntryId is logged and no PDF is loaded.
                    long entryId = result.getLong("fileEntryId");
                    loadPdf(entryId);
                } catch (JSONException e) {
                    Log.e(TAG, "  can not get fileEntryId, msg: " + e.getMessage());
                }
            }
        });
        DLFileEntryService fileEntryService = new DLFileEntryService(session);
        long groupId = LiferayServerContext.getGroupId();
        try {
            // The catch covers errors raised while sending the request; server-side failures
            // arrive in onFailure instead.
            fileEntryService.getFileEntryByUuidAndGroupId("e03b083f-20fc-049e-4b34-7aac8b022ddf", groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPdf(long entryId) {
        // The screenlet needs the file entry id as its class primary key before load is called.
        mPdfDisplayScreenlet.setClassPK(entryId);
        mPdfDisplayScreenlet.load();
        // The listener only logs the outcome; nothing on screen changes on error.
        mPdfDisplayScreenlet.setListener(new AssetDisplayListener() {
            @Override
            public void onRetrieveAssetSuccess(AssetEntry assetEntry) {
                Log.i(TAG, "onRetrieveAssetSuccess");
                Log.i(TAG, "  assetEntry: " + assetEntry);
            }

            @Override
            public void error(Exception e, String s) {
                Log.e(TAG, "mPdfDisplayScreenlet error");
                Log.e(TAG, "  e: " + e.getMessage());
                Log.e(TAG, "  s: " + s);
            }
        });
    }
}
