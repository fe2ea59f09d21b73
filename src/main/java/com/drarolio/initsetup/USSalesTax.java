/*
 * Collects names and rates for up to three sales taxes in a setup fragment and posts them as JSON
 * to a tax service. onCreateView fills the name fields from the static Tax.tax_desc and sets every
 * rate to 0.00. Submit first checks Wi-Fi, then validates rate lengths, name lengths and forbidden
 * substrings, and sends the store credentials with the taxes to the primary URL. If that answer
 * cannot be read, the same payload is posted once to the backup URL. Either way the result is
 * shown in a toast, and a dialog offers the inventory step or employee login.
 */
package com.drarolio.initsetup;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drarolio.cornerstorepos.R;
import com.drarolio.database.Tax;
import com.drarolio.sirclepos.CornerStorePOS;
import com.drarolio.sirclepos.EmployeeLogin;
import com.drarolio.sirclepos.WifiPopup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setup step whose submit ends in a choice between the inventory step and employee login.
 */
public class USSalesTax extends ReceiptDetails{


	private OnFragmentSwitchListener mListener;
	private ConnectivityManager connManager;
	/**
	 * Holds the request in flight; it is replaced by the backup request when the primary answer
	 * cannot be read.
	 */
	public AsyncTask<String, Void, String> postTask;
	private Button submit;
	private EditText tax1_name, tax1_value, tax2_name, tax2_value, tax3_name, tax3_value;
	private NetworkInfo mWifi;
	/**
	 * Service path joined to CornerStorePOS.Url or CornerStorePOS.BackupUrl when a request is
	 * sent.
	 */
	private String ADD_URL = "companymaintenence/taxservice.svc/savetaxdetail";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_ussales_tax, container, false);
		tax1_name = (EditText)v.findViewById(R.id.tax1Name);
		tax1_name.setText("TAX 1");
		tax2_name = (EditText)v.findViewById(R.id.tax2Name);
		tax3_name = (EditText)v.findViewById(R.id.tax3Name);
		// Tax.tax_desc is shared static state, and it needs at least three slots. It is read here
		// and overwritten by each submit that passes validation, so the fields show the last
		// accepted names. A null or empty slot falls back to TAX1, TAX2 or TAX3.
		String [] taxNames = Tax.tax_desc;
		if(taxNames[0] != null && !taxNames[0].isEmpty()){
			tax1_name.setText(taxNames[0]);
		}
		else
			tax1_name.setText("TAX1");
		if(taxNames[1] != null && !taxNames[1].isEmpty())
			tax2_name.setText(taxNames[1]);
		else
			tax2_name.setText("TAX2");
		if(taxNames[2] != null && !taxNames[2].isEmpty())
			tax3_name.setText(taxNames[2]);
		else
			tax3_name.setText("TAX3");
		tax1_value = (EditText)v.findViewById(R.id.tax1Value);
		tax2_value = (EditText)v.findViewById(R.id.tax2Value);
		tax3_value = (EditText)v.findViewById(R.id.tax3Value);
		// Rates always start at 0.00; saved rates are not loaded back into these fields.
		tax1_value.setText("0.00");
		tax2_value.setText("0.00");
		tax3_value.setText("0.00");


		submit = (Button)v.findViewById(R.id.ussubmit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connectivity is read again on every click, and only Wi-Fi counts; without it,
				// the submit opens the Wi-Fi popup and sends nothing.
				connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if(mWifi.isConnected()){
					getActivity().setProgressBarIndeterminateVisibility(true);
					JSONObject tax = new JSONObject();
					JSONObject storedetail = new JSONObject();
					JSONObject savetaxdetail = new JSONObject();
					try{
						String tax_rate1,tax_rate2,tax_rate3,tax_desc1,tax_desc2,tax_desc3;

						// An empty rate is sent as "0". Rates are never parsed as numbers; only
						// their length is checked below.
						tax_rate1 = tax1_value.getText().toString().isEmpty()?"0":tax1_value.getText().toString();
						tax_rate2 = tax2_value.getText().toString().isEmpty()?"0":tax2_value.getText().toString();
						tax_rate3 = tax3_value.getText().toString().isEmpty()?"0":tax3_value.getText().toString();
						tax_desc1 = tax1_name.getText().toString()==null?"0":tax1_name.getText().toString();
						tax_desc2 = tax2_name.getText().toString()==null?"0":tax2_name.getText().toString();
						tax_desc3 = tax3_name.getText().toString()==null?"0":tax3_name.getText().toString();

						String[] taxesDes = new String[3];
						taxesDes[0] = tax_desc1;
						taxesDes[1] = tax_desc2;
						taxesDes[2] = tax_desc3;

						// taxCheck holds one message per rate field, indexed by the field that
						// failed, so it needs at least three entries.
						String[] check = USSalesTax.this.getResources().getStringArray(R.array.taxCheck);
						// Only the first failing check is reported. For example, "12.3456" (7
						// characters) passes, while "12.34567" (8 characters) stops the submit.
						if(tax_rate1.length() > 7){
							Toast.makeText(getActivity(), check[0], Toast.LENGTH_LONG).show();
							return;
						}
						else if(tax_rate2.length() > 7){
							Toast.makeText(getActivity(), check[1], Toast.LENGTH_LONG).show();
							return;
						}
						else if(tax_rate3.length() > 7){
							Toast.makeText(getActivity(), check[2], Toast.LENGTH_LONG).show();
							return;
						}

						// Names are limited to 10 characters: "STATE TAX" (9) passes, "SALES TAX
						// 1" (11) is rejected.
						if(tax_desc1.length() > 10){
							Toast.makeText(getActivity(), "Tax Description 1 exceeds 10 characters. Please enter at least 10 characters for Tax Description 1", Toast.LENGTH_LONG).show();
							return;
						}

						if(tax_desc2.length() > 10){
							Toast.makeText(getActivity(), "Tax Description 2 exceeds 10 characters. Please enter at least 10 characters for Tax Description 2", Toast.LENGTH_LONG).show();
							return;
						}

						if(tax_desc3.length() > 10){
							Toast.makeText(getActivity(), "Tax Description 3 exceeds 10 characters. Please enter at least 10 characters for Tax Description 3", Toast.LENGTH_LONG).show();
							return;
						}

						String[] special_chars = {"\\t", "\\b", "\\n", "\\r", "\\f", "+", "-", "&&", "||", "(", ")", "{", "}", "[", "]", "^", "~", "*", "?", "\\", "\""};

						// Every name is checked against every listed substring in order, and the
						// first hit aborts the submit. For example, "City+State" stops at "+".
						for(int i=0; i<3; i++){
							for(int k=0; k<special_chars.length; k++){
								if(taxesDes[i].contains(special_chars[k])){
									Toast.makeText(getActivity().getApplicationContext(), special_chars[k] + " is not allowed in " + taxesDes[i], Toast.LENGTH_SHORT).show();
									return;
								}
							}
						}

						// All values go out as JSON strings, exactly as typed.
						tax.put("tax_rate1", tax_rate1);
						tax.put("tax_rate2", tax_rate2);
						tax.put("tax_rate3", tax_rate3);
						tax.put("tax_desc1", tax_desc1);
						tax.put("tax_desc2", tax_desc2);
						tax.put("tax_desc3", tax_desc3);
						// The shared names are updated before the request is sent, so they change
						// even if the server rejects the save.
						Tax.tax_desc = taxesDes;

						storedetail.put("email_id", CornerStorePOS.email_id);
						storedetail.put("password", CornerStorePOS.password);
						storedetail.put("store_id", CornerStorePOS.StoreId);
						storedetail.put("station_id", CornerStorePOS.StationId);

						// The body has the shape {"storedetail":{...},"tax":{...}}.
						savetaxdetail.put("storedetail", storedetail);
						savetaxdetail.put("tax", tax);

						// The request runs in the background; its answer is handled on the main thread.
						USSalesTax.this.postTask = new PostSaveSample(new TaskFinished() {
							@Override
							public void onTaskEnded(String response) {
								// The screen may have been left while the request ran.
								if (!isAdded())
									return;
								try {
									// Success requires both a parseable body and a resultString
									// key. Either failure throws JSONException and falls through
									// to the backup request.
									JSONObject obj = new JSONObject(response);
									Toast.makeText(getActivity(), obj.get("resultString").toString(), Toast.LENGTH_SHORT).show();
									getActivity().setProgressBarIndeterminateVisibility(false);
									setupDeptPopUP();
									return;
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The primary server gave no usable answer; retry on the backup server
								USSalesTax.this.postTask = new PostSaveSample(new TaskFinished() {
									@Override
									public void onTaskEnded(String response) {
										if (!isAdded())
											return;
										// A parse failure leaves obj null, which the next block reports
										// as "Request Failed!".
										JSONObject obj = null;
										try {
											obj = new JSONObject(response);
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										// A parsed body without resultString is reported as
										// "Request Failed!", the same as an unreadable one.
										try {
											if (obj != null) {
												Toast.makeText(getActivity(), obj.get("resultString").toString(), Toast.LENGTH_SHORT).show();
											} else {
												Toast.makeText(getActivity(), "Request Failed!", Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
											Toast.makeText(getActivity(), "Request Failed!", Toast.LENGTH_SHORT).show();
										}
										// Both outcomes clear the spinner and open the follow-up
										// dialog, so the user moves on even after a failed save.
										getActivity().setProgressBarIndeterminateVisibility(false);
										setupDeptPopUP();
									}
								}, getActivity());
								USSalesTax.this.postTask.execute(CornerStorePOS.BackupUrl + USSalesTax.this.ADD_URL, savetaxdetail.toString());
							}
						}, getActivity());
						// The base URL is read at each submit, so the service path is never prefixed twice.
						USSalesTax.this.postTask.execute(CornerStorePOS.Url + USSalesTax.this.ADD_URL, savetaxdetail.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					show();
				}
			}
		});

		return v;
	}

	/**
	 * The dialog cannot be cancelled, so the user must choose. Yes passes a new AddInventory
	 * fragment to onButtonPressed; No opens EmployeeLogin and finishes this activity.
	 */
	private void setupDeptPopUP() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(R.string.wouldin)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AddInventory addInventory = new AddInventory();
				onButtonPressed(addInventory);
				dialog.dismiss();
			}
		}).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), EmployeeLogin.class);
				startActivity(intent);
				getActivity().finish();
				dialog.dismiss();
			}
		});
		final AlertDialog alertDialog = alertDialogBuilder.create();
		// The dialog's buttons can only be fetched once it is shown, so their height and text size
		// are set in onShow.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				btnPositive.setHeight(100);
				btnPositive.setTextSize(20);
				Button btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				btnNegative.setHeight(100);
				btnNegative.setTextSize(20);
			}
		});
		alertDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the cached connectivity handles; the submit handler fetches them again anyway.
		connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Shown when submit finds no Wi-Fi connection; the fragment is added under the tag "hello".
	 */
	private void show() {
		DialogFragment newFragment = WifiPopup.newInstance();
		newFragment.show(getActivity().getFragmentManager(), "hello");
	}
	
}
