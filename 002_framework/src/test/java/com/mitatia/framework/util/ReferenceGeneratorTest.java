/*
 * Checks references from the configured ReferenceGenerator and from DefaultReferenceGenerator.
 * Each call takes the next counter value and writes it after an optional prefix. The two-argument
 * form inserts a type and a number before the counter.
 */
package com.mitatia.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.node.TreeDataNode;

import org.junit.Test;

public class ReferenceGeneratorTest {

    @Test
    public void createsIncreasingReferencesForThisServer() throws Exception {
        TreeDataNode game = new TreeDataNode();
        game.addAccessor("tomcatport", ConstantAccessorFactory.newAccessor("8080"));
        // With 8080 configured as tomcatport, the prefix must be A, two digits, then 80.
        Config.addSectionNode("game", game);

        IReferenceGenerator generator = ReferenceGenerator.getReferenceGenerator();
        String prefix = generator.getPrefix();
        assertTrue(prefix, prefix.matches("A\\d\\d80"));
        String first = generator.createReference();
        assertTrue(first, first.matches(prefix + "-\\d+"));
        long index = Long.parseLong(first.substring(prefix.length() + 1));
        assertEquals(prefix + "-TX-3-" + (index + 1), generator.createReference("TX", 3));
    }

    @Test
    public void countsFromTheGivenStart() {
        // The counter is incremented before use, so a start of 1000 gives 1001 and then 1002; with
        // no prefix the reference is just the number, and a null type prints as "null".
        DefaultReferenceGenerator withPrefix = new DefaultReferenceGenerator(1000, "A12");
        assertEquals("A12-1001", withPrefix.createReference());
        assertEquals("A12-DB-7-1002", withPrefix.createReference("DB", 7));
        DefaultReferenceGenerator plain = new DefaultReferenceGenerator(5);
        assertEquals("6", plain.createReference());
        assertEquals("null-1-7", plain.createReference(null, 1));
    }
}
