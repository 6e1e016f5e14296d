/*
 * Item bound to a given RVMySqlDataSource that can name a stored procedure and carry a raw HashMap
 * of its parameters.
 */
package com.lorvotor.reveal.sdk.api.model;

import java.util.HashMap;

public class RVMySqlDataSourceItem extends RVSqlPDSDataSourceItem {
    private String _procedure;
    private HashMap _procedureParameters;

    public RVMySqlDataSourceItem(RVMySqlDataSource dataSource) {
        super(dataSource);
    }

    public String setProcedure(String value) {
        _procedure = value;
        return value;
    }
    public String getProcedure() {
        return _procedure;
    }

    /**
     * The map reference is kept as passed, so later changes the caller makes to it are seen
     * through this item.
     */
    public HashMap setProcedureParameters(HashMap value) {
        _procedureParameters = value;
        return value;
    }
    public HashMap getProcedureParameters() {
        return _procedureParameters;
    }
}
