// Stand-in for Liferay Screens' com.liferay.mobile.screens.dlfile.display.pdf.PdfDisplayScreenlet (Screens is
// not served here). Fetches the file entry classPK (/dlfileentry/get-file-entry), downloads
// {server}documents/<groupId>/<folderId>/<title>/<uuid> into the cache directory and shows it in a PDFView.
package com.liferay.mobile.screens.dlfile.display.pdf;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.liferay.mobile.android.callback.typed.JSONObjectCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.v7.dlfileentry.DLFileEntryService;
import com.liferay.mobile.screens.asset.AssetEntry;
import com.liferay.mobile.screens.asset.display.AssetDisplayListener;
import com.liferay.mobile.screens.context.LiferayServerContext;
import com.liferay.mobile.screens.context.SessionContext;
import com.liferay.mobile.screens.util.AuthenticatedDownload;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class PdfDisplayScreenlet extends FrameLayout {

    private static final String LOAD_ACTION = "LOAD_ASSET";

    private final PDFView pdfView;
    private long classPK;
    private AssetDisplayListener listener;

    /**
     * Here the XML attributes go only to FrameLayout. Liferay Screens' screenlet reads its own
     * attributes from them, such as layoutId, autoLoad, and entryId or className with classPK.
     * With this stub, the classPK must come from setClassPK, and loading starts only when load()
     * is called.
     */
    public PdfDisplayScreenlet(Context context, AttributeSet attrs) {
        super(context, attrs);
        pdfView = new PDFView(context, null);
        addView(pdfView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setClassPK(long classPK) {
        this.classPK = classPK;
    }

    public void setListener(AssetDisplayListener listener) {
        this.listener = listener;
    }

    public void load() {
        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new JSONObjectCallback() {
            @Override
            public void onSuccess(JSONObject fileEntry) {
                download(fileEntry);
            }

            @Override
            public void onFailure(Exception e) {
                fail(e);
            }
        });
        try {
            new DLFileEntryService(session).getFileEntry(classPK);
        } catch (Exception e) {
            fail(e);
        }
    }

    private void download(final JSONObject fileEntry) {
        final String url = LiferayServerContext.getServer() + "documents/" + fileEntry.optLong("groupId") + "/"
                + fileEntry.optLong("folderId") + "/" + Uri.encode(fileEntry.optString("title")) + "/"
                + fileEntry.optString("uuid");
        final File file = new File(getContext().getCacheDir(), fileEntry.optLong("fileEntryId") + ".pdf");
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(AuthenticatedDownload.get(url));
                    out.close();
                } catch (Exception e) {
                    error = e;
                }
                final Exception failure = error;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            fail(failure);
                            return;
                        }
                        pdfView.fromFile(file).load();
                        if (listener != null) {
                            listener.onRetrieveAssetSuccess(new AssetEntry(fileEntry));
                        }
                    }
                });
            }
        }).start();
    }

    private void fail(Exception e) {
        if (listener != null) {
            listener.error(e, LOAD_ACTION);
        }
    }
}
