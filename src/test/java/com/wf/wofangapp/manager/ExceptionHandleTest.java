/*
 * Checks that ErrorAction.error() turns a 422 answer into a toast of the body's message. A JDK
 * HttpServer on a free loopback port answers /aCitys with status 422 and a JSON message.
 */
package com.wf.wofangapp.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.wf.wofangapp.api.HomeActInterf;
import com.wf.wofangapp.error.ErrorAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandleTest {

    @Test
    public void clientErrorShowsTheMessageOfItsBody() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/aCitys", exchange -> {
            byte[] body = "{\"message\":\"城市列表暂不可用\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(422, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The toast is checked after the server stops, so the call has to deliver its error
            // before subscribe returns; a success callback fails the test.
            RetrofitFactoryFX.getRETROFIT("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .create(HomeActInterf.class).getCityAnalysis()
                    .subscribe(cityAnalysis -> fail("a 422 answer gives no data"), ErrorAction.error());
        } finally {
            server.stop(0);
        }
        assertEquals("城市列表暂不可用", ShadowToast.getTextOfLatestToast());
    }
}
