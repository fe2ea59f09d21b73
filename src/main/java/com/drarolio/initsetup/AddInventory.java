/*
 * Setup screen with two actions: submit checks the fields and inserts one row into the products
 * table, and the CSV button asks the host activity to show a PreviewFragment for the trimmed URL,
 * passing true. The views are looked up once in onCreateView and read only when a button is
 * pressed.
 */
package com.drarolio.initsetup;

import android.app.Fragment;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.drarolio.cornerstorepos.R;
import com.drarolio.sirclepos.PreviewFragment;
import com.drarolio.sqldatabase.ProductsSql;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Adds one item (number, name, price) to the local products table, or opens the CSV import for
 * the URL given, in setup mode.
 */
public class AddInventory extends Fragment {

	private EditText item_no, item_name, price, url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_addinventory, container, false);
		item_no = (EditText) v.findViewById(R.id.barcode_itemnumber);
		item_name = (EditText) v.findViewById(R.id.itemname);
		price = (EditText) v.findViewById(R.id.price);
		v.findViewById(R.id.submitinventory).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				save();
			}
		});
		url = (EditText) v.findViewById(R.id.getUrl);
		// The host activity must implement OnFragmentSwitchListener; otherwise the cast throws
		// ClassCastException on the click.
		v.findViewById(R.id.opencsv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((OnFragmentSwitchListener) getActivity()).onFragmentSwitch(
						new PreviewFragment(url.getText().toString().trim(), true));
			}
		});
		return v;
	}

	private void save() {
		String number = item_no.getText().toString().trim();
		String name = item_name.getText().toString().trim();
		// Number and name are required after trimming; price is optional.
		if (number.isEmpty() || name.isEmpty()) {
			Toast.makeText(getActivity(), R.string.barcode_and_itemname_cannot_be_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		ContentValues values = new ContentValues();
		values.put(ProductsSql.ITEM_NO, number);
		values.put(ProductsSql.ITEM_NAME, name);
		// An empty price leaves PRICE out of the row, so the table's own definition decides its
		// value.
		if (!price.getText().toString().trim().isEmpty())
			values.put(ProductsSql.PRICE, price.getText().toString().trim());
		// The creation time uses the device's time zone, with US-locale digits.
		values.put(ProductsSql.DATE_CREATED, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		ProductsSql helper = new ProductsSql(getActivity());
		SQLiteDatabase db = helper.getWritableDatabase();
		// insert reports failure by returning -1 instead of throwing; the helper is closed before
		// the check, so it is closed on both paths.
		long row = db.insert(ProductsSql.PRODUCTS_TABLE, null, values);
		helper.close();
		if (row == -1) {
			Toast.makeText(getActivity(), R.string.SaveFailed, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(getActivity(), R.string.product_saved, Toast.LENGTH_SHORT).show();
		// The fields are cleared only after a successful insert, so a failed entry stays on screen
		// to be corrected.
		item_no.setText("");
		item_name.setText("");
		price.setText("");
	}
}
