// Stands in for the unserved RecyclerView list-adapter helper (2.x API): only the members the app calls.
package b.b.a.c.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row layout per item; f0 binds an item to its holder. Holders are plain {@link e}.
 */
public abstract class c_2<T, K extends e> extends RecyclerView.Adapter<K> {
    private final int layoutId;
    private List<T> data = new ArrayList<>();
    private k clickListener;

    /** Item click: the row view (or a child registered with e.Q) and the row's position. */
    public interface k {
        void a(c_2 adapter, View view, int position);
    }

    public c_2(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract void f0(K holder, T item);

    /** Replaces the data and redraws the list. */
    public void C1(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Binds this adapter to the view. */
    public void Y(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    public void c2(k listener) {
        clickListener = listener;
    }

    void click(View view, int position) {
        if (clickListener != null && position != RecyclerView.NO_POSITION)
            clickListener.a(this, view, position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        final K holder = (K) new e(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, holder.j());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        f0(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
