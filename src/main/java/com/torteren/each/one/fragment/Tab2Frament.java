/*
 * Tab that shows storage usage from StorageInfo in three text views and launches cleaning screens.
 * Each tap on a menu entry or the yjql button records the view id and calls performAction.
 * requestPermission asks for MANAGE_EXTERNAL_STORAGE and, once it is granted, posts to the top
 * bar. The posted code either starts ClearActivity with an integer type extra from 1 to 6 chosen
 * by the tapped menu, or, for yjql, calls showLoading and five seconds later hideLoading and
 * showMessage.
 */
package com.torteren.each.one.fragment;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.each.one.activity.ClearActivity;
import com.torteren.each.one.base.BaseFragment;
import com.torteren.each.one.util.PermissionHelper;
import com.torteren.each.one.util.StorageInfo;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.wenjian.chaushu.zser.R;

public class Tab2Frament extends BaseFragment {
    /**
     * Id of the last tapped view; -1 means no pending tap, and the grant callback does nothing in
     * that state.
     */
    private int clickedId = -1;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.bg1)
    ImageView bg1;
    @BindView(R.id.bfb)
    TextView bfb;
    @BindView(R.id.bg2)
    ImageView bg2;
    @BindView(R.id.bg3)
    ImageView bg3;
    @BindView(R.id.tvbfb)
    TextView tvbfb;
    @BindView(R.id.tvKeyong)
    TextView tvKeyong;
    @BindView(R.id.tvYiyong)
    TextView tvYiyong;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.yy)
    TextView yy;
    @BindView(R.id.qibMenu1)
    QMUIAlphaTextView qibMenu1;
    @BindView(R.id.qibMenu2)
    QMUIAlphaTextView qibMenu2;
    @BindView(R.id.qibMenu3)
    QMUIAlphaTextView qibMenu3;
    @BindView(R.id.qibMenu4)
    QMUIAlphaTextView qibMenu4;
    @BindView(R.id.qibMenu5)
    QMUIAlphaTextView qibMenu5;
    @BindView(R.id.qibMenu6)
    QMUIAlphaTextView qibMenu6;
    @BindView(R.id.tvky)
    TextView tvky;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qlbg)
    ImageView qlbg;
    @BindView(R.id.tvsjql)
    TextView tvsjql;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initView() {

        topBar.setTitle("手机清理");


        // The percent value gets a % suffix, e.g. 42 shows as 42%; the free and used values are
        // set exactly as returned.
        bfb.setText(StorageInfo.getUsagePercent(context, 0) + "%");
        tvKeyong.setText(StorageInfo.getFreeSpace(context, 0));
        tvYiyong.setText(StorageInfo.getUsedSpace(context, 0));


    }


    @OnClick
    public void onClick(View v) {
        // Stored as an int id rather than the view, and read later in the posted runnable.
        clickedId = v.getId();
        performAction();
    }

    @Override
    protected void requestPermission() {
        PermissionHelper.requestPermission(requireActivity(), new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // Posted so the branch runs on the top bar's thread after the grant; clickedId is
                // read then, not at grant time.
                topBar.post(()->{
                    if(clickedId ==-1){
                        return;
                    }
                    // Built before the switch but started only in the six menu cases; yjql and
                    // unmatched ids never start it.
                    Intent intent = new Intent(requireContext(), ClearActivity.class);
                    switch (clickedId){
                        case R.id.qibMenu1:
                            // type selects the ClearActivity mode: qibMenu1 to qibMenu6 map to 1
                            // to 6 in order.
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            break;
                        case R.id.qibMenu2:
                            intent.putExtra("type", 2);
                            startActivity(intent);
                            break;
                        case R.id.qibMenu3:
                            intent.putExtra("type", 3);
                            startActivity(intent);
                            break;
                        case R.id.qibMenu4:
                            intent.putExtra("type", 4);
                            startActivity(intent);
                            break;
                        case R.id.qibMenu5:
                            intent.putExtra("type", 5);
                            startActivity(intent);
                            break;
                        case R.id.qibMenu6:
                            intent.putExtra("type", 6);
                            startActivity(intent);
                            break;
                        case R.id.yjql:
                            // 一键清理，点击记录不重置
                            showLoading("正在清理手机中");
                            // After 5000 ms the loading state is hidden and the message is shown
                            // on topBar.
                            topBar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    //清理完成
                                    showMessage(topBar, "清理完成");
                                }
                            }, 5000);
                            // Because the id stays set, a later grant without a new tap runs this
                            // yjql branch again.
                            return;
                    }
                    // Reached by the menu cases and any unmatched id, so each of those runs once
                    // per tap.
                    clickedId = -1;
                });
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }
}
