// Stand-in for androidx.viewpager.widget.ViewPager: keeps the current page and its neighbours instantiated, shows only the current one.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static class Page {
        Object object;
        int position;
    }

    private PagerAdapter adapter;
    private int current;
    private final List<Page> pages = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (Page page : pages) adapter.destroyItem(this, page.position, page.object);
            adapter.finishUpdate(this);
            pages.clear();
        }
        adapter = newAdapter;
        current = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored and the switch is instant, and onPageScrolled and
     * onPageScrollStateChanged are never called, unlike ViewPager, which animates the switch and
     * reports scrolling.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        if (changed) for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageSelected(item);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void populate() {
        int count = adapter.getCount();
        adapter.startUpdate(this);
        for (Iterator<Page> it = pages.iterator(); it.hasNext(); ) {
            Page page = it.next();
            if (page.position >= count || Math.abs(page.position - current) > 1) {
                adapter.destroyItem(this, page.position, page.object);
                it.remove();
            }
        }
        // Keeps exactly one page on each side, as the library does by default, but this stub has
        // no setter to change the limit.
        for (int p = Math.max(0, current - 1); p <= Math.min(count - 1, current + 1); p++) {
            if (find(p) == null) {
                Page page = new Page();
                page.object = adapter.instantiateItem(this, p);
                page.position = p;
                pages.add(page);
            }
        }
        adapter.finishUpdate(this);
        showCurrent();
    }

    private void dataSetChanged() {
        adapter.startUpdate(this);
        for (Iterator<Page> it = pages.iterator(); it.hasNext(); ) {
            Page page = it.next();
            int newPosition = adapter.getItemPosition(page.object);
            if (newPosition == PagerAdapter.POSITION_NONE) {
                it.remove();
                adapter.destroyItem(this, page.position, page.object);
            } else if (newPosition != PagerAdapter.POSITION_UNCHANGED) {
                if (page.position == current) current = newPosition;
                page.position = newPosition;
            }
        }
        adapter.finishUpdate(this);
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        populate();
    }

    private Page find(int position) {
        for (Page page : pages) if (page.position == position) return page;
        return null;
    }

    private void showCurrent() {
        Page page = find(current);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = page != null && adapter.isViewFromObject(child, page.object);
            // Kept pages are stacked and all but the current one are GONE, rather than laid out
            // side by side as in ViewPager.
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (adapter != null) showCurrent();
    }
}
