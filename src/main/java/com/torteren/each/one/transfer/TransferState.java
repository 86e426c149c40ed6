/*
 * Static fields shared by the screens and the transfer threads; only receiveState is volatile,
 * since the receiver thread writes it.
 */
package com.torteren.each.one.transfer;

import com.torteren.each.one.entity.MediaModel;

import java.util.ArrayList;

/**
 * The one running transfer, shared by the home tab and the send and receive screens. A send runs
 * while mediaList and address are both non-empty.
 */
public class TransferState {

    /** The items being sent. */
    public static final ArrayList<MediaModel> mediaList = new ArrayList<>();
    /** The receiver's address; "" when no send runs. */
    public static String address = "";
    /** 1 picture, 2 video, 3 audio. */
    public static int transmissionType = 1;
    /** Whether TransmissionActivity is gone. */
    public static boolean isDestroyed = true;
    /** 1 while a file transfer is being received, else 0. */
    public static volatile int receiveState = 0;

    /** Ends the send so a new one can start. */
    public static void clear() {
        // Both are reset, since a send counts as running only while both are non-empty.
        mediaList.clear();
        address = "";
    }
}
