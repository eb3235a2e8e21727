/*
 * Opens HTTP(S) connections with fixed timeouts and with caching and redirects turned off, checks
 * whether the device has a connected active network, and reads a connection's response body into a
 * byte array. The constructor counts this component on the host through the superclass. isOnline
 * requires init() to have run first, while openConnection and readStream do not check.
 */
package app.analytics.service;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class HttpFetcher extends NetworkComponent {
    public final SSLSocketFactory sslSocketFactory;

    @Override
    public final boolean initializesItself() {
        return false;
    }

    public HttpFetcher(UploadController controller) {
        super(controller);
        // With a null factory, openConnection leaves each HTTPS connection on its default socket
        // factory.
        this.sslSocketFactory = null;
    }

    public final HttpURLConnection openConnection(URL url) throws IOException {
        URLConnection openConnection = url.openConnection();

        // Non-HTTP schemes are rejected before any setting is applied.
        if (!(openConnection instanceof HttpURLConnection)) {
            throw new IOException("Failed to obtain HTTP connection");
        }
        if (this.sslSocketFactory != null && (openConnection instanceof HttpsURLConnection)) {
            ((HttpsURLConnection) openConnection).setSSLSocketFactory(this.sslSocketFactory);
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
        httpURLConnection.setDefaultUseCaches(false);
        // Timeouts are in milliseconds: 60 s to connect and 61 s per read.
        httpURLConnection.setConnectTimeout(60000);
        httpURLConnection.setReadTimeout(61000);
        // Redirect responses are handed back to the caller instead of being followed.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setDoInput(true);
        return httpURLConnection;
    }

    public final boolean isOnline() {
        checkInitialized();
        ConnectivityManager connectivityManager = (ConnectivityManager) this.manager.appContext.getSystemService("connectivity");
        NetworkInfo networkInfo = null;
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (SecurityException unused) {
        }
        boolean connected = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            connected = true;
        }
        return connected;
    }

    public static byte[] readStream(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = httpURLConnection.getInputStream();
            byte[] bArr = new byte[1024];
            while (true) {
                int read = inputStream.read(bArr);
                // A read of 0 or -1 ends the loop and returns the buffered bytes, an empty array
                // if the body was empty.
                if (read > 0) {
                    byteArrayOutputStream.write(bArr, 0, read);
                } else {
                    byte[] toByteArray = byteArrayOutputStream.toByteArray();
                    return toByteArray;
                }
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
}
