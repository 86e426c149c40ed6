/*
 * Runs a single QR decode in a camera preview, returns the first decoded text to the caller as the
 * ipAddress extra, then closes. The preview starts after the permission request and on every
 * resume while the camera permission is held. It pauses whenever the screen leaves the front.
 */
package com.torteren.each.one.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.torteren.each.one.base.BaseActivity;
import com.torteren.each.one.util.PermissionHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.wenjian.chaushu.zser.R;

/**
 * Scans the receiver's QR code and returns its text as the "ipAddress" extra.
 */
public class ScanActivity extends BaseActivity implements BarcodeCallback {

    private DecoratedBarcodeView barcodeView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle("扫描二维码");
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        barcodeView = findViewById(R.id.barcode_view);
        barcodeView.setStatusText("扫描新手机上的二维码");
        // decodeSingle reports one result to barcodeResult, so only the first code read is
        // returned.
        barcodeView.decodeSingle(this);
        // resume is handed to the permission request so the preview can start as soon as camera
        // permission is given, without waiting for another onResume.
        PermissionHelper.requestPermission(this, barcodeView::resume, Manifest.permission.CAMERA);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only while this screen is in front and the permission is held.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        setResult(RESULT_OK, new Intent().putExtra("ipAddress", result.getText()));
        finish();
    }
}
