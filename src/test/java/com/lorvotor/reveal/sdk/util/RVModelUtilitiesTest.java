/*
 * Checks that getUniqueIdentifier of a MySQL data source follows its connection: hosts that differ
 * only in letter case give one identifier, and another host gives a different one.
 */
package com.lorvotor.reveal.sdk.util;

import com.lorvotor.reveal.sdk.api.model.RVMySqlDataSource;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

class RVModelUtilitiesTest {
    /**
     * Port and database are fixed, so only the host varies between compared sources.
     */
    private static RVMySqlDataSource mySql(String host) {
        RVMySqlDataSource ds = new RVMySqlDataSource();
        ds.setHost(host);
        ds.setPort(3306);
        ds.setDatabase("sales");
        return ds;
    }

    @Test
    void uniqueIdentifierFollowsTheConnection() {
        assertEquals(RVModelUtilities.getUniqueIdentifier(mySql("db1")), RVModelUtilities.getUniqueIdentifier(mySql("DB1")));
        assertNotEquals(RVModelUtilities.getUniqueIdentifier(mySql("db1")), RVModelUtilities.getUniqueIdentifier(mySql("db2")));
    }
}
