/*
 * Shows rows of strings in a list view. getView inflates csvfilegrid only when no recycled view is
 * given, then refills its container with one TextView per field of that row. The adapter reads the
 * caller's list directly, and item ids are positions.
 */
package com.vellavex.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarolio.cornerstorepos.R;

import java.util.ArrayList;

/**
 * Shows the rows of a CSV file, one field a column.
 */
public class FileAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ArrayList<String>> rows;

	public FileAdapter(Context context, ArrayList<ArrayList<String>> rows) {
		this.context = context;
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.csvfilegrid, parent, false);
		LinearLayout columns = (LinearLayout) convertView.findViewById(R.id.container);
		// A recycled view still holds the previous row's cells, so they are cleared here or cells
		// would pile up.
		columns.removeAllViews();
		for (String field : rows.get(position)) {
			TextView cell = new TextView(context);
			cell.setText(field);
			// Width 0 with weight 1 gives each cell an equal share of the row, whatever the length
			// of its text.
			columns.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		return convertView;
	}
}
