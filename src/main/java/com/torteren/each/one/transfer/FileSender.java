/*
 * sendAll connects once, writes each item with TransferProtocol.writeFile, and posts a
 * SendFileEvent with the item's position for sending, progress, success and failure, then one
 * event without a position for the whole batch. The first failing item stops the rest, and the
 * batch is reported failed. State and progress are set on the shared MediaModel objects, so
 * screens reading those items see the live values.
 */
package com.torteren.each.one.transfer;

import com.torteren.each.one.entity.MediaModel;
import com.torteren.each.one.entity.event.SendFileEvent;
import com.torteren.each.one.entity.event.TransmissionType;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Sends TransferState.mediaList to TransferState.address over one connection, reporting each item
 * and the whole through SendFileEvent. Runs on a background thread.
 */
public class FileSender {

    /** MediaModel.state while sending; 0 is waiting. */
    public static final int STATE_SENDING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAIL = 3;

    public static void sendAll() {
        // Copies the list, not the items, so later changes to mediaList do not shift positions
        // while the models stay shared.
        ArrayList<MediaModel> items = new ArrayList<>(TransferState.mediaList);
        int kind = TransferState.transmissionType;
        EventBus bus = EventBus.getDefault();
        boolean ok = true;
        try (Socket socket = new Socket()) {
            // Waits at most 5000 ms to connect; a timeout lands in the outer catch and reports
            // failure.
            socket.connect(new InetSocketAddress(TransferState.address, TransferProtocol.PORT), 5000);
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                MediaModel item = items.get(i);
                File file = new File(item.getPath());
                item.setState(STATE_SENDING);
                bus.post(new SendFileEvent(position, TransmissionType.SENDING));
                try {
                    TransferProtocol.writeFile(out, file, kind, percent -> {
                        item.setProgress(percent);
                        bus.post(new SendFileEvent(position, TransmissionType.PROGRESS));
                    });
                } catch (IOException e) {
                    item.setState(STATE_FAIL);
                    bus.post(new SendFileEvent(position, TransmissionType.FAIL));
                    // Rethrown so the loop stops; later items keep state 0 and the final event
                    // says FAIL.
                    throw e;
                }
                item.setState(STATE_SUCCESS);
                TransferProtocol.saveRecord(file, kind, true);
                bus.post(new SendFileEvent(position, TransmissionType.SUCCESS));
            }
            // Half-closing the output makes the receiver's next readUTF hit end of stream, which
            // it takes as the normal end.
            socket.shutdownOutput();
        } catch (IOException | RuntimeException e) {
            ok = false;
        }
        bus.post(new SendFileEvent(ok ? TransmissionType.SUCCESS : TransmissionType.FAIL));
    }
}
