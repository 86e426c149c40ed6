/*
 * Settings screen with a back arrow and three rows: two open PrivacyActivity with different types
 * and one opens the feedback screen.
 */
package com.torteren.each.one.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.each.one.base.BaseActivity;
import com.wenjian.chaushu.zser.R;

public class MineActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;

    private void onBackClick(View v){
        finish();
    }

    /**
     * MineActivity_ViewBinding routes the feedback, policy and layoutPrivacy rows here, and any
     * other id returns without action. layoutPrivacy passes type 0 and policy passes type 1, which
     * PrivacyActivity shows as the privacy policy and the user agreement.
     */
    @OnClick
    public void viewClick(View v){
        switch (v.getId()){
            default:
                return;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(this, 0);
                break;
            case R.id.policy:
                PrivacyActivity.start(this, 1);
                break;
            case R.id.feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initView() {
        back.setOnClickListener(this::onBackClick);
    }
}
