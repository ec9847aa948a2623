// Stand-in for androidx.recyclerview.widget.RecyclerView: every row is created and bound into a ScrollView (HorizontalScrollView for horizontal lists) inside this view; grids are rows of spanCount cells.
package androidx.recyclerview.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends FrameLayout {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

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

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        final View createAndBind(ViewGroup parent, int position) {
            VH holder = onCreateViewHolder(parent, getItemViewType(position));
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    private Adapter<?> adapter;
    private LayoutManager layout;
    private FrameLayout scroller;
    private LinearLayout content;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    /** Reads app:layoutManager (class name), android:orientation and app:spanCount like the library. */
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String manager = null;
        int orientation = VERTICAL, spanCount = 1;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("layoutManager".equals(name)) manager = attrs.getAttributeValue(i);
            else if ("orientation".equals(name)) orientation = attrs.getAttributeIntValue(i, VERTICAL);
            else if ("spanCount".equals(name)) spanCount = attrs.getAttributeIntValue(i, 1);
        }
        if (manager != null && manager.endsWith("GridLayoutManager")) {
            layout = new GridLayoutManager(context, spanCount, orientation, false);
        } else if (manager != null && manager.endsWith("LinearLayoutManager")) {
            layout = new LinearLayoutManager(context, orientation, false);
        }
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.observable.unregisterObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.observable.registerObserver(observer);
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        rebuild();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void smoothScrollToPosition(int position) {
        if (content == null || adapter == null || position < 0 || position >= adapter.getItemCount()) return;
        View line = content.getChildAt(position / spanCount());
        if (line == null) return;
        if (scroller instanceof ScrollView) ((ScrollView) scroller).smoothScrollTo(0, line.getTop());
        else ((HorizontalScrollView) scroller).smoothScrollTo(line.getLeft(), 0);
    }

    private int spanCount() {
        return layout instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) layout).getSpanCount()) : 1;
    }

    private void rebuild() {
        if (adapter == null || layout == null) {
            removeAllViews();
            scroller = null;
            content = null;
            return;
        }
        boolean vertical = !(layout instanceof LinearLayoutManager) || ((LinearLayoutManager) layout).getOrientation() == VERTICAL;
        int fill = ViewGroup.LayoutParams.MATCH_PARENT, wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (scroller == null || (scroller instanceof ScrollView) != vertical) {
            removeAllViews();
            scroller = vertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
            content = new LinearLayout(getContext());
            content.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            scroller.addView(content, vertical ? new LayoutParams(fill, wrap) : new LayoutParams(wrap, fill));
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
                line.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                content.addView(line, vertical ? new LinearLayout.LayoutParams(fill, wrap) : new LinearLayout.LayoutParams(wrap, fill));
            }
            View cell = adapter.createAndBind(line, i);
            line.addView(cell, cellParams(cell, vertical));
        }
        for (int i = count; line != null && i % span != 0; i++) {
            line.addView(new View(getContext()), cellParams(null, vertical));
        }
    }

    private static LinearLayout.LayoutParams cellParams(View cell, boolean vertical) {
        ViewGroup.LayoutParams given = cell == null ? null : cell.getLayoutParams();
        LinearLayout.LayoutParams lp = given instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) given
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (vertical) lp.width = 0;
        else lp.height = 0;
        lp.weight = 1;
        return lp;
    }
}
