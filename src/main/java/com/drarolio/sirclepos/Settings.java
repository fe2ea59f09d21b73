/*
 * Hosts the setup and lookup screens in one container, with four buttons: sales tax, preview, add
 * item and item lookup. Platform fragments go through show(), which first clears the lookup's
 * pager, dots and support fragment, then replaces the container's content and adds a back-stack
 * entry that goBack pops. The item lookup instead loads every product row from the database,
 * removes any platform fragment in the container and puts a support ItemLookupFragment there
 * without a back-stack entry.
 */
package com.drarolio.sirclepos;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.drarolio.cornerstorepos.R;
import com.drarolio.database.InventoryParcelable;
import com.drarolio.initsetup.AddInventory;
import com.drarolio.initsetup.OnFragmentSwitchListener;
import com.drarolio.initsetup.USSalesTax;
import com.drarolio.sqldatabase.ProductsSql;

import java.util.ArrayList;

/**
 * The launcher: a button for each screen, the container the screens are shown in, and the pager
 * with its dots that the item lookup fills.
 */
public class Settings extends FragmentActivity implements OnFragmentSwitchListener, PreviewFragment.goBack {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		findViewById(R.id.tax).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new USSalesTax());
			}
		});
		findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preview is built from the URL field's trimmed text, read at the moment of
				// the click.
				show(new PreviewFragment(((EditText) findViewById(R.id.getUrl)).getText().toString().trim(), false));
			}
		});
		findViewById(R.id.additem).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new AddInventory());
			}
		});
		findViewById(R.id.buttonSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showItemLookup();
			}
		});
	}

	/** Shows a screen in the container, in place of the one shown before. */
	public void show(android.app.Fragment fragment) {
		// The lookup lives in the support fragment manager, which the transaction below does not
		// touch, so without this call it would stay in the container beside the new screen.
		clearItemLookup();
		getFragmentManager().beginTransaction().replace(R.id.frag_container, fragment)
				.addToBackStack(null).commit();
	}

	@Override
	public void onFragmentSwitch(android.app.Fragment fragment) {
		show(fragment);
	}

	/** Goes back to the screen shown before. */
	@Override
	public void goBack() {
		getFragmentManager().popBackStack();
	}

	/** Reads the stored items and shows them in the item lookup. */
	private void showItemLookup() {
		ArrayList<InventoryParcelable> items = new ArrayList<InventoryParcelable>();
		ProductsSql helper = new ProductsSql(this);
		// Every column of every product row, ordered by product id; each row becomes a map from
		// column name to its text value.
		Cursor cursor = helper.getReadableDatabase().query(ProductsSql.PRODUCTS_TABLE, null, null, null, null, null, ProductsSql.PRODUCT_ID);
		while (cursor.moveToNext()) {
			InventoryParcelable item = new InventoryParcelable();
			for (int i = 0; i < cursor.getColumnCount(); i++)
				item.map.put(cursor.getColumnName(i), cursor.getString(i));
			items.add(item);
		}
		cursor.close();
		helper.close();
		// Clearing the fragments of both managers leaves the container empty for the lookup.
		android.app.Fragment shown = getFragmentManager().findFragmentById(R.id.frag_container);
		if (shown != null)
			getFragmentManager().beginTransaction().remove(shown).commit();
		clearItemLookup();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frag_container, ItemLookupFragment.newInstance(items)).commit();
	}

	private void clearItemLookup() {
		((ViewPager) findViewById(R.id.test1ViewPager)).setAdapter(null);
		((RadioGroup) findViewById(R.id.dot1GroupButton)).removeAllViews();
		android.support.v4.app.Fragment lookup = getSupportFragmentManager().findFragmentById(R.id.frag_container);
		if (lookup != null)
			getSupportFragmentManager().beginTransaction().remove(lookup).commit();
	}
}
