// Stands in for the view holder of the unserved RecyclerView list-adapter helper (2.x API).
package b.b.a.c.a;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder whose setters return itself so that calls chain.
 */
public class e extends RecyclerView.ViewHolder {
    c_2<?, ?> adapter;

    public e(View view) {
        super(view);
    }

    public e B0(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    public e h0(int viewId, boolean enabled) {
        itemView.findViewById(viewId).setEnabled(enabled);
        return this;
    }

    public e g0(int viewId, boolean checked) {
        ((Checkable) itemView.findViewById(viewId)).setChecked(checked);
        return this;
    }

    /** A click on this child reaches the adapter's click listener with the child as the view. */
    public e Q(int viewId) {
        itemView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.click(v, j());
            }
        });
        return this;
    }

    /** The row's position in the adapter. */
    public int j() {
        return getAdapterPosition();
    }
}
