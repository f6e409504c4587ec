package com.app.bfb.team.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.R;

/**
 * Sort and order-count filter of the member list. A sort tap or the confirm button reports the
 * sort index (as SubTeamListActivity.orderTypeKey reads it) with the min/max order counts typed.
 */
public class ProfitTeamFilterBar extends LinearLayout {

    /**
     * Gets the sort index and the trimmed min/max text. Either text may be empty, and parsing is
     * left to the listener.
     */
    public interface OnFilterChangeListener {
        void onFilterChange(int order, String minOrderCountStr, String maxOrderCountStr);
    }

    // Per sort choice: {descending index, ascending index} in SubTeamListActivity.orderTypeKey.
    private static final int[][] ORDERS = {{0, 1}, {4, 3}, {6, 5}};
    /**
     * Same order as sortViews and the rows of ORDERS.
     */
    private static final String[] LABELS = {"注册时间", "登录时间", "购买数"};

    private final TextView[] sortViews;
    private final EditText minEdit;
    private final EditText maxEdit;
    private OnFilterChangeListener listener;
    /**
     * Row of ORDERS and index into sortViews, always 0 to 2.
     */
    private int sortChoice;
    private boolean ascending;

    /**
     * Only the XML constructor exists. Inflating with attachToRoot true puts the ids under this
     * bar, so the lookups below find them.
     */
    public ProfitTeamFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_profit_team_filter_bar, this, true);
        sortViews = new TextView[]{findViewById(R.id.tv_sort_register), findViewById(R.id.tv_sort_login),
                findViewById(R.id.tv_sort_buy)};
        minEdit = findViewById(R.id.et_min_order);
        maxEdit = findViewById(R.id.et_max_order);
        for (int i = 0; i < sortViews.length; i++) {
            final int choice = i;
            sortViews[i].setOnClickListener(v -> onSortClicked(choice));
        }
        // Confirm reports the current sort with the typed counts. Editing the fields alone reports
        // nothing.
        findViewById(R.id.tv_filter_confirm).setOnClickListener(v -> notifyChange());
        showSort();
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    /** Back to the defaults (newest registrations first, no order-count limits) without reporting. */
    public void initFilter() {
        sortChoice = 0;
        ascending = false;
        minEdit.setText("");
        maxEdit.setText("");
        showSort();
    }

    public int getOrder() {
        // Example: login time ascending gives ORDERS[1][1] = 3.
        return ORDERS[sortChoice][ascending ? 1 : 0];
    }

    // A tap on the current choice flips its direction; another choice starts descending.
    private void onSortClicked(int choice) {
        // Example: register descending, then a tap on register gives ascending. A tap on login
        // then gives login descending.
        ascending = choice == sortChoice && !ascending;
        sortChoice = choice;
        showSort();
        notifyChange();
    }

    private void showSort() {
        for (int i = 0; i < sortViews.length; i++) {
            boolean selected = i == sortChoice;
            sortViews[i].setSelected(selected);
            sortViews[i].setText(selected ? LABELS[i] + (ascending ? "↑" : "↓") : LABELS[i]);
        }
    }

    private void notifyChange() {
        if (listener != null) {
            // Counts go out as trimmed text, "" when blank. No numeric check happens here.
            listener.onFilterChange(getOrder(), minEdit.getText().toString().trim(), maxEdit.getText().toString().trim());
        }
    }
}
