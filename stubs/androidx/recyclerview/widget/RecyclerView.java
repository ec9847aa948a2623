// Stand-in for androidx.recyclerview.widget.RecyclerView: every row is created and bound into a ScrollView inside this view; grids are rows of spanCount cells.
package androidx.recyclerview.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends FrameLayout {
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final DataSetObservable observable = new DataSetObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            // Rebuilds every row at once through the observer, whereas the library only marks the
            // data changed and requests a new layout.
            observable.notifyChanged();
        }

        final View createAndBind(ViewGroup parent, int position) {
            // The view type is always 0 here; the library passes getItemViewType, which this stub
            // lacks.
            VH holder = onCreateViewHolder(parent, 0);
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    private Adapter<?> adapter;
    private LayoutManager layout;
    private LinearLayout content;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.observable.unregisterObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.observable.registerObserver(observer);
        rebuild();
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        rebuild();
    }

    /**
     * Has no effect here, since rows are always rebuilt in full.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void smoothScrollToPosition(int position) {
        if (content == null || adapter == null || position < 0 || position >= adapter.getItemCount()) return;
        View line = content.getChildAt(position / spanCount());
        if (line != null) ((ScrollView) getChildAt(0)).smoothScrollTo(0, line.getTop());
    }

    private int spanCount() {
        return layout instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) layout).getSpanCount()) : 1;
    }

    private void rebuild() {
        if (adapter == null || layout == null) {
            removeAllViews();
            content = null;
            return;
        }
        int fill = ViewGroup.LayoutParams.MATCH_PARENT, wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (content == null) {
            ScrollView scroller = new ScrollView(getContext());
            content = new LinearLayout(getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            scroller.addView(content, new LayoutParams(fill, wrap));
            addView(scroller, new LayoutParams(fill, fill));
        }
        content.removeAllViews();
        int span = spanCount(), count = adapter.getItemCount();
        LinearLayout line = null;
        for (int i = 0; i < count; i++) {
            if (span == 1) {
                content.addView(adapter.createAndBind(content, i));
                continue;
            }
            if (i % span == 0) {
                line = new LinearLayout(getContext());
                line.setOrientation(LinearLayout.HORIZONTAL);
                content.addView(line, new LinearLayout.LayoutParams(fill, wrap));
            }
            View cell = adapter.createAndBind(line, i);
            line.addView(cell, cellParams(cell));
        }
        for (int i = count; line != null && i % span != 0; i++) {
            line.addView(new View(getContext()), cellParams(null));
        }
    }

    private static LinearLayout.LayoutParams cellParams(View cell) {
        ViewGroup.LayoutParams given = cell == null ? null : cell.getLayoutParams();
        LinearLayout.LayoutParams lp = given instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) given
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = 0;
        lp.weight = 1;
        return lp;
    }
}
