/*
 * Lists HomeFileModel rows in one of two modes. In check mode a row tap toggles the row in the
 * checked set and redraws it; otherwise taps and the more button go to ItemListener. convert shows
 * either the more button or the check box, depending on checkMode.
 */
package com.torteren.each.one.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torteren.each.one.entity.HomeFileModel;
import com.wenjian.chaushu.zser.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The file manager's list. In check mode a tap ticks an entry; otherwise it goes to the listener.
 */
public class FileListAdapter extends BaseQuickAdapter<HomeFileModel> {

    public interface ItemListener {
        void onItemMenu(HomeFileModel model, int position);

        void onItemClick(HomeFileModel model, int position);
    }

    private ItemListener itemListener;
    private boolean checkMode;
    private final Set<HomeFileModel> checked = new HashSet<>();

    public FileListAdapter(List<HomeFileModel> data) {
        super(R.layout.item_home_file, data);
        setOnItemClickListener((adapter, view, position) -> {
            HomeFileModel model = getItem(position);
            if (checkMode) {
                // Set.remove returns false when the model was not checked. One call therefore
                // unticks a ticked row, and otherwise lets add tick it.
                if (!checked.remove(model)) {
                    checked.add(model);
                }
                notifyItemChanged(position);
            } else if (itemListener != null) {
                itemListener.onItemClick(model, position);
            }
        });
    }

    public void setOnItemListener(ItemListener listener) {
        itemListener = listener;
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        // Ticks are cleared both on entering and on leaving check mode. Every row is then rebound
        // to swap the more button and the check box.
        checked.clear();
        notifyDataSetChanged();
    }

    //按列表顺序返回勾选的条目
    public List<HomeFileModel> getCheckedModels() {
        List<HomeFileModel> models = new ArrayList<>();
        for (HomeFileModel model : getData()) {
            if (checked.contains(model)) {
                models.add(model);
            }
        }
        return models;
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeFileModel item) {
        holder.setText(R.id.tv_file_name, item.getFileName())
                .setText(R.id.tv_file_time, item.getTime())
                .setImageResource(R.id.iv_file_icon, item.getIcon())
                .setGone(R.id.tv_file_count, item.getCount() == null)
                .setGone(R.id.iv_file_more, checkMode)
                .setGone(R.id.cb_file_check, !checkMode);
        holder.setText(R.id.tv_file_count, item.getCount() == null ? "" : item.getCount());
        CheckBox checkBox = holder.getView(R.id.cb_file_check);
        // The check box only mirrors the checked set. It has no listener of its own, and ticking
        // happens through the row click above.
        checkBox.setChecked(checked.contains(item));
        holder.getView(R.id.iv_file_more).setOnClickListener(v -> {
            // The position is read at click time, since rows may have moved since binding. A
            // negative value means the row has left the adapter, and the callback is skipped.
            int position = holder.getAdapterPosition();
            if (itemListener != null && position >= 0) {
                itemListener.onItemMenu(getItem(position), position);
            }
        });
    }
}
