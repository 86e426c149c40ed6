/*
 * Serves transfers one connection at a time on its own thread: run accepts a socket, sets
 * TransferState.receiveState, reads files with TransferProtocol.readFile until it returns null,
 * and posts an event for each saved file. close, called from another thread, ends the accept loop.
 */
package com.torteren.each.one.transfer;

import com.torteren.each.one.entity.event.ReceiveFileEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on TransferProtocol.PORT and takes one transfer after another until closed. Each saved
 * file is announced by a ReceiveFileEvent carrying its name; receiveState is 1 during a transfer.
 */
public class FileReceiver implements Runnable {

    private final ServerSocket server;

    public FileReceiver() throws IOException {
        server = new ServerSocket();
        // Set before bind so the port can be bound again while an earlier socket on it is still
        // closing.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(TransferProtocol.PORT));
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            // accept blocks until a sender connects; the socket closes when the block ends, even
            // after an error.
            try (Socket socket = server.accept()) {
                TransferState.receiveState = 1;
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                File file;
                while ((file = TransferProtocol.readFile(in)) != null) {
                    EventBus.getDefault().post(new ReceiveFileEvent(file.getName()));
                }
            } catch (IOException e) {
                // A broken transfer or the closed server socket; the loop condition decides.
            } finally {
                // Reset in finally, so a failed transfer also ends with 0.
                TransferState.receiveState = 0;
            }
        }
    }

    /** Stops listening; a transfer under way runs to its end. */
    public void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }
}
