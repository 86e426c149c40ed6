/*
 * Immutable event holding one text string, set once at construction and read through getInfo.
 */
package com.torteren.each.one.entity.event;

/**
 *传输数据  消息
 */
public class ReceiveFileEvent {

    private final String info;

    public ReceiveFileEvent(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
