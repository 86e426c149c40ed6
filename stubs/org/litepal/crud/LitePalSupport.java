package org.litepal.crud;

import org.litepal.tablemanager.Connector;

/**
 * Stand-in for LitePal's model base class (not served by any registry): holds the row id; save()
 * inserts a new row or updates the saved one.
 */
public class LitePalSupport {

    private long id;

    /**
     * LitePal's LitePalSupport offers this id as getBaseObjId(), not getId().
     */
    public long getId() {
        return id;
    }

    public boolean save() {
        try {
            if (id > 0 && Connector.update(this, id)) {
                return true;
            }
            long rowId = Connector.insert(this);
            if (rowId == -1) {
                return false;
            }
            id = rowId;
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
