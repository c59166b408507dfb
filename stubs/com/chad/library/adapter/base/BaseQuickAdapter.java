// Stands in for the unserved RecyclerView list-adapter helper (2.x API): only the members the app calls.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row layout per item; convert binds an item to its holder. Holders are plain {@link BaseViewHolder}.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private final int layoutId;
    private List<T> data = new ArrayList<>();
    private OnItemClickListener clickListener;

    /** Item click: the row view (or a child registered with BaseViewHolder.addOnClickListener) and the row's position. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract void convert(K holder, T item);

    /** Replaces the data and redraws the list. */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Binds this adapter to the view. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Binding a second time just sets the adapter again in this stub, whereas the library's
        // 2.x adapter throws on a second bind.
        recyclerView.setAdapter(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    void click(View view, int position) {
        if (clickListener != null && position != RecyclerView.NO_POSITION)
            clickListener.onItemClick(this, view, position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
