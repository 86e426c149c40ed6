/*
 * A plain RecyclerView adapter for a screenshot grid. Each cell loads its file with Glide, and
 * tapping a cell toggles it in checkModels. Every change from a tap, selectAll or setData
 * recomputes the report for SelectionListener from checkModels and the current data.
 */
package com.torteren.each.one.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torteren.each.one.entity.MediaModel;
import com.wenjian.chaushu.zser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The screenshot grid: a picture and a tick box per cell. Every change of the selection is reported
 * with whether all cells are ticked, how many are, and their total size in bytes.
 */
public class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.Holder> {

    public interface SelectionListener {
        void onSelectionChanged(boolean checked, int count, long totalSize);
    }

    private List<MediaModel> data;
    /** The ticked cells. Removing a cell leaves it here; the screen clears the list after deleting. */
    private final List<MediaModel> checkModels = new ArrayList<>();
    private SelectionListener selectionListener;

    public ScreenshotAdapter(ArrayList<MediaModel> data) {
        // The caller's list is kept, not copied, so removeItem also shortens the list the caller
        // passed in.
        this.data = data;
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /** Shows the new data with nothing ticked. */
    public void setData(List<MediaModel> list) {
        data = list;
        checkModels.clear();
        notifyDataSetChanged();
        selectionChanged();
    }

    public List<MediaModel> getCheckModels() {
        return checkModels;
    }

    public void removeItem(MediaModel model) {
        // indexOf matches by MediaModel.equals. A model not in data gives -1, and nothing changes.
        int position = data.indexOf(model);
        if (position >= 0) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void selectAll(boolean select) {
        checkModels.clear();
        if (select) {
            checkModels.addAll(data);
        }
        notifyDataSetChanged();
        selectionChanged();
    }

    private void selectionChanged() {
        if (selectionListener == null) {
            return;
        }
        // File.length gives 0 for a missing file, so such a cell adds nothing to the total.
        long total = 0;
        for (MediaModel model : checkModels) {
            total += new File(model.getPath()).length();
        }
        int count = checkModels.size();
        // An empty grid never counts as all checked. With 4 cells and 4 ticked it reports true, 4
        // and their summed sizes; with 0 cells it reports false, 0 and 0.
        selectionListener.onSelectionChanged(count > 0 && count == data.size(), count, total);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_screenshot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MediaModel model = data.get(position);
        Glide.with(holder.image).load(new File(model.getPath())).into(holder.image);
        // The tick box only mirrors checkModels, and the whole cell takes the tap.
        holder.check.setChecked(checkModels.contains(model));
        holder.itemView.setOnClickListener(v -> {
            if (!checkModels.remove(model)) {
                checkModels.add(model);
            }
            // The position is read at tap time, since the cell may have moved since it was bound.
            notifyItemChanged(holder.getBindingAdapterPosition());
            selectionChanged();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;

        Holder(View view) {
            super(view);
            // Views are found once per holder and reused on every bind.
            image = view.findViewById(R.id.iv_image);
            check = view.findViewById(R.id.cb_check);
        }
    }
}
