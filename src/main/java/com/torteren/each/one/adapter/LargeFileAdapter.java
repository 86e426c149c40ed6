/*
 * Shows LargeFileModel rows with check boxes whose ticks live in checkModels. Each user tick tells
 * OnAllCheckListener whether the tick count equals the item count. checkAll and setList reset
 * ticks in bulk.
 */
package com.torteren.each.one.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torteren.each.one.entity.LargeFileModel;
import com.wenjian.chaushu.zser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the large-file list: name, size and a tick box. The all-check listener hears, after each
 * tick, whether every row is ticked.
 */
public class LargeFileAdapter extends BaseQuickAdapter<LargeFileModel> {

    public interface OnAllCheckListener {
        void onAllCheckChanged(boolean isAllCheck);
    }

    /** The ticked rows. Removing a row leaves it here; the screen clears the list after deleting. */
    private final List<LargeFileModel> checkModels = new ArrayList<>();
    private OnAllCheckListener onAllCheckListener;

    public LargeFileAdapter(List<LargeFileModel> data) {
        super(R.layout.item_clear, data);
    }

    public void setOnAllCheckListener(OnAllCheckListener listener) {
        onAllCheckListener = listener;
    }

    /** New rows (a rescan) start unticked. */
    @Override
    public void setList(List<LargeFileModel> list) {
        checkModels.clear();
        super.setList(list);
    }

    @Override
    protected void convert(BaseViewHolder holder, LargeFileModel item) {
        holder.setText(R.id.tv_name, item.getName()).setText(R.id.tv_size, item.getSize());
        CheckBox check = holder.getView(R.id.cb_check);
        // Detaching before setChecked stops a recycled row's old listener from changing
        // checkModels or calling the all-check listener during binding.
        check.setOnCheckedChangeListener(null);
        check.setChecked(checkModels.contains(item));
        check.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                checkModels.add(item);
            } else {
                checkModels.remove(item);
            }
            if (onAllCheckListener != null) {
                // With three rows, ticking the third reports true, and unticking any one of them
                // then reports false.
                onAllCheckListener.onAllCheckChanged(checkModels.size() == getItemCount());
            }
        });
    }

    public void checkAll(boolean check) {
        // The rebinding that follows runs setChecked with listeners detached, so checkAll triggers
        // no all-check callback.
        checkModels.clear();
        if (check) {
            checkModels.addAll(getData());
        }
        notifyDataSetChanged();
    }

    public List<LargeFileModel> getCheckModels() {
        // The live list is returned, not a copy, so any change the caller makes to it changes the
        // adapter's ticks.
        return checkModels;
    }
}
