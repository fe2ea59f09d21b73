/*
 * Exercises the item lookup screen in Settings. Items are added through the add-item form or
 * written straight into the products database, then the lookup shows them as buttons in a GridView
 * inside a ViewPager. Page dots in a RadioGroup steer the pager, and the button size must survive
 * a view rebuild.
 */
package com.drarolio.sirclepos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drarolio.cornerstorepos.R;
import com.drarolio.database.InventoryParcelable;
import com.drarolio.sqldatabase.ProductsSql;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemLookupTest {

	/**
	 * JUnit makes a new test instance for each test, so each test gets its own Settings.
	 */
	private final Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

	/**
	 * Idles the main looper after the click so fragment changes and posted work finish first.
	 */
	private void click(int id) {
		settings.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search that returns the first GridView under view, or null if there is none.
	 */
	private static GridView findGrid(View view) {
		if (view instanceof GridView)
			return (GridView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
				if (grid != null)
					return grid;
			}
		return null;
	}

	@Test
	public void savedItemShowsAsButtonInLookup() {
		click(R.id.additem);
		((EditText) settings.findViewById(R.id.barcode_itemnumber)).setText("0123");
		((EditText) settings.findViewById(R.id.itemname)).setText("Milk");
		((EditText) settings.findViewById(R.id.price)).setText("2.49");
		// Saving through the form writes the item that the lookup then reads back.
		click(R.id.submitinventory);

		click(R.id.buttonSearch);
		ViewPager pager = (ViewPager) settings.findViewById(R.id.test1ViewPager);
		assertEquals(1, pager.getAdapter().getCount());
		GridView grid = findGrid(pager);
		assertEquals(1, grid.getAdapter().getCount());
		InventoryParcelable item = (InventoryParcelable) grid.getAdapter().getItem(0);
		assertEquals("Milk", item.map.get(ProductsSql.ITEM_NAME));
		// The grid builds each cell as a MyImageButton carrying the item's price text.
		assertEquals("2.49", ((MyImageButton) grid.getAdapter().getView(0, null, grid)).getPrice());
	}

	@Test
	public void manyItemsMakePagesWithDotsThatMoveThePager() {
		ProductsSql helper = new ProductsSql(settings);
		// Sixty rows are inserted directly, bypassing the form, to force more than one page.
		for (int i = 0; i < 60; i++) {
			ContentValues values = new ContentValues();
			values.put(ProductsSql.ITEM_NAME, "Item " + i);
			values.put(ProductsSql.DATE_CREATED, "2026-01-01");
			helper.getWritableDatabase().insert(ProductsSql.PRODUCTS_TABLE, null, values);
		}
		helper.close();

		click(R.id.buttonSearch);
		ViewPager pager = (ViewPager) settings.findViewById(R.id.test1ViewPager);
		RadioGroup dots = (RadioGroup) settings.findViewById(R.id.dot1GroupButton);
		int pages = pager.getAdapter().getCount();
		assertTrue(pages > 1);
		// One dot for each page.
		assertEquals(pages, dots.getChildCount());
		((RadioButton) dots.getChildAt(1)).setChecked(true);
		// Checking the second dot moves the pager to page 1.
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void recreatedViewKeepsTheButtonSize() {
		// The "ui" preference is set before the lookup opens.
		PreferenceManager.getDefaultSharedPreferences(settings).edit().putBoolean("ui", true).commit();
		click(R.id.buttonSearch);
		ItemLookupFragment lookup = (ItemLookupFragment) settings.getSupportFragmentManager().findFragmentById(R.id.frag_container);
		int width = lookup.btnWidth, height = lookup.btnHeight;
		// Detaching and attaching the fragment destroys and rebuilds its view, and the computed
		// button width and height must come back the same.
		settings.getSupportFragmentManager().beginTransaction().detach(lookup).commit();
		shadowOf(Looper.getMainLooper()).idle();
		settings.getSupportFragmentManager().beginTransaction().attach(lookup).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(width, lookup.btnWidth);
		assertEquals(height, lookup.btnHeight);
	}
}
