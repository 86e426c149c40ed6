/*
 * Sends every queued file through FileSender, then clears TransferState, only after sendAll has
 * returned.
 */
package com.torteren.each.one.activity

import com.torteren.each.one.transfer.FileSender
import com.torteren.each.one.transfer.TransferState

/**
 * Stateless, so one shared instance can back each new Thread.
 */
internal object SendFilesRunnable : Runnable {
    override fun run() {
        FileSender.sendAll()
        TransferState.clear()
    }
}
