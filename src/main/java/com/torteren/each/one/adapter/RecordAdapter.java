/*
 * Binds each RecordModel as a name line, plus an info line joining direction, size and time with
 * dots.
 */
package com.torteren.each.one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torteren.each.one.entity.RecordModel;
import com.wenjian.chaushu.zser.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row per transfer record: the file name, then direction, size and time.
 */
public class RecordAdapter extends BaseQuickAdapter<RecordModel> {

    /**
     * One formatter per adapter. Minutes are kept and seconds dropped, in the device's default
     * time zone.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public RecordAdapter() {
        super(R.layout.item_record);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecordModel item) {
        // getTime is read as milliseconds since the epoch to build the Date.
        holder.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_info, (item.isSent() ? "发送" : "接收") + " · " + item.getSize()
                        + " · " + format.format(new Date(item.getTime())));
    }
}
