/*
 * ImageButton that paints a text label, and optionally a price, over its normal image. The setters
 * only store values, and onDraw reads them on each draw. The text size and position depend on the
 * display size and on the "switch_pictures" and "ui" shared preferences. The depart flag, set only
 * by its constructor, switches to a separate label layout in one branch. The edit, yes, selected
 * and item_id values are only held for callers.
 */
package com.drarolio.sirclepos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageButton;

/**
 * This class represents custom button.<br/> It is used in each inner views for
 * ViewPager
 * 
 */
public class MyImageButton extends ImageButton {
	// variables for format of button
	private int item_id;
	/**
	 * A null price, or "0.00", hides the price line; a null or empty price changes how the label
	 * is cut.
	 */
	private String price;
	/**
	 * Kept for onDraw, which needs resources, the window service and shared preferences.
	 */
	private Context context;
	/**
	 * Passed straight to Paint.setColor, so it is a packed ARGB int, not a resource id; it stays 0
	 * until setTextColor is called.
	 */
	private int color;
	private boolean edit;
	private boolean yes;
	public boolean selected;

	/**
	 * onDraw calls length() on this field, so setText must run before the first draw.
	 */
	private String text=null;
	/**
	 * Read only when both "switch_pictures" and "ui" are on.
	 */
	private boolean depart;

	public MyImageButton(Context context) {
		super(context);
		this.context = context;
	}

	public MyImageButton(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	public MyImageButton(Context context, String price) {
		super(context);
		this.context = context;
		this.price = price;
	}
	public MyImageButton(Context context, boolean depart) {
		super(context);
		this.context = context;
		this.depart = depart;
	}
	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	public boolean isYes() {
		return yes;
	}

	public void setYes(boolean yes) {
		this.yes = yes;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getItem_id() {
		return item_id;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	/**
	 * Only stores the label and does not request a redraw.
	 */
	public void setText(String txt) {
		this.text = txt;
	}

	public void setTextColor(int color) {
		this.color = color;
	}

	/**
	 * Draw text on button
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A new Paint is built on every draw, so no style carries over from a previous draw.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.LINEAR_TEXT_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		// Used only as a baseline offset: on a 1280-pixel-wide device the label sits 128 px from
		// the top.
		int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
		paint.setTypeface(Typeface.SANS_SERIF);
		
		//setting the ui style
		   WindowManager wm = (WindowManager)  context.getSystemService(Context.WINDOW_SERVICE);
		   Display display = wm.getDefaultDisplay(); 
		   DisplayMetrics displayMetrics = new DisplayMetrics();
		   display.getMetrics(displayMetrics);
		   int displaywidth = displayMetrics.widthPixels;
		   int displayheight = displayMetrics.heightPixels;
		   
		  // Both dimensions must be below 1920x1200 for size 15. A 1280x800 display gets 15, while
		  // a 1920x1080 display gets 30.
		  if (displaywidth < 1920 && displayheight < 1200)
			  paint.setTextSize(15);
		  else
			  paint.setTextSize(30);
		  paint.setColor(color);
		  
		// With pictures on, labels are drawn near the bottom edge instead of the centre.
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("switch_pictures", false)){
			
			if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ui", false)){
				if(depart){
					// Truncation writes back to the field, so later draws start from the shortened
					// text. For example, a 12-character label becomes its first 11 characters plus
					// "...".
					if (text.length() > 10){
						text = text.substring(0, 11);
						text = text+"...";
					}
					canvas.drawText(text, canvas.getWidth()/2, canvas.getHeight() -5, paint);
				}
				else {if (displaywidth < 1920 && displayheight < 1200){
					paint.setTextSize(18);
					// Here the limit is 18 or more characters, cut to the first 14.
					if(text.length()  >= 18){
						text = text.substring(0, 14);
						text = text+"...";
					}
					canvas.drawText(text, canvas.getWidth()/2, deviceWidth/10, paint);
				} 
				else{
					if(text.length()  >= 14){
						text = text.substring(0, 11);
						text = text+"...";
					}
					paint.setTextSize(36);
					canvas.drawText(text, canvas.getWidth()/2, canvas.getHeight()/2 +75, paint);
				}}
			}
			else {
				//price exists.
				if(price != null && !price.equals("")) {
					if (text.length() > 10){
						text = text.substring(0, 7);
						text = text+"...";
					}
					if(displaywidth < 1920 && displayheight < 1200)
					canvas.drawText(text, canvas.getWidth()/2, canvas.getHeight()  - 5, paint);
					else
						canvas.drawText(text, canvas.getWidth()/2, canvas.getHeight()  - 5, paint);
								
				}
				else{
					if (text.length() > 10){
						text = text.substring(0, 11);
						text = text+"...";
					}
					canvas.drawText(text, canvas.getWidth()/2, canvas.getHeight()  - 5, paint);
				
				}
				// The price baseline is 18 or 28 px above the bottom, which puts it above the
				// label at height - 5.
				if(price != null&& !price.equals("0.00")){
					paint.setTextAlign(Paint.Align.CENTER);
					paint.setTypeface(Typeface.SANS_SERIF);
					if(displaywidth < 1920 && displayheight < 1200){
					paint.setTextSize(15);
					canvas.drawText(price, canvas.getWidth()/2, canvas.getHeight()-18, paint);
				}else{
					paint.setTextSize(30);
					canvas.drawText(price, canvas.getWidth()/2, canvas.getHeight()-28, paint);
				}
					}
				
			}
		}
		else {
			// Without pictures, the "ui" mode centres a larger label and allows up to 20
			// characters.
			if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ui", false)){
				if (displaywidth < 1920 && displayheight < 1200)
				  paint.setTextSize(18);
				else
				  paint.setTextSize(36);
				if(text.length() > 20 ){
					text = text.substring(0, 16);
					text = text+"...";
				}
				canvas.drawText(text, canvas.getWidth() / 2,
						canvas.getHeight() / 2, paint);
			}
			else {
				if(price != null && !price.equals("")) {
				if(text.length() > 10 ){
					text = text.substring(0, 11);
					text = text+"...";
				}
				canvas.drawText(text, canvas.getWidth() / 2,
						canvas.getHeight() / 2, paint);
				}
				else{
					if(text.length() > 10 ){
						text = text.substring(0, 11);
						text = text+"...";
					}
					canvas.drawText(text, canvas.getWidth() / 2,
							canvas.getHeight() / 2, paint);
				}
				if(price != null&& !price.equals("0.00")){
					paint.setTextAlign(Paint.Align.CENTER);
					paint.setTypeface(Typeface.SANS_SERIF);
					if(displaywidth < 1920 && displayheight < 1200)
					paint.setTextSize(15);
					else
						paint.setTextSize(30);
					// The price sits 18 px above the vertically centred label.
					canvas.drawText(price, canvas.getWidth()/2, canvas.getHeight()/2-18, paint);
				}
			}
		}
	}	
}
