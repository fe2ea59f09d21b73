/*
 * Dialog that shows three tax rates with a checkbox each, letting the user mark a tax as exempt
 * for the TaxExempt passed in. onCreate fills the rates and exemption flags, finds the views, then
 * sets texts and checkboxes. Unchecking a box shows 0.00 and sets its flag true, and checking it
 * shows the rate again. A caller reads the outcome through getOK, getTaxes and getTaxRates after
 * the dialog has been created, since those arrays are built in onCreate.
 */
package com.drarolio.sirclepos;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drarolio.cornerstorepos.R;
import com.drarolio.database.Tax;
import com.drarolio.database.TaxExempt;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TaxDialog extends Dialog implements CompoundButton.OnCheckedChangeListener{

	private CheckBox cb[];
	private TextView tv[]; //one for each tax. 
	private BigDecimal tax_value[];
	private TaxExempt taxExemption;
	private BigDecimal old_taxes[];
	/**
	 * One flag per tax. Null means the tax is zero and has no checkbox, false means it applies,
	 * and true means it is exempt.
	 */
	private Boolean taxExempt[];
	private Button ok;
	private BigDecimal tax_rates[];
	private Context context;
	private String tax_desc[] = Tax.tax_desc;
	private Boolean changed[];

	public TaxDialog(Context context, TaxExempt taxExemption){
		super(context);
		this.taxExemption = taxExemption;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_tax);
		
		setValues();
		getWidgets();
		setWidgets(); 

	}
	
	/**
	 * When the exemption has not been changed, flags are derived from the current rates. Otherwise
	 * both the flags and the previous rates come from taxExemption.
	 */
	private void setValues(){
		this.tax_rates = new BigDecimal[3];
		this.tax_value = taxExemption.getTax();
		// getTax must hold at most three entries, and the loop below reads three, so exactly three
		// are expected.
		for(int i = 0; i < tax_value.length; i++){
			tax_rates[i] = tax_value[i];
		}
		if(!taxExemption.isChanged()){	
			taxExempt = new Boolean[3];
			for(int i = 0; i < 3; i++){
				if(this.tax_value[i].compareTo(BigDecimal.ZERO) == 0){
					taxExempt[i] = null; //that item's tax has been zero'd
				} else {
				taxExempt[i] = false; //tax applies
				}
			}
		} else {
			old_taxes = taxExemption.getPrevious_tax();
			taxExempt = taxExemption.getIsTaxExempt();
		}
	}
	
	private void getWidgets(){
		this.tv = new TextView[3];
		this.cb = new CheckBox[3];
		this.ok = (Button)findViewById(R.id.oktax);
		this.cb[0] = (CheckBox) findViewById(R.id.tax1Check);
		this.cb[1] = (CheckBox) findViewById(R.id.tax2Check);
		this.cb[2] = (CheckBox) findViewById(R.id.tax3Check);
	}
	
	/**
	 * Must run after setValues and getWidgets, since it reads the arrays they create.
	 */
	public void setWidgets(){
		ArrayList<TextView> tv_array = new ArrayList<TextView>();
		tv_array.add((TextView) findViewById(R.id.tax1));
		tv_array.add((TextView) findViewById(R.id.tax2));
		tv_array.add((TextView) findViewById(R.id.tax3));
		
		for(int i = 0; i < 3; i++){
			// A null rate is treated as zero so the comparisons below can run.
			if(this.tax_value[i] == null){
				this.tax_value[i] = BigDecimal.ZERO;
			}
			this.tv[i] = tv_array.get(i);
			if(this.tax_value[i].compareTo(BigDecimal.ZERO) == 0){
				this.tv[i].setText(tax_desc[i] + " : " + "0.00");
			} else {
				this.tv[i].setText(tax_desc[i] + " : " + this.tax_value[i]);
			}
			// In the unchanged case a zero rate means no checkbox. The changed case decides by the
			// stored flag instead, so an exempt tax with a zero rate keeps its box.
			if(this.tax_value[i].compareTo(BigDecimal.ZERO) == 0 && !taxExemption.isChanged()){
				this.cb[i].setVisibility(View.GONE);
			} else {
				if (taxExemption.isChanged()){
					if(taxExempt[i] == null){
						this.cb[i].setVisibility(View.GONE);
					} else if(taxExempt[i]){ 
						this.tv[i].setText(tax_desc[i] + " : " + "0.00");
						// When getPosition returns 1000, an exempt tax still shows its rate
						// instead of 0.00.
						if(taxExemption.getPosition() == 1000){
							this.tv[i].setText(tax_desc[i] + " : " + this.tax_value[i]);
						}
						// The state is set before the listener is attached, so this initial setup
						// does not run onCheckedChanged and alter the flags.
						this.cb[i].setChecked(false);
						this.cb[i].setOnCheckedChangeListener(this);
					} else if(!taxExempt[i]) {
						// A tax that applies but has a zeroed current value shows and keeps its
						// previous rate. Note that old_taxes must be non-null when isChanged is true.
						if(this.tax_value[i].compareTo(BigDecimal.ZERO) == 0 && !(old_taxes[i].compareTo(BigDecimal.ZERO) == 0)){
							this.tv[i].setText(tax_desc[i] + " : " + old_taxes[i]);
							tax_rates[i] = old_taxes[i];
						}
						
						this.cb[i].setChecked(true);
						this.cb[i].setOnCheckedChangeListener(this);
					}
				} else {
					// An unchanged, nonzero tax keeps the checkbox state from the layout and only
					// gets the listener.
					this.cb[i].setOnCheckedChangeListener(this);
				}
				
			}

		}
		
	}
	
	public Button getOK(){
		return this.ok;
	}
	
	/**
	 * Returns the same array the listener writes into, so its contents follow later clicks.
	 */
	public Boolean[] getTaxes(){
		return this.taxExempt;
	}
	
	/**
	 * Exempting a tax does not zero its entry here. Exemption is carried only by the flags from
	 * getTaxes.
	 */
	public BigDecimal[] getTaxRates(){
		return this.tax_rates;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId()){
		case R.id.tax1Check:
			// Each case does the same for its own index. Unchecked marks the tax exempt. Checked
			// restores it, taking old_taxes when a changed exemption has them, which also puts
			// that rate into tax_rates.
			if(!isChecked){
				this.tv[0].setText(tax_desc[0] + " : " + "0.00");
				this.taxExempt[0] = true;
			} else {
				if (!taxExemption.isChanged()){
					this.tv[0].setText(tax_desc[0] + " : " + tax_value[0]);
				} else {
					if (old_taxes == null){
						this.tv[0].setText(tax_desc[0] + " : " + tax_value[0]); 
					} else {
						this.tv[0].setText(tax_desc[0] + " : " + old_taxes[0]);
						tax_rates[0] = old_taxes[0];
					}
				}
				this.taxExempt[0] = false;
			}
			break;
		case R.id.tax2Check:
			if(!isChecked){
				this.tv[1].setText(tax_desc[1] + " : " + "0.00");
				this.taxExempt[1] = true;
			} else {
				if (!taxExemption.isChanged()){
					this.tv[1].setText(tax_desc[1] + " : " + tax_value[1]);
				} else {
					if (old_taxes == null){
						this.tv[1].setText(tax_desc[1] + " : " + tax_value[1]);
					} else {
						this.tv[1].setText(tax_desc[1] + " : " + old_taxes[1]);
						tax_rates[1] = old_taxes[1];
					}
				}
				this.taxExempt[1] = false;
			}		
			break;
		case R.id.tax3Check:
			if(!isChecked){
				this.tv[2].setText(tax_desc[2] + " : " + "0.00");
				this.taxExempt[2] = true;
			} else {
				if (!taxExemption.isChanged()){
					this.tv[2].setText(tax_desc[2] + " : " + tax_value[2]);
				} else {
					if (old_taxes == null){
						this.tv[2].setText(tax_desc[2] + " : " + tax_value[2]);
					} else {
						Log.d("HELLO","OLDTAXES");
						this.tv[2].setText(tax_desc[2] + " : " + old_taxes[2]);
						tax_rates[2] = old_taxes[2];
					}
				}
				this.taxExempt[2] = false;
			}
			break;
		default:
			break;
		}
	}
}
