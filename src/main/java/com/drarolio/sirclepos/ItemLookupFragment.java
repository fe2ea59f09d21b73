package com.drarolio.sirclepos;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drarolio.cornerstorepos.R;
import com.drarolio.database.ButtonParam;
import com.drarolio.database.Department;
import com.drarolio.database.InventoryParcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a base view for Item Lookup View. It works based on fragment objects and a fragment adapter.
 * In each page of the view pager, items are displayed as buttons.
 *
 */

public class ItemLookupFragment extends android.support.v4.app.Fragment {	
	// variables for getting and setting view dimension
	private int viewTag;
	private static final int VIEW_MARGIN = 2;
	private static final int BUTTON_MARGIN = 10;	
	private View view;

	//Array of buttons for each page
	private ArrayList<ArrayList<ButtonParam>> btn_list;

	//Custom fragment object to create buttons within inner view pager
	private ArrayList<android.support.v4.app.Fragment> fragmentsList;
	private static final String TAG = "123";

	//View pager for inner view
	private ViewPager viewPager;
	private View viewMain = null;
	private List<Department> departmentList;
	
	//UI setting for button
	public int btnWidth = 105;
	public int btnHeight = 68;

	private MyFragmentPagerAdapter adapter = null;
	private RadioGroup dotGroupButton = null;
	private int itemsSize = 0;
	//getting reference to array of items
	private ArrayList<InventoryParcelable> dept_itemlist = null;

	private void buildItemPages() {
		//array of buttons
		if (dept_itemlist != null) {
			ArrayList<ButtonParam> btn_params;
			itemsSize = dept_itemlist.size();

			//get the width and height of view
			int screenWidth = viewMain.getWidth()
					, screenHeight = viewMain.getHeight();

			//get the width of screen
			int deviceWidth = viewMain.getContext().getResources().getDisplayMetrics().widthPixels;
			// Each layout starts from the default size, so a recreated view does not grow the
			// buttons again.
			btnWidth = 105;
			btnHeight = 68;
			// Very wide screens scale the button size from the screen width, replacing the default
			// 105x68.
			if (deviceWidth > 2000) {
				btnWidth = deviceWidth/13;
				btnHeight = deviceWidth/21;
			}
						
			//setting width and height of button according to shared preferences
			if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("ui", false)){
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				if(displayMetrics.widthPixels > 1200){
					btnHeight = btnHeight +75;
					btnWidth = btnWidth + 75;
				}
				else{
					btnHeight = btnHeight +40;
					btnWidth = btnWidth + 40;
				}
			}
			else{
				//get the resolution of each android device for button dimension settings
				Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 

				DisplayMetrics displayMetrics = new DisplayMetrics();
				display.getMetrics(displayMetrics);
				int width = displayMetrics.widthPixels;
				int height = displayMetrics.heightPixels;
				// Extra size is added only for these exact resolutions; every other resolution
				// keeps the size it has.
				if (width == 1280 && height ==752) {
					btnHeight += 15;
					btnWidth += 15;
				} else if (width == 1024 && height == 768) {
					btnHeight += 10;
				} else if (width == 1280 && height == 800) {
					btnHeight += 10;
					btnWidth += 8;
				} 
			}

			//calculate how many buttons fit on one page
			int buttonsPerPage = (screenWidth/(btnWidth+BUTTON_MARGIN+VIEW_MARGIN)) * (screenHeight/(btnHeight+VIEW_MARGIN));
			viewList = new ArrayList<View>();
			btn_list = new ArrayList<ArrayList<ButtonParam>>();
			btn_params = new ArrayList<ButtonParam>();

			// split the buttons into pages
			int counter = 0;
			// Fills pages in order, starting a new list each time one page's worth of buttons is
			// reached.
			for (int i = 0; i < itemsSize; i++) {
				btn_params.add(new ButtonParam(dept_itemlist.get(i).map, R.color.button_color));
				counter++;
				if (counter == buttonsPerPage) {
					btn_list.add(btn_params);
					btn_params = new ArrayList<ButtonParam>();
					counter = 0;
				}
			}

			// Keeps the last, partly filled page. The check also stops an empty page from being
			// added when the count divides evenly or there are no items.
			if (btn_params.size() != 0)
				btn_list.add(btn_params);

			//setting up of ViewPager with content creation.
			viewPager = (ViewPager)getActivity().findViewById(R.id.test1ViewPager); 
			dotGroupButton = (RadioGroup)getActivity().findViewById(R.id.dot1GroupButton);

			fragmentsList = new ArrayList<android.support.v4.app.Fragment>(); 

			//create a page for each button list
			for (int i = 0; i < btn_list.size(); i++) {
				final List<ButtonParam> buttonlist = btn_list.get(i);
				int buttonsPerDept = buttonlist.size();
				int[] button_color_list = new int[buttonsPerDept];
				android.support.v4.app.Fragment fragment = null;
				ArrayList<InventoryParcelable> item_list = new ArrayList<InventoryParcelable>();

				//collecting colors and items for the page
				for(counter = 0; counter < buttonsPerDept; counter++) {
					button_color_list[counter] = buttonlist.get(counter).getBgColor();
					InventoryParcelable item = new InventoryParcelable();
					item.map = buttonlist.get(counter).getBtn_product();
					item_list.add(item);
				}

				//create required buttons for fragment
				fragment = ItemsFragment.newInstance(btnWidth, btnHeight, item_list, button_color_list);

				//setting up of dot group over the view pager
				final RadioButton dotButton = new RadioButton(getActivity().getBaseContext());
				// The dot's id and tag equal its page index. The check listener and onPageSelected
				// rely on this to map a dot to a page and back.
				dotButton.setId(i);
				dotButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
				dotButton.setPadding(20, 0, 20, 0);
				dotButton.setButtonDrawable(R.drawable.dot_bg);
				dotButton.setTag(i);
				dotButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked)
							viewPager.setCurrentItem((Integer)dotButton.getTag(), true);
					}
				});
				dotGroupButton.addView(dotButton);
				//checking dot button
				dotGroupButton.check(0);

				fragmentsList.add(fragment);
			}

			//ViewPager adapter 
			adapter = new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragmentsList);
			viewPager.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			//OnPageChangeListener that selects corresponding dot when scrolling
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

				@Override
				public void onPageSelected(int position) {
					((RadioButton)dotGroupButton.getChildAt(position)).setChecked(true);
				}
			}); 
		}
	}

	/**
	 * Initial creation of views
	 */
	@Override
	@TargetApi(16)
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				
		// The page layout needs the view's measured size, which is zero until layout has run. That
		// is why the work waits for the first global layout.
		viewMain = inflater.inflate(R.layout.item_lookup_fragment, container, false);		
		final ViewTreeObserver observer = viewMain.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// It has finished, remove the listener.
				if(Build.VERSION.SDK_INT < 16)
					viewMain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				else
					viewMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				buildItemPages();
			}
		});
		return viewMain;
	}	
	
	/**
	 * initialize item list
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments may be missing. In that case the item list stays null and no pages are built.
		Bundle bundle = getArguments();
		if (bundle != null)
			dept_itemlist = bundle.getParcelableArrayList("dept_itemlist");		
	}

	/**
	 * create fragment with items and return it
	 */
	public static ItemLookupFragment newInstance(ArrayList<InventoryParcelable> mylist ) {
		ItemLookupFragment itemlookupfragment = new ItemLookupFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("dept_itemlist", mylist);		
		itemlookupfragment.setArguments(bundle);
		return itemlookupfragment;
	}
	private List<View> viewList;
}
