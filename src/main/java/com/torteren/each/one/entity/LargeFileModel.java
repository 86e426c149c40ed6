package com.torteren.each.one.entity;

/**
 * One file found by the large-file scan: its name, path and formatted size.
 */
public class LargeFileModel {

    private String name;
    private String path;
    private String size;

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
}
