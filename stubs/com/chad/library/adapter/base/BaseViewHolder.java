// Stands in for the view holder of the unserved RecyclerView list-adapter helper (2.x API).
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder whose setters return itself so that calls chain.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder setEnabled(int viewId, boolean enabled) {
        itemView.findViewById(viewId).setEnabled(enabled);
        return this;
    }

    public BaseViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) itemView.findViewById(viewId)).setChecked(checked);
        return this;
    }

    /** A click on this child reaches the adapter's click listener with the child as the view. */
    public BaseViewHolder addOnClickListener(int viewId) {
        // Here a registered child reaches the item click listener; in the library it reaches the
        // item-child click listener instead.
        itemView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.click(v, getAdapterPosition());
            }
        });
        return this;
    }
}
