/*
 * Collects feedback text and hands it to a mail app as a mailto message to CONTACT, with the app
 * name as the subject. The screen closes only once a mail app has taken the message.
 */
package com.torteren.each.one.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import com.torteren.each.one.base.BaseActivity;
import com.wenjian.chaushu.zser.R;

/**
 * 意见反馈：把输入的内容交给邮件应用，发往页面上显示的联系地址。
 */
public class FeedbackActivity extends BaseActivity {
    /** The contact address that PrivacyActivity writes into the pages (setQQ). */
    static final String CONTACT = "support@mail.example";

    private EditText etFeedback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        etFeedback = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimming first makes input of only spaces or line breaks count as empty, so nothing
        // blank is sent.
        String text = etFeedback.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + CONTACT));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未找到邮件应用", Toast.LENGTH_SHORT).show();
            // Returning before finish keeps the screen and its typed text when no app can handle
            // the mailto intent.
            return;
        }
        finish();
    }
}
