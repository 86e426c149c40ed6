/*
 * Shows this phone's address as text and as a 480-pixel QR code, and starts a FileReceiver on its
 * own thread. It appends one line to the received text for each ReceiveFileEvent. The address
 * comes from localAddress. The receiver lives as long as the screen and is closed in onDestroy.
 */
package com.torteren.each.one.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torteren.each.one.base.BaseActivity;
import com.torteren.each.one.entity.event.ReceiveFileEvent;
import com.torteren.each.one.transfer.FileReceiver;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.wenjian.chaushu.zser.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
 * The receiving phone: shows its address as text and QR code for the sender to scan, and receives
 * files while this screen is open.
 */
public class WaitingConnectionActivity extends BaseActivity {

    private FileReceiver receiver;
    private TextView received;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_waiting_connection;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle("等待连接");
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        received = findViewById(R.id.tv_received);

        String address = localAddress(this);
        ((TextView) findViewById(R.id.tv_address)).setText("本机地址：" + address);
        try {
            // A WriterException here only costs the QR image, because the address text above is
            // already shown.
            BitMatrix matrix = new QRCodeWriter().encode(address, BarcodeFormat.QR_CODE, 480, 480);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // The pixel array is row-major: cell (x, y) goes to index y * width + x. With width
            // 480, the cell at x 2, y 1 lands at index 482.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            ((ImageView) findViewById(R.id.iv_qr)).setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            Toast.makeText(this, "二维码生成失败", Toast.LENGTH_SHORT).show();
        }

        try {
            // If the constructor throws, receiver stays null and onDestroy skips closing it.
            receiver = new FileReceiver();
            new Thread(receiver).start();
        } catch (IOException e) {
            Toast.makeText(this, "无法开始接收，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /** The Wi-Fi address, else the first non-loopback IPv4 address, else loopback. */
    static String localAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
        if (ip != 0) {
            // The Wi-Fi int holds the first octet in its lowest byte, so it is read low byte
            // first: 0x0101A8C0 gives 192.168.1.1. Each & 0xff also drops the sign bits that >>
            // carries in from a negative int.
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        }
        try {
            Enumeration<NetworkInterface> faces = NetworkInterface.getNetworkInterfaces();
            // A null enumeration is treated as no interfaces. Interfaces are walked in the order
            // the system lists them, and the first IPv4 address that is not loopback is returned.
            for (NetworkInterface face : faces == null ? new ArrayList<NetworkInterface>() : Collections.list(faces)) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignored) {
            // No interface list: loopback is all that is left.
        }
        return "127.0.0.1";
    }

    /**
     * Events are delivered on the main thread, so the TextView is appended to from the thread that
     * owns it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFile(ReceiveFileEvent event) {
        received.append("已接收：" + event.getInfo() + "\n");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the receiver here ends receiving when the screen goes away.
        if (receiver != null) {
            receiver.close();
        }
    }
}
