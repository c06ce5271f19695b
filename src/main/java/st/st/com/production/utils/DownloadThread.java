/*
 * Runnable that fetches one file over HTTP with a caller-supplied cookie, saves it under the app
 * cache directory and reports through DownloadListener. run() checks the Content-Disposition file
 * name and Content-Length before reading, then streams into the file in 1 KB chunks. Listener
 * calls come on whichever thread runs this object: unDownloadFile for any rejection or error,
 * otherwise startDownload once, then downProcess as the percent rises, and downLoadOver once 100
 * is reached.
 */
package st.st.com.production.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread implements Runnable {

    private final String TAG = DownloadThread.class.getName();

    private String mUrl;
    private Context mContext;
    private String mCookie;
    private DownloadListener mListener;

    public DownloadThread(String url, Context context, String cookie, DownloadListener downloadListener) {
        mUrl = url;
        mContext = context;
        mCookie = cookie;
        mListener = downloadListener;
    }

    @Override
    public void run() {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(mUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Cookie", mCookie);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            // Reading a response header makes the connection send the request, so the cookie and
            // flags above must be set first.
            String contentDisposition = conn.getHeaderField("Content-Disposition");
            if (TextUtils.isEmpty(contentDisposition) || !contentDisposition.contains("filename=")) {
                mListener.unDownloadFile();
                return;
            }
            int begin = contentDisposition.indexOf("filename=") + "filename=".length();
            // Takes everything after filename=, strips quotes and keeps only the last path
            // segment; e.g. attachment; filename="sub/report.pdf" gives report.pdf.
            String fileName = new File(contentDisposition.substring(begin).replaceAll("\"", "")).getName();
            if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
                mListener.unDownloadFile();
                return;
            }
            Log.i(TAG, "文件的名称: " + fileName);

            int total = conn.getContentLength();
            // A missing length (reported as -1) or a zero length is rejected, since progress is
            // computed against total.
            if (total <= 0) {
                mListener.unDownloadFile();
                return;
            }
            mListener.startDownload();
            Log.i(TAG, "total的大小: " + total);
            is = conn.getInputStream();
            String filePath = FileUtil.getPDFPath(mContext, fileName);
            File file = new File(filePath);
            fos = new FileOutputStream(file);
            byte[] buff = new byte[1024];
            long downloaded = 0;
            int len = 0;
            while ((len = is.read(buff)) != -1) {
                assert fos != null;
                fos.write(buff, 0, len);
                downloaded += len;
                // Percent done, truncated: 512 of 2048 bytes gives 25.
                int progress = (int) (downloaded * 1.0f / total * 100);
                Log.i(TAG, "run: progress=" + progress);
                if (progress != 100) {
                    mListener.downProcess(progress);
                } else {
                    mListener.downLoadOver(file);
                }
            }
            // A stream that stops short of Content-Length is turned into an error, so the catch
            // below reports unDownloadFile.
            if (downloaded < total) {
                throw new IOException("stream ended at " + downloaded + " of " + total + " bytes");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mListener.unDownloadFile();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Callbacks for a download's progress and outcome.
     */
    public interface DownloadListener{
        void downProcess(int progress);
        void downLoadOver(File file);
        void startDownload();
        void unDownloadFile();
    }

}
