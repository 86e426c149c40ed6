/*
 * Row model for LitePal: each non-static field becomes a column, and save, inherited from
 * LitePalSupport, inserts the row; TransferProtocol.saveRecord fills one for every finished file
 * on both sides.
 */
package com.torteren.each.one.entity;

import org.litepal.crud.LitePalSupport;

/**
 * One sent or received file, kept by LitePal for the records screen.
 */
public class RecordModel extends LitePalSupport {

    private String name;
    private String path;
    /**
     * Already formatted text such as "1.5 MB", not a byte count.
     */
    private String size;
    /** 1 picture, 2 video, 3 audio. */
    private int type;
    /** true when this phone sent the file, false when it received it. */
    private boolean sent;
    /**
     * Milliseconds since the epoch when the record was saved.
     */
    private long time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
