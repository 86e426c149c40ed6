package com.torteren.each.one.entity.event;

/**
 * Send states carried by SendFileEvent; SENDING is the one-argument constructor's default.
 */
public enum TransmissionType {

    SENDING,// 发送中
    PROGRESS,// 进行中
    SUCCESS, // 发送成功
    FAIL; // 发送失败
}
