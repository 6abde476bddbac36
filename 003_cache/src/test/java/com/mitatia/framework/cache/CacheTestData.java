/*
 * Recreates the cache tests' schema and rows on each call, so every test starts from the same
 * data. Dates are written relative to current_date, so g1 stays current and g2 stays expired
 * whatever day the tests run.
 */
package com.mitatia.framework.cache;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Creates the cache tests' tables in PostgreSQL: three games, two accounts, and alice's games g1
 * (current) and g2 (expired five days ago).
 */
public final class CacheTestData {

    /**
     * Private, so the class is used only through its static methods.
     */
    private CacheTestData() {
    }

    public static void create() throws SQLException {
        // "if exists" lets the drops succeed on a database where the tables were never created.
        execute("drop table if exists cache_account_game",
                "drop table if exists cache_game",
                "drop table if exists cache_account",
                "create table cache_game (id varchar(10) primary key, name varchar(40))",
                "create table cache_account (id varchar(10) primary key, login varchar(40))",
                "create table cache_account_game (account_id varchar(10), game_id varchar(10), effective date, expiration date)",
                "insert into cache_game values ('g1', 'Alpha'), ('g2', 'Beta'), ('g3', 'Gamma')",
                "insert into cache_account values ('a1', 'alice'), ('a2', 'bob')",
                "insert into cache_account_game values ('a1', 'g1', current_date - 10, current_date + 10),"
                        + " ('a1', 'g2', current_date - 10, current_date - 5)");
    }

    /**
     * Each call opens its own connection and runs the statements in order on one Statement; with
     * JDBC's default auto-commit, each statement is committed on its own. The first failing
     * statement stops the rest and propagates, and the finally block still closes the connection.
     */
    public static void execute(String... sqls) throws SQLException {
        Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/appdb", "app", "app");
        try {
            Statement statement = connection.createStatement();
            for (String sql : sqls) {
                statement.execute(sql);
            }
        } finally {
            connection.close();
        }
    }
}
