/*
 * Checks that Bean2XML.writeBean turns an object whose class carries @XMLNode into XML built from
 * its annotated getters, and that a throwing getter surfaces as Bean2XMLException. Player covers
 * an attribute, an escaped node value, a list that mixes beans with a plain string, an empty
 * array, a null attribute and an unannotated getter. Bet is the nested element type, and Failing
 * and TaggedFailing cover the untagged and the failing cases.
 */
package com.mitatia.framework.bean2xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mitatia.framework.bean2xml.annotation.XMLAttribute;
import com.mitatia.framework.bean2xml.annotation.XMLNode;
import com.mitatia.framework.bean2xml.annotation.XMLNodeValue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class Bean2XMLTest {

    @XMLNode(name = "player")
    public static class Player {
        @XMLAttribute(name = "id")
        public String getId() { return "7"; }

        @XMLNodeValue(name = "name")
        public String getName() { return "Ann & \"Bo\""; }

        @XMLNode(name = "bets")
        public List<Object> getBets() { return Arrays.asList(new Bet(5), "not a bean", new Bet(10)); }

        @XMLNode(name = "wins")
        public Bet[] getWins() { return new Bet[0]; }

        @XMLAttribute(name = "nick")
        public String getNick() { return null; }

        /**
         * Has no annotation, so "hidden" never appears in the output.
         */
        public String getUntagged() { return "hidden"; }
    }

    @XMLNode(name = "bet")
    public static class Bet {
        private final int mAmount;

        public Bet(int amount) { mAmount = amount; }

        @XMLAttribute(name = "amount")
        public int getAmount() { return mAmount; }
    }

    public static class Failing {
        @XMLAttribute(name = "x")
        public String getX() { throw new IllegalStateException("getter failed"); }
    }

    @XMLNode(name = "failing")
    public static class TaggedFailing extends Failing {
    }

    @Test
    public void writesAnnotatedBean() throws Exception {
        // The expected string fixes the element order as bets, name, wins, with a newline after
        // each tag; & and " in the name come out as &amp; and &quot;.
        assertEquals("<player id=\"7\">\n"
                + "<bets>\n<bet amount=\"5\"/>\n<bet amount=\"10\"/>\n</bets>\n"
                + "<name>Ann &amp; &quot;Bo&quot;</name>\n"
                + "<wins/>\n"
                + "</player>\n", new Bean2XML().writeBean(new Player()));
    }

    @Test
    public void skipsUntaggedClassesAndWrapsGetterFailures() throws Exception {
        assertEquals("", new Bean2XML().writeBean(new Failing()));
        try {
            new Bean2XML().writeBean(new TaggedFailing());
            fail("getter exception swallowed");
        } catch (Bean2XMLException e) {
            // The getter's IllegalStateException is expected two causes deep inside the
            // Bean2XMLException.
            assertEquals("getter failed", e.getCause().getCause().getMessage());
        }
    }
}
