/*
 * Binds each MediaModel's name and size into an item_media row, with no selection or click
 * handling of its own.
 */
package com.torteren.each.one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torteren.each.one.entity.MediaModel;
import com.wenjian.chaushu.zser.R;

/**
 * Rows of the audio and APK lists: name and size.
 */
public class MediaAdapter extends BaseQuickAdapter<MediaModel> {

    public MediaAdapter() {
        super(R.layout.item_media);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        // getSize is shown as the model returns it, with no formatting here.
        holder.setText(R.id.tv_name, item.getName()).setText(R.id.tv_size, item.getSize());
    }
}
