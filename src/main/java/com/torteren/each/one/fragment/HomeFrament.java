/*
 * Home fragment that turns taps on its controls into activity launches. A tap is stored in
 * clickedView and handed to the base class through performAction. It is acted on in
 * requestPermission once MANAGE_EXTERNAL_STORAGE is granted. navigateByClick then reads the shared
 * TransferState (mediaList, address, receiveState) to decide whether to block with a toast or
 * which activity to start.
 */
package com.torteren.each.one.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.each.one.activity.RecordActivity;
import com.torteren.each.one.activity.SendMiddleActivity;
import com.torteren.each.one.activity.TransmissionActivity;
import com.torteren.each.one.activity.WaitingConnectionActivity;
import com.torteren.each.one.base.BaseFragment;
import com.torteren.each.one.util.PermissionHelper;
import com.torteren.each.one.transfer.TransferState;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.wenjian.chaushu.zser.R;

@SuppressLint("all")
public class HomeFrament extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    /**
     * Set by the chosen case in navigateByClick and passed to startActivity at its end.
     */
    private   Intent pendingIntent;
    private View clickedView; // 保存触发点击的 View

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initView() {
        super.initView();
        topbar.setTitle("手机互传");


    }

    @OnClick
    public void onClick(View view) {
        // Must be stored before performAction, because the permission callback reads this field
        // rather than a parameter.
        clickedView = view;
        performAction(); // 调用基类方法
    }

    @Override
    protected void requestPermission() {
        // Posted to the top bar so the request runs after the view's queued work; clickedView is
        // read inside the callback, not when posting.
        topbar.post(()->{
            PermissionHelper.requestPermission(requireActivity(), new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (clickedView != null) {
                        navigateByClick();
                    }
                    // Cleared after each grant so a later grant without a new tap does not
                    // navigate again.
                    clickedView = null;
                }
            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        });
    }

    private void navigateByClick() {
        if(clickedView == null){
            return;
        }

        switch (clickedView.getId()) {
            case R.id.qib1:
            case R.id.iv_new:
                // Both collections non-empty counts as a send in progress: e.g. two queued media
                // items plus a set address show the toast instead of opening the waiting screen.
                if (!TransferState.mediaList.isEmpty() && !TransferState.address.isEmpty()) {
                    //正在发送中
                    Toast.makeText(context, "正在发送中，请稍后...", Toast.LENGTH_SHORT).show();
                    return;
                }
                //空闲状态 - 跳转等待
                pendingIntent = new Intent(context, WaitingConnectionActivity.class);
                break;
            case R.id.qib2:
            case R.id.iv_old:
                if (!TransferState.mediaList.isEmpty() && !TransferState.address.isEmpty()) {
                    //正在发送中 - 跳转传输
                    pendingIntent = new Intent(context, TransmissionActivity.class);
                    break;
                }
                // Checked only when no send is in progress; receiveState 1 blocks
                // SendMiddleActivity with a toast, and any other value lets it open.
                if(TransferState.receiveState == 1){
                    Toast.makeText(context, "正在接收中，请稍后...", Toast.LENGTH_SHORT).show();
                    return;
                }
                pendingIntent = new Intent(context, SendMiddleActivity.class);
                break;
            case R.id.record:
                pendingIntent = new Intent(context, RecordActivity.class);
                break;
        }
        startActivity(pendingIntent);
    }

}
