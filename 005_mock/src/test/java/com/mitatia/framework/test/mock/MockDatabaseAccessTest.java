/*
 * Checks that the IDatabaseService handed out by Broker is a MockDatabaseAccess with a
 * MockNodeBuilder, so a DAO's annotated statement is answered from the mock data. GameDao runs the
 * getGame statement with one gameId argument through doExecute. The tests call it directly and
 * inside a transaction, and also read the statement's request definitions from a new
 * MockNodeBuilder.
 */
package com.mitatia.framework.test.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitatia.framework.access.jdbc.AbstractTransaction;
import com.mitatia.framework.dao.ACommonDAO;
import com.mitatia.framework.dao.DaoException;
import com.mitatia.framework.dao.IDatabaseService;
import com.mitatia.framework.dao.annotation.Statement;
import com.mitatia.framework.dao.annotation.StatementParam;
import com.mitatia.framework.services.Broker;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * MockDatabaseAccess registered through Broker (test-services.xml) answers a DAO's named
 * queries from repo.xml, and queries.xml supplies the statement definitions.
 */
public class MockDatabaseAccessTest
{
    /**
     * doExecute receives the int argument; the annotations name the statement getGame, its
     * parameter gameId and its returned column id.
     */
    static class GameDao extends ACommonDAO
    {
        GameDao() throws DaoException
        {
        }

        @Statement(name = "getGame", returnParams = {"id"})
        List<Map<String, Object>> get(@StatementParam("gameId") int gameId) throws DaoException
        {
            return doExecute(gameId);
        }
    }

    @Test
    public void testDaoAnsweredFromRepo() throws Exception
    {
        IDatabaseService service = Broker.getInstance().getService(IDatabaseService.class);
        assertTrue(service instanceof MockDatabaseAccess);
        assertTrue(service.getNodeBuilder() instanceof MockNodeBuilder);

        // gameId 5 yields rows whose first map holds id 1 as a Long.
        assertEquals(1L, new GameDao().get(5).get(0).get("id"));
        try {
            // gameId 6 must end in a DaoException whose root-cause message key is
            // error.casinoSkin.exists; reaching fail means the call returned normally.
            new GameDao().get(6);
            fail("testcase with an exception answered");
        } catch (DaoException e) {
            assertEquals("error.casinoSkin.exists", RGSUtil.getMessageKeyFromRootCause(e));
        }
    }

    @Test
    public void testQueryInTransaction() throws Exception
    {
        // Between start and commit, the current transaction is a MockeTransaction and the DAO
        // query still returns the same row; after commit, no transaction remains.
        AbstractTransaction.startTransaction();
        assertTrue(AbstractTransaction.getAbstractTransaction() instanceof MockeTransaction);
        assertEquals(1L, new GameDao().get(5).get(0).get("id"));
        AbstractTransaction.commitTransaction();
        assertNull(AbstractTransaction.getAbstractTransaction());
    }

    @Test
    public void testRequestsFromQueriesFile() throws Exception
    {
        MockNodeBuilder builder = new MockNodeBuilder();
        // The first request definition for getGame has exactly one input setter; an unknown name
        // gives null rather than an empty array.
        assertEquals(1, builder.getRequests("getGame")[0].getInSetters().length);
        assertNull(builder.getRequests("getNothing"));
    }
}
