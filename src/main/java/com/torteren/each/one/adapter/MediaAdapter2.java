/*
 * Shows each item of the current send with a text for its state, which convert builds from
 * FileSender's state constants.
 */
package com.torteren.each.one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torteren.each.one.entity.MediaModel;
import com.torteren.each.one.transfer.FileSender;
import com.torteren.each.one.transfer.TransferState;
import com.wenjian.chaushu.zser.R;

import java.util.ArrayList;

/**
 * The items of the running send with their states. It holds its own list of the same items, so
 * TransferState.clear() at the end does not empty the screen.
 */
public class MediaAdapter2 extends BaseQuickAdapter<MediaModel> {

    public MediaAdapter2() {
        // The copy is taken once, at construction, so items added to mediaList later do not
        // appear. The copied entries are the same objects, so changes to their state show on the
        // next rebind.
        super(R.layout.item_transmission, new ArrayList<>(TransferState.mediaList));
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        String state;
        switch (item.getState()) {
            case FileSender.STATE_SENDING:
                state = "发送中 " + item.getProgress() + "%";
                break;
            case FileSender.STATE_SUCCESS:
                state = "发送成功";
                break;
            case FileSender.STATE_FAIL:
                state = "发送失败";
                break;
            // Any state other than the three constants reads as waiting to send.
            default:
                state = "等待发送";
        }
        holder.setText(R.id.tv_name, item.getName()).setText(R.id.tv_state, state);
    }
}
