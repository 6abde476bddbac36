/*
 * Sends mail through PostOffice to an in-process SMTP server and checks what arrives. The class
 * setup points JNDI at an in-memory context factory whose bindings are shared across
 * InitialContext instances. It then starts the SMTP server on a free local port and builds one
 * javax.mail Session aimed at that port. Before each test, that Session is rebound under the
 * default name and the received list is cleared, so message counts and indices start from zero in
 * every test. The server is stopped once after all tests.
 */
package com.mitatia.framework.util.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.util.Config;
import com.mitatia.framework.util.exception.SendMailException;
import com.mitatia.framework.util.mail.message.GenericMailMessage;
import com.mitatia.framework.util.mail.message.ModularMailMessage;
import com.mitatia.framework.util.mail.message.TemplateMailMessage;

import java.net.InetAddress;
import java.util.Collections;
import java.util.Properties;

import javax.mail.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.subethamail.smtp.server.SMTPServer;
import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;

/**
 * PostOffice sends through a javax.mail Session looked up in JNDI (simple-jndi in memory) to an
 * SMTP server on 127.0.0.1 (subethasmtp's Wiser).
 */
public class PostOfficeTest {

    /**
     * Each received message is one envelope with a single receiver, stored in arrival order, so a
     * mail with three recipients adds three entries.
     */
    private static Wiser gServer;
    private static Session gSession;

    @BeforeClass
    public static void startServer() throws Exception {
        // These properties must be set before any InitialContext is created, so that every
        // context, including one built inside PostOffice, sees the same bindings.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
        System.setProperty("org.osjava.sj.jndi.shared", "true");
        gServer = Wiser.create(SMTPServer.port(0).bindAddress(InetAddress.getByName("127.0.0.1")));
        gServer.start();
        Properties props = new Properties();
        props.setProperty("mail.smtp.host", "127.0.0.1");
        props.setProperty("mail.smtp.port", Integer.toString(gServer.getServer().getPortAllocated()));
        gSession = Session.getInstance(props);
    }

    @AfterClass
    public static void stopServer() {
        gServer.stop();
    }

    @Before
    public void bindDefaultSession() throws NamingException {
        // rebind rather than bind, because the shared context still holds the name from an earlier
        // test and a plain bind would fail on an existing name.
        new InitialContext().rebind("rgsMail", gSession);
        // Clears messages left by the previous test, so the counts at 85 and 111 hold whatever
        // order the tests run in.
        gServer.getMessages().clear();
    }

    @Test
    public void sendsPlainAndTemplateMessages() throws Exception {
        GenericMailMessage plain = new GenericMailMessage();
        plain.setFrom("ops@example.test");
        plain.setTo("ann@example.test, bob@example.test");
        plain.setCc("cy@example.test");
        plain.setSubject("Report");
        plain.setContent("All good");
        // Two To addresses and one Cc yield three envelopes: indices 0, 1 and 2, with the Cc
        // receiver last.
        PostOffice.send(plain);

        // {0}, {1} and {2} are filled from the array in order; {2} appears twice, so "Dan" lands
        // in both the subject and the body.
        PostOffice.send(new TemplateMailMessage(
                "///From:{0};///To:{1};///Subject:Hi {2};///Content:Dear {2}", new String[] { "ops@example.test",
                        "dan@example.test", "Dan" }));

        // The map replaces __greeting__ with "Hello" and the array fills {0}, so the content
        // becomes "<p>Hello Eve</p>", as asserted at 93.
        ModularMailMessage modular = new ModularMailMessage(
                "///From:ops@example.test;///To:eve@example.test;///Subject:News;///Content:<p>__greeting__ {0}</p>",
                new String[] { "Eve" }, Collections.singletonMap("greeting", "Hello"));
        modular.setHtml(true);
        PostOffice.send(modular, true);

        // 3 envelopes from the plain mail, 1 from the template and 1 from the modular mail give 5.
        assertEquals(5, gServer.getMessages().size());
        assertEquals("ann@example.test", gServer.getMessages().get(0).getEnvelopeReceiver());
        assertEquals("cy@example.test", gServer.getMessages().get(2).getEnvelopeReceiver());
        // The raw message data is decoded as US-ASCII, which is enough here because every header
        // and body used is plain ASCII.
        String template = new String(gServer.getMessages().get(3).getData(), "US-ASCII");
        assertTrue(template, template.contains("Subject: Hi Dan") && template.contains("Dear Dan"));
        WiserMessage html = gServer.getMessages().get(4);
        String text = new String(html.getData(), "US-ASCII");
        assertEquals("eve@example.test", html.getEnvelopeReceiver());
        assertTrue(text, text.contains("text/html") && text.contains("<p>Hello Eve</p>"));
    }

    @Test
    public void rejectsIncompleteMessageAndFindsTheSessionByName() throws Exception {
        // Only To is set; From, Subject and Content are left empty, so validation must reject the
        // mail before anything reaches the server.
        GenericMailMessage incomplete = new GenericMailMessage();
        incomplete.setTo("ann@example.test");
        try {
            PostOffice.send(incomplete);
            fail("sent without from, subject and content");
        } catch (SendMailException e) {
            assertEquals("Mail Message is invalid. Required fields not set.", e.getMessage());
        }

        TemplateMailMessage mail = new TemplateMailMessage("///From:ops@example.test;///To:ann@example.test;"
                + "///Subject:S;///Content:C", new String[0]);
        // no mailSession section: the default name rgsMail
        PostOffice.send(mail);
        // Count is 1 because the rejected mail sent nothing and the list was cleared before the
        // test.
        assertEquals(1, gServer.getMessages().size());

        // A mailSession section whose mailSessionJNDI item is "appMail" makes later sends look up
        // that name instead of the default.
        TreeDataNode section = new TreeDataNode();
        section.addAccessor("mailSessionJNDI", ConstantAccessorFactory.newAccessor("appMail"));
        Config.addSectionNode("mailSession", section);
        try {
            PostOffice.send(mail);
            fail("sent through a session name that is not bound");
        } catch (SendMailException e) {
            // A lookup of an unbound name surfaces as a SendMailException wrapping the
            // NamingException.
            assertTrue(e.getCause() instanceof NamingException);
        }
        // Once the same Session is bound under the configured name, the identical mail goes
        // through and the count reaches 2.
        new InitialContext().bind("appMail", gSession);
        PostOffice.send(mail);
        assertEquals(2, gServer.getMessages().size());
    }
}
