/*
 * Tests SAXUtils.parse, which takes a parser from gParserPool and returns it afterwards, even when
 * parsing fails. It also checks that an external entity's content is not read into the document.
 * Collector records element names and character data, so what the handler saw can be compared as
 * text.
 */
package com.mitatia.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static class Collector extends DefaultHandler {
        final StringBuilder mText = new StringBuilder();

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            mText.append('<').append(qName).append('>');
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            mText.append(ch, start, length);
        }
    }

    private static ByteArrayInputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void parsesWithPooledParsers() throws Exception {
        // Other tests may have filled the pool already, so counts are compared with the starting
        // value; after one parse, at least one parser is idle.
        int available = SAXUtils.gParserPool.available();
        Collector handler = new Collector();
        SAXUtils.parse(xml("<a><b>x</b></a>"), handler);
        assertEquals("<a><b>x", handler.mText.toString());
        assertEquals(Math.max(available, 1), SAXUtils.gParserPool.available());

        // main with "3" is expected to leave at least ten parsers idle.
        SAXUtils.main(new String[] { "3" });
        assertEquals(Math.max(available, 10), SAXUtils.gParserPool.available());
    }

    @Test
    public void returnsParserOnErrorAndSkipsExternalEntities() throws Exception {
        int available = SAXUtils.gParserPool.available();
        try {
            SAXUtils.parse(xml("<a>"), new DefaultHandler());
            fail("malformed XML parsed");
        } catch (SAXException e) {
            assertEquals(Math.max(available, 1), SAXUtils.gParserPool.available());
        }

        File secret = tmp.newFile("secret.txt");
        Files.write(secret.toPath(), "SECRET".getBytes(StandardCharsets.UTF_8));
        Collector handler = new Collector();
        // The DOCTYPE declares e as a system entity pointing at the temporary file; the collected
        // "<a>[]" shows the file's text was not included.
        SAXUtils.parse(xml("<!DOCTYPE a [<!ENTITY e SYSTEM \"" + secret.toURI() + "\">]><a>[&e;]</a>"), handler);
        assertEquals("<a>[]", handler.mText.toString());
    }
}
