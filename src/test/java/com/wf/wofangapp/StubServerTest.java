package com.wf.wofangapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The server stand-in reached through the proxy setting, over plain HTTP and over TLS. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    private static String get(String url) throws Exception {
        try (Response res = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return res.code() + " " + res.body().string();
        }
    }

    @Test
    public void updateCheckAnswersTheAppIdAndTypeAsked() throws Exception {
        String apk = get("http://update.example/admin.php/AppManage/getVersion?appid=wofangapp&type=1");
        assertTrue(apk, apk.startsWith("200 ") && apk.contains("\"code\":\"10000\"") && apk.contains("1.0.1.apk"));
        String other = get("http://update.example/admin.php/AppManage/getVersion?appid=other&type=1");
        assertTrue(other, other.contains("\"code\":\"10001\""));
    }

    @Test
    public void httpsReachesTheServerOverTlsAndUnknownPathsAnswer404() throws Exception {
        String res = get("https://backend.estate-portal.example/api/portal/no-such-endpoint");
        assertTrue(res, res.startsWith("404 ") && res.contains("no such endpoint"));

        // Glide 3 loads images through HttpURLConnection
        HttpURLConnection c = (HttpURLConnection) new URL("https://img.realty.example/photos/1.jpg").openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            Bitmap image = BitmapFactory.decodeStream(in);
            assertTrue(image.getWidth() > 0);
        }
    }
}
