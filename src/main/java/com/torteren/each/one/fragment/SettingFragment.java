/*
 * Settings fragment. initView titles the top bar and shows the notice icon that matches
 * AdManager's stored flag. A tap on any bound control is saved in clickedView and passed to
 * performAction. The work happens in requestPermission, in a runnable posted to the top bar, where
 * the flag is toggled or FeedbackActivity or PrivacyActivity is opened by view id.
 */
package com.torteren.each.one.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.each.one.activity.FeedbackActivity;
import com.torteren.each.one.activity.PrivacyActivity;
import com.torteren.each.one.base.BaseFragment;
import com.torteren.each.one.base.AdManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.wenjian.chaushu.zser.R;

public class SettingFragment extends BaseFragment {



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;




    @Override
    protected void initView() {
        topBar.setTitle("个人中心");


        // The icon must mirror the flag here, since the toggle below picks its new icon from the
        // current flag value.
        if(AdManager.isNoticeEnabled()){
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        }else{
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }

    }


    // 保存触发点击的 View
    private View clickedView;
    @OnClick
    public void viewClick(View v) {
        // Read later inside the posted runnable, so it must be set before performAction runs.
        clickedView = v;
        performAction();
    }


    @Override
    protected void requestPermission() {
        super.requestPermission();
        // Deferred with post, so clickedView is read when the runnable runs, after
        // super.requestPermission has returned.
        topBar.post(()->{

            if(clickedView !=null){
                switch (clickedView.getId()){
                    case R.id.qib_user_notice:
                        // When enabled, switch to the closed icon and store false; otherwise the
                        // reverse, so icon and flag always change together.
                        if(AdManager.isNoticeEnabled()){
                            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                            AdManager.setNoticeEnabled( false);
                            Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                        }else{
                            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                            AdManager.setNoticeEnabled( true);
                            Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case R.id.feedback:
                        startActivity(new Intent(getActivity(), FeedbackActivity.class));
                        break;
                    case R.id.layoutPrivacy:
                        // layoutPrivacy opens PrivacyActivity with 0 and policy with 1; the two
                        // rows differ only in this argument.
                        PrivacyActivity.start(getContext(),0);
                        break;
                    case R.id.policy:
                        PrivacyActivity.start(getContext(), 1);
                        break;
                }
            }
            // Reset on every run, even when no tap was stored, so a repeat call does nothing until
            // the next tap.
            clickedView=null;
        });
    }
}
