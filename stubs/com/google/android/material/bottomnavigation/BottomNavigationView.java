// Stand-in for com.google.android.material.bottomnavigation.BottomNavigationView: inflates app:menu, shows one clickable item (icon over title, view id = menu item id) per menu item and reports selections to the listener.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        menu = new PopupMenu(context, this).getMenu();
        int menuRes = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) menuRes = attrs.getAttributeResourceValue(i, 0);
        }
        if (menuRes != 0) new MenuInflater(context).inflate(menuRes, menu);
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        // No item limit here: the real view throws IllegalArgumentException when the menu has more
        // than five items.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView view = new TextView(context);
            view.setId(item.getItemId());
            view.setText(item.getTitle());
            view.setGravity(Gravity.CENTER);
            Drawable icon = item.getIcon();
            if (icon != null) icon.setBounds(0, 0, iconSize, iconSize);
            view.setCompoundDrawables(null, icon, null, null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || listener.onNavigationItemSelected(item)) mark(item);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (menu.size() > 0) mark(menu.getItem(0));
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    private void mark(MenuItem item) {
        item.setChecked(true);
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = getChildAt(i).getId() == item.getItemId();
            getChildAt(i).setSelected(selected);
            // Dims unselected items to 60% opacity; the real view shows selection by tinting icon
            // and label through itemIconTint and itemTextColor.
            getChildAt(i).setAlpha(selected ? 1f : 0.6f);
        }
    }
}
