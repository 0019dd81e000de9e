/*
 * Starts a local JDK HttpServer on a free port before each test and sends requests to it through
 * HttpConnect and HttpsConnect, using Request objects built in place. The listener turns each
 * outcome into a line in answers. Because the assertions follow the executor calls directly, the
 * tests expect each call to have finished and reported back by the time it returns.
 */
package com.baidu.sumeru.implugin.net.base;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpBaseTest {

    private HttpServer server;
    private String base;
    /** The methods the server saw, in order. */
    private final List<String> methods = new ArrayList<String>();
    /** What the listener heard, e.g. "success 200 fine" or "failure 404 gone". */
    private final List<String> answers = new ArrayList<String>();
    private final HttpBase.IResultListener listener = new HttpBase.IResultListener() {
        @Override
        public void onSuccess(int resCode, String resMsg) {
            answers.add("success " + resCode + " " + resMsg);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            answers.add("failure " + errorCode + " " + errorMsg);
        }
    };

    /** A server that answers /found with 200 "fine" and any other path with 404 "gone". */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which base then reads back from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            methods.add(exchange.getRequestMethod());
            // Reads the whole request body before replying, so a client still sending its body is
            // not cut off.
            exchange.getRequestBody().readAllBytes();
            boolean found = exchange.getRequestURI().getPath().equals("/found");
            byte[] body = (found ? "fine" : "gone").getBytes();
            // The body length is sent as the content length, and the status is 200 only for the
            // path /found.
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Returns no headers, and sends params as bytes in the platform's default charset.
     */
    private static HttpBase.Request request(final String method, final String host, final String params) {
        return new HttpBase.Request() {
            @Override
            public String getHost() {
                return host;
            }

            @Override
            public String getMethod() {
                return method;
            }

            @Override
            public Map<String, String> getHeaders() {
                return null;
            }

            @Override
            public byte[] getRequestParameter() {
                return params.getBytes();
            }
        };
    }

    @Test
    public void httpConnectAnswersEveryRequest() {
        HttpConnect.executor(request("GET", base + "/found", "?a=1"), listener);
        HttpConnect.executor(request("POST", base + "/missing", "a=1"), listener);
        // A PUT is answered with failure 1005 Parameter error!, so the listener hears four answers
        // but only three come from the server.
        HttpConnect.executor(request("PUT", base + "/found", "a=1"), listener);
        // Nothing listens on the discard port.
        HttpConnect.executor(request("POST", "http://127.0.0.1:9/found", "a=1"), listener);
        assertEquals(4, answers.size());
        assertEquals("[success 200 fine, failure 404 gone, failure 1005 Parameter error!]",
                answers.subList(0, 3).toString());
        // Only the first 12 characters, the code 1012, are compared for the refused connection.
        assertEquals("failure 1012", answers.get(3).substring(0, 12));
    }

    @Test
    public void httpsConnectSendsAPostWithoutBodyAsPost() throws Exception {
        // With a null body the request still reaches the server as a POST and succeeds.
        HttpsConnect.executor(16, base + "/found", null, null, listener);
        assertEquals("[POST]", methods.toString());
        assertEquals("[success 200 fine]", answers.toString());
    }
}
