/*
 * Holds the config answer: a status code, two int flags and a string map; with no setters or
 * constructor, the fields stay 0 and null unless filled by reflection.
 */
package com.torteren.each.one.entity;

import java.util.Map;

/**
 * Answer of api/queryConfigByKey.
 */
public class AdConfigModel {
    private int code;
    private int closeAd;
    private int vacation;
    private Map<String, String> obj;

    public int getCode() {
        return code;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    public Map<String, String> getObj() {
        return obj;
    }
}
