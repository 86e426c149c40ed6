package com.chad.library.a.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.c.e_2;
import com.chad.library.a.a.c.g_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's base adapter (not served by Maven Central): one item
 * layout, a live data list, item click and long-click listeners, and convert() per bound row.
 */
public abstract class a<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final int layoutResId;
    private List<T> data;
    private g_2 itemClickListener;
    private e_2 itemLongClickListener;

    protected a(int layoutResId) {
        this(layoutResId, null);
    }

    protected a(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    /** The item at the position. */
    public T y(int position) {
        return data.get(position);
    }

    /** Sets the first data; the given list becomes the live list. */
    public void f(List<T> list) {
        replace(list);
    }

    /** Replaces the data; the given list becomes the live list. */
    public void P(List<T> list) {
        replace(list);
    }

    /** Replaces the data; the given list becomes the live list. */
    public void O(List<T> list) {
        replace(list);
    }

    private void replace(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /** Removes the item from the live list. */
    public void K(T item) {
        int position = data.indexOf(item);
        if (position >= 0) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** Puts the item at the position. */
    public void M(int position, T item) {
        data.set(position, item);
        notifyItemChanged(position);
    }

    /** The live data list. */
    public List<T> q() {
        return data;
    }

    /** The position of the item, or -1. */
    public int z(T item) {
        return data.indexOf(item);
    }

    /** Item click listener. */
    public void T(g_2 listener) {
        itemClickListener = listener;
    }

    /** Item long-click listener. */
    public void V(e_2 listener) {
        itemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.a(this, v, position);
            }
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            return itemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && itemLongClickListener.a(this, v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert(holder, data.get(position));
    }
}
