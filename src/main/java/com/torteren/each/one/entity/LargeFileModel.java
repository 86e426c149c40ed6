package com.torteren.each.one.entity;

/**
 * One file found by the large-file scan: its name, path and formatted size, as a MediaModel holds them.
 */
public class LargeFileModel extends MediaModel {
}
