/*
 * Builder-style request: each setter returns this, so a call reads like new
 * PickerMediaParameter().video().max(9).requestCode(100).
 */
package com.torteren.each.one.entity;

/**
 * What the media picker lists (1 picture, 2 video, 3 audio), how many items may be ticked, and the
 * code handed back with the result.
 */
public class PickerMediaParameter {

    /**
     * Defaults are picture, one item and request code 0; the last of picture, video or audio
     * called wins.
     */
    private int type = 1;
    private int max = 1;
    private int requestCode;

    public PickerMediaParameter picture() {
        type = 1;
        return this;
    }

    public PickerMediaParameter video() {
        type = 2;
        return this;
    }

    public PickerMediaParameter audio() {
        type = 3;
        return this;
    }

    /**
     * The value is stored as given, with no bound check.
     */
    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getType() {
        return type;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
