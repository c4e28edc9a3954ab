/*
 * Tests HttpFacade's request builder against a local JDK HttpServer that is started fresh for each
 * test on a free port. The server records each request's headers. It answers paths under /pds/
 * with 200 and any other path with 404, always with the body <response/>. The tests cover a signed
 * request, an error status and a refused connection.
 */
package com.ju.lib.datacommunication.network.http;

import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.HttpResponse;
import com.ju.lib.datacommunication.network.http.core.signature.DefaultSignature;
import com.ju.lib.datacommunication.network.http.core.signature.SignatureUtils;
import com.talrera.lib.utils.Md5;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Requests of the http library: the headers and signature they carry, and their error paths. */
public class HttpFacadeTest {

    private HttpServer server;
    /**
     * The server's handler thread writes this field and the test thread reads it after execute
     * returns, which is why it is volatile.
     */
    private volatile Headers received;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and base reads that port back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            received = ex.getRequestHeaders();
            int status = ex.getRequestURI().getPath().startsWith("/pds/") ? 200 : 404;
            byte[] body = "<response/>".getBytes("UTF-8");
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // HttpFacade is re-initialised before every test with 2-second connect and read timeouts.
        HttpFacade.init(HttpFacade.newBuilder().connectTimeout(2000).readTimeout(2000));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aSignedRequestCarriesItsHeadersAndTheirSignature() throws Exception {
        String url = base + "/pds/getAppPlatformDomainList";
        HttpResponse resp = HttpFacade.getInstance().newRequest().setUrl(url)
                .addHeader("version", "7.4").addHeader("deviceId", "tv1")
                .addSignature(new DefaultSignature()).execute();
        assertTrue(resp.isSuccess());
        assertEquals("<response/>", resp.body().string());
        assertEquals("tv1", received.getFirst("deviceId"));
        // The expected signature is the MD5 of the two headers and the url written as name=value
        // pairs in name order, joined with &, followed by the library's default key.
        String expected = Md5.encode("deviceId=tv1&url=" + url + "&version=7.4&" + SignatureUtils.defaultKey());
        assertEquals(expected, received.getFirst("signature"));
    }

    @Test
    public void anHttpErrorIsAnAnswerThatIsNoSuccess() throws Exception {
        HttpResponse resp = HttpFacade.getInstance().newRequest().setUrl(base + "/none").execute();
        assertFalse(resp.isSuccess());
        assertEquals(404, resp.code());
    }

    @Test(expected = HttpException.class)
    public void noServerThrowsHttpException() throws Exception {
        // Once the server is stopped, nothing listens on the port, so execute must throw
        // HttpException instead of returning a response.
        server.stop(0);
        HttpFacade.getInstance().newRequest().setUrl(base + "/pds/x").execute();
    }
}
