/*
 * Runs the JDK HttpServer on a free loopback port with handlers answering 200 and 201, and checks
 * that HttpUtil.sendRequest returns true only for a 200 response.
 */
package com.mitatia.framework.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

public class HttpUtilTest {

    @Test
    public void trueOnlyFor200() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            // A length of -1 sends no body, so the status alone decides the result.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/created", exchange -> {
            exchange.sendResponseHeaders(201, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertTrue(HttpUtil.sendRequest(base + "/ok"));
            // No context is mapped to /missing, so the server answers 404.
            assertFalse(HttpUtil.sendRequest(base + "/missing"));
            assertFalse(HttpUtil.sendRequest(base + "/created"));
        } finally {
            server.stop(0);
        }
        // nothing listens any more: the IOException reads as false
        assertFalse(HttpUtil.sendRequest(base + "/ok"));
    }
}
