// Helper of the Liferay Screens stand-ins (no Screens counterpart): a GET of a portal URL with the
// logged-in user's Basic auth header. Call it off the main thread.
package com.liferay.mobile.screens.util;

import com.liferay.mobile.screens.context.LiferayServerContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Any status other than 200 throws an IOException that names the code. The body is buffered whole
 * in memory, and the finally block always disconnects.
 */
public class AuthenticatedDownload {

    public static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            for (Map.Entry<String, String> header : LiferayServerContext.getAuthHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
