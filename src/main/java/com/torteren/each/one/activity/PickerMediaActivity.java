/*
 * Shows one kind of media in a list, chosen by the type extra: 1 for pictures, 2 for videos,
 * anything else for audio. Taps tick or untick rows, up to the count in the max extra. The
 * selected list is shared by the click handler, the adapter's tick icons and the confirm button's
 * count. Confirm returns the ticked items with the caller's request code echoed back. Rows arrive
 * through MediaQuery's loader callback and are moved onto the main thread before they reach the
 * adapter.
 */
package com.torteren.each.one.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torteren.each.one.base.BaseActivity;
import com.torteren.each.one.entity.MediaModel;
import com.torteren.each.one.util.MediaQuery;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.wenjian.chaushu.zser.R;

import java.util.ArrayList;

/**
 * The media picker that PickerMediaContract opens: lists one kind of media, lets the user tick at
 * most max items and returns them with the request code.
 */
public class PickerMediaActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MAX = "max";
    public static final String EXTRA_REQUEST_CODE = "requestCode";
    public static final String EXTRA_RESULT = "resultData";

    private final ArrayList<MediaModel> selected = new ArrayList<>();
    private int max;
    private Button confirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picker_media;
    }

    @Override
    protected void initView() {
        // Missing extras fall back to type 1 and max 1, so a bare intent picks a single picture.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        max = getIntent().getIntExtra(EXTRA_MAX, 1);
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle(type == 1 ? "选择图片" : type == 2 ? "选择视频" : "选择音频");
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());

        PickerAdapter adapter = new PickerAdapter();
        RecyclerView list = findViewById(R.id.recycler_picker);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, v, position) -> {
            MediaModel item = adapter.getItem(position);
            // contains and remove match by MediaModel.equals. Unticking is always allowed, but
            // with max 3 and three rows ticked, tapping a fourth row only shows the toast and
            // redraws nothing.
            if (selected.contains(item)) {
                selected.remove(item);
            } else if (selected.size() >= max) {
                Toast.makeText(this, "最多只能选择" + max + "个", Toast.LENGTH_SHORT).show();
                return;
            } else {
                selected.add(item);
            }
            // Rebinding this row makes convert redraw its tick icon from selected.
            adapter.notifyItemChanged(position);
            updateConfirm();
        });

        // confirm must be found before updateConfirm runs. The item handler can only fire after
        // initView, by which time confirm is set.
        confirm = findViewById(R.id.btn_confirm);
        updateConfirm();
        confirm.setOnClickListener(v -> {
            if (selected.isEmpty()) {
                Toast.makeText(this, "请至少选择一个", Toast.LENGTH_SHORT).show();
                return;
            }
            // The request code from the opening intent, or 0 if it had none, is returned with the
            // items so the caller can match the result to its request.
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_REQUEST_CODE, getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0))
                    .putParcelableArrayListExtra(EXTRA_RESULT, selected));
            finish();
        });

        // runOnUiThread puts setList on the main thread, whichever thread the loader calls back
        // on.
        MediaQuery.MediaLoadCallback callback = data -> runOnUiThread(() -> adapter.setList(data));
        if (type == 1) {
            MediaQuery.loadPhotos(this, callback);
        } else if (type == 2) {
            MediaQuery.loadVideos(this, callback);
        } else {
            MediaQuery.loadAudios(this, callback);
        }
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + "/" + max + ")");
    }

    private class PickerAdapter extends BaseQuickAdapter<MediaModel> {
        PickerAdapter() {
            super(R.layout.item_picker_media);
        }

        @Override
        protected void convert(BaseViewHolder holder, MediaModel item) {
            holder.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_size, item.getSize())
                    .setImageResource(R.id.iv_check, selected.contains(item) ? R.mipmap.ic_check_on : R.mipmap.ic_check_off);
        }
    }
}
