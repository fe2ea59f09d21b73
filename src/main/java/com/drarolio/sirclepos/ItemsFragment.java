/*
 * Builds one grid page of item buttons from arguments packed by newInstance: the item rows, one
 * cell width and height in pixels, and a colour resource for each position. onCreate unpacks them
 * into fields, and the adapter made in onCreateView reads those fields for every cell, so
 * newInstance is the way to create this fragment.
 */
package com.drarolio.sirclepos;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.drarolio.cornerstorepos.R;
import com.drarolio.database.InventoryParcelable;
import com.drarolio.sqldatabase.ProductsSql;

import java.util.ArrayList;

/**
 * One page of the item lookup: a button for each item, at the size and in the colour given.
 */
public class ItemsFragment extends Fragment {

	private int width, height;
	private ArrayList<InventoryParcelable> items;
	/**
	 * Colour resource ids indexed by grid position; getView reads colours[position], so the array
	 * needs at least as many entries as there are items.
	 */
	private int[] colours;

	public static ItemsFragment newInstance(int width, int height, ArrayList<InventoryParcelable> items, int[] colours) {
		ItemsFragment fragment = new ItemsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("width", width);
		bundle.putInt("height", height);
		bundle.putParcelableArrayList("items", items);
		bundle.putIntArray("colours", colours);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are kept when the fragment is recreated, so the fields are always refilled
		// from them here.
		Bundle bundle = getArguments();
		width = bundle.getInt("width");
		height = bundle.getInt("height");
		items = bundle.getParcelableArrayList("items");
		colours = bundle.getIntArray("colours");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.items_grid_fragment, container, false);
		GridView grid = (GridView) view.findViewById(R.id.fragment_items_grid);
		grid.setColumnWidth(width);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Only a new button gets its text colour and size, because a recycled one already
				// has them; price, name and background are set on every call because a recycled
				// cell may now show another item.
				MyImageButton button = (MyImageButton) convertView;
				if (button == null) {
					button = new MyImageButton(getActivity());
					button.setTextColor(Color.BLACK);
					button.setLayoutParams(new AbsListView.LayoutParams(width, height));
				}
				button.setPrice(items.get(position).map.get(ProductsSql.PRICE));
				button.setText(items.get(position).map.get(ProductsSql.ITEM_NAME));
				button.setBackgroundColor(getResources().getColor(colours[position]));
				return button;
			}
		});
		return view;
	}
}
