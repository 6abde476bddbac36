/*
 * Runs an embedded Jetty server on a free port for the whole class. Startup results are checked in
 * two ways: through the events RecordingFilter captures while the startup classes run, and through
 * the pages the StartupServlet returns.
 */
package com.mitatia.framework.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mitatia.framework.event.RecordingFilter;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The web application (src/main/webapp) in Jetty runs the startup classes of the shipped
 * startupClasses.xml at load; /StartupServlet lists them and starts, stops or restarts one.
 * The load test runs first: the page test starts the classes again.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartupServicesServletTest
{
    /**
     * Fully qualified names of two startup classes; the page shows each in bold and accepts it as
     * className.
     */
    private static final String kEvents = "com.mitatia.framework.event.EventManagerStartup";
    private static final String kTimers = "com.mitatia.framework.cluster.timer.TimerStartup";

    private static Server gServer;
    private static String gUrl;
    /**
     * Every Unlisted method sets this, so it stays false only if the servlet never runs that
     * class.
     */
    private static boolean gUnlistedRan;

    /**
     * A startup class that is not in startupClasses.xml.
     */
    public static class Unlisted implements IStartupClass
    {
        public void startup() { gUnlistedRan = true; }
        public void stop() { gUnlistedRan = true; }
        public void restart() { gUnlistedRan = true; }
    }

    @BeforeClass
    public static void startServer() throws Exception
    {
        WebAppContext webApp = new WebAppContext("src/main/webapp", "/");
        // Parent-first loading makes the webapp use the test's own classes, so RecordingFilter's
        // records and gUnlistedRan are shared with the test.
        webApp.setParentLoaderPriority(true);
        // Port 0 lets the system choose a free port; getURI then reports the real address.
        gServer = new Server(0);
        gServer.setHandler(webApp);
        gServer.start();
        gUrl = gServer.getURI().resolve("/StartupServlet").toString();
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        gServer.stop();
    }

    @Test
    public void loadRunsEveryStartupClass() throws Exception
    {
        // The expected message is built by StartupStatus.SUCCESS for each manager name; await
        // polls for up to ten seconds because startup may finish after the server is up.
        assertNotNull(RecordingFilter.await(StartupStatus.SUCCESS.getMessage("EventManger")));
        assertNotNull(RecordingFilter.await(StartupStatus.SUCCESS.getMessage("TimerManager")));
    }

    @Test
    public void pageListsAndRunsStartupClasses() throws Exception
    {
        String page = request(null);
        assertTrue(page.contains("<b>" + kEvents + "</b>"));
        assertTrue(page.contains("<b>" + kTimers + "</b>"));

        // Each action posts className and act; the reply confirms stop, start and restart of the
        // timer class in turn.
        assertTrue(request("className=" + kTimers + "&act=stop").contains(kTimers + " stoped successfully"));
        assertTrue(request("className=" + kTimers + "&act=start").contains(kTimers + " started successfully"));
        assertTrue(request("className=" + kTimers + "&act=restart").contains(kTimers + " restarted successfully"));
        // a class not in startupClasses.xml is not run
        assertFalse(request("className=" + Unlisted.class.getName() + "&act=start").contains("successfully"));
        assertFalse(gUnlistedRan);
    }

    /**
     * GET without a body, else POST of the form fields.
     */
    private static String request(String form) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(gUrl).openConnection();
        if (form != null)
        {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
