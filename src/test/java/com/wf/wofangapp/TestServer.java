package com.wf.wofangapp;

import java.io.File;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import stubserver.Certs;
import stubserver.StubServer;

/**
 * Starts the API server stand-in (stubs/server) in-process on a free loopback port, once per JVM,
 * and points the JVM's HTTP and HTTPS proxy at it, trusting its certificates through the trust
 * store setting. Every test that talks to the network calls start() first.
 */
public final class TestServer {

    private TestServer() {
    }

    /** Starts the server unless this JVM has one; returns its port. */
    public static synchronized int start() throws Exception {
        // a system property, not a field: Robolectric may load this class once per sandbox
        String running = System.getProperty("stubserver.port");
        if (running != null) {
            return Integer.parseInt(running);
        }
        File trust = File.createTempFile("stubserver-trust", ".p12");
        trust.deleteOnExit();
        Certs.writeTrustStore(trust);
        System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "stubserver");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // OkHttp reads the trust store for each new client; HttpURLConnection (Glide) keeps the
        // default context it made first, so that one is made again from the trust store.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

        int port = StubServer.start(new File(System.getProperty("stubserver.data", "stubs/server/data")));
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
        System.setProperty("stubserver.port", String.valueOf(port));
        return port;
    }
}
