/*
 * Lays every adapter item side by side in one inner LinearLayout inside the horizontal scroll and
 * wires each item's click to performItemClick. setAdapter moves the data-set observer onto the new
 * adapter, so a later change notification rebuilds the whole row.
 */
package com.belmetec.design.collagemaker.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of an adapter's item views that scrolls horizontally; it is built again when the data changes.
 */
public class HListView extends AdapterView<ListAdapter> {

    private final LinearLayout row;
    private ListAdapter mAdapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first means changes in the previous adapter no longer rebuild this row.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(observer);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(observer);
        fillRow();
    }

    private void fillRow() {
        row.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A final copy of the loop index gives each click listener its own position, such as 2
            // for the third item.
            final int position = i;
            // Views are never recycled: convertView is always null, so each rebuild asks for fresh
            // views.
            View item = mAdapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(v, position, mAdapter.getItemId(position));
                }
            });
            row.addView(item);
        }
    }
}
