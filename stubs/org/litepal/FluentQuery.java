package org.litepal;

import org.litepal.tablemanager.Connector;

import java.util.List;

/**
 * Stand-in for LitePal's FluentQuery (not served by any registry): a query with an ORDER BY clause.
 */
public class FluentQuery {

    /**
     * Only an ORDER BY clause is held here; LitePal's FluentQuery also carries where, select,
     * limit and offset.
     */
    private final String orderBy;

    FluentQuery(String orderBy) {
        this.orderBy = orderBy;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Connector.find(modelClass, orderBy);
    }
}
