/*
 * Binds MediaModel rows with a CheckBox whose ticks are kept in a set owned by the adapter rather
 * than in the rows. getSelectedList reads the ticks back in list order.
 */
package com.torteren.each.one.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torteren.each.one.entity.MediaModel;
import com.wenjian.chaushu.zser.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the cleaning list: name, size and a tick box.
 */
public class ClearAdapter extends BaseQuickAdapter<MediaModel> {

    private final Set<MediaModel> selected = new HashSet<>();

    public ClearAdapter() {
        super(R.layout.item_clear);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        holder.setText(R.id.tv_name, item.getName()).setText(R.id.tv_size, item.getSize());
        CheckBox check = holder.getView(R.id.cb_check);
        // A recycled holder still carries the listener bound for its previous item. Detaching it
        // before setChecked stops that old listener from adding or removing the previous item.
        check.setOnCheckedChangeListener(null);
        check.setChecked(selected.contains(item));
        check.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                selected.add(item);
            } else {
                selected.remove(item);
            }
        });
    }

    /**
     * The ticked rows still in the list, as a new list, so the caller may remove rows while it
     * walks it.
     */
    public List<MediaModel> getSelectedList() {
        List<MediaModel> list = new ArrayList<>();
        for (MediaModel model : getData()) {
            // The set matches by MediaModel equals and hashCode. Walking getData keeps list order
            // and drops ticked rows that are no longer present.
            if (selected.contains(model)) {
                list.add(model);
            }
        }
        return list;
    }
}
