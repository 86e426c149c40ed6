/*
 * Event holding a TransmissionType and an optional item position. The position-only constructor
 * fixes the type to SENDING, and the type-only constructor leaves position at -1, which marks that
 * no position was given.
 */
package com.torteren.each.one.entity.event;

/**
 * 发送文件 进度消息   用于更新UI
 */
public class SendFileEvent {

    public SendFileEvent(int position) {
        this.type = TransmissionType.SENDING;
        this.position = position;
    }

    public SendFileEvent(int position, TransmissionType type) {
        this.type = type;
        this.position = position;
    }

    public SendFileEvent(TransmissionType type) {
        this.type = type;
    }

    private final TransmissionType type;

    private int position = -1;

    public int getPosition() {
        return position;
    }

    public TransmissionType getType() {
        return type;
    }

}
