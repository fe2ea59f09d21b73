/*
 * Loads inventory rows from a CSV source given by a URL, shows them in a list and imports them to
 * a server. When the view is built, a background download fills result, checks the header row
 * against HEADERS, fills empty columns with defaults and turns each row into a CSVProduct in
 * csvlist. Pressing submit first posts a product-count request. Only if that reply is a number and
 * the sum stays at or under 6000 does a second post send the store detail and csvlist. csvlist
 * stays empty until the download ends, so submit sends whatever it holds at that moment.
 */
package com.drarolio.sirclepos;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drarolio.WCFAccess.GetSampleCSV;
import com.drarolio.cornerstorepos.R;
import com.drarolio.initsetup.PostSaveSample;
import com.drarolio.initsetup.TaskFinished;
import com.vellavex.beans.CSVProduct;
import com.vellavex.beans.StoreDetail;
import com.vellavex.file.DirChooserDialog;
import com.vellavex.file.FileAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewFragment extends Fragment implements View.OnClickListener {

	private ListView list;
	private FileAdapter m_adapter;
	private ArrayList<ArrayList<String>> result;
	private String url;
	private ArrayList<CSVProduct> csvlist = new ArrayList<CSVProduct>();
	private Button exit, save;
	protected DirChooserDialog dlg;
	private Context context;
	private int productCount;
	private ConnectivityManager connManager;
	private NetworkInfo mWifi;
	private boolean setup;
	boolean full=false;
	/**
	 * Expected header names in order. The column indexes used below rely on this order, and the
	 * header row's length is compared to its 10 entries.
	 */
	protected static final String [] HEADERS = {"item_no","item_name","cost","price",
		"item_stock","tax_rate1","tax_rate2","tax_rate3","department_name","re_order_level"};
	/**
	 * Both paths are appended to CornerStorePOS.Url to form the full endpoint.
	 */
	protected static final String GET_URL = "InventoryImport/ImportService.svc/getproductscount";
	protected static final String ADD_URL = "InventoryImport/ImportService.svc/importinventory";
	/** Used when the system recreates the fragment; url and setup come back from the arguments. */
	public PreviewFragment(){
	}

	/**
	 * Writes both values into the arguments bundle, which is where onCreateView reads them from.
	 * The fields set here are overwritten there.
	 */
	public PreviewFragment(String url, boolean setup){
		this.url = url;
		this.setup = setup;
		Bundle arguments = new Bundle();
		arguments.putString("url", url);
		arguments.putBoolean("setup", setup);
		setArguments(arguments);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.fragment_csv_import, container, false);
		Button button = (Button) view.findViewById(R.id.opencsv);
		// The open-file button is hidden because the rows come from url instead of a local file.
		button.setVisibility(View.GONE);
		exit = (Button)view.findViewById(R.id.finish);
		save = (Button)view.findViewById(R.id.submit);
		exit.setOnClickListener(this);
		save.setOnClickListener(this);
		this.list=(ListView)view.findViewById(R.id.csvlistview);
		View v = inflater.inflate(R.layout.csvfilegrid_header, null);
		this.list.addHeaderView(v);
		// Kept for the callbacks, which show toasts after this method has returned.
		this.context = this.getActivity();
		url = getArguments().getString("url");
		setup = getArguments().getBoolean("setup");
		// The download runs in the background and its rows are shown when it ends. A failed or empty
		// download leaves the list empty.
		new GetSampleCSV(url, getActivity()) {
			@Override
			protected void onPostExecute(ArrayList<ArrayList<String>> rows) {
				result = rows;
				// isAdded stops any toast or list update for a fragment that was detached while
				// the download ran.
				if (result == null || result.isEmpty() || !isAdded())
					return;
		    	ArrayList<String> headers=result.get(0);
		    	// A header count or name mismatch only shows a warning, and the rows are still
		    	// processed. Each mismatched name shows its own toast.
		    	if(headers.size()!=HEADERS.length)
		    		Toast.makeText(context, "Data is not in correct format.", Toast.LENGTH_SHORT).show();
		    	for(int i=0;i<headers.size() && i<HEADERS.length;i++)
		    	{
		    		if(!headers.get(i).equals(HEADERS[i]))
		    			Toast.makeText(context, "Data is not in correct format.", Toast.LENGTH_SHORT).show();
		    	}
				// The header row is removed so result holds data rows only. The list's header
				// comes from the separate layout added above.
				result.remove(0);
				try {
						// fill in defaults for empty columns and append the modification date
						for(ArrayList<String> list : result){
							// Column indexes follow HEADERS: 2 is cost, 3 is price, 4 is stock, 5 to 7
							// are the tax flags and 8 is the department. A row shorter than 9 columns,
							// such as a blank last line, is left as it is, and CSVProduct rejects it below.
							if(list.size() < 9)
								continue;
						if(list.get(2).isEmpty()){
                   			list.set(2, "0.00");
						}
						if(list.get(3).isEmpty()){
							list.set(3, "0.00");
						}
						if(list.get(4).isEmpty()){
							list.set(4, "0.00");
						}
					
						if(list.get(5).isEmpty()){
							list.set(5, "true");
						}
						if(list.get(6).isEmpty()){
							list.set(6, "false");
						}
						if(list.get(7).isEmpty()){
							list.set(7, "false");
						}
						if(list.get(8).isEmpty()){
							list.set(8, "none");
						}
						// A 9-column row gets re_order_level 10 and then the date, so it ends with
						// 11 columns. A full 10-column row gets only the date and also ends with
						// 11.
						if(list.size()==9)
							list.add("10");
						list.add("/Date(" + System.currentTimeMillis() + ")/");
					}
					
					csvlist = new ArrayList<CSVProduct>();
					for(ArrayList<String> list : result){
						try{
						// A row CSVProduct rejects is left out of csvlist but still appears in the
						// list, since the adapter is built from result.
						CSVProduct product = new CSVProduct(list);
						csvlist.add(product);
						}
						catch(Exception e)
						{
							Toast.makeText(context, "Data is not in correct format.", Toast.LENGTH_SHORT).show();
						}
					}
					
                m_adapter = new FileAdapter(context, result);
                list.setAdapter(m_adapter);
                // productCount is 0 until a submit has fetched it, so before that only the file's
                // rows are checked. For example, 5800 rows with a count of 300 gives 6100 and
                // warns.
                if(csvlist.size()+productCount > 6000){
					Toast.makeText(context, "Product list cannot more than 6000", Toast.LENGTH_SHORT).show();
				}
        		}catch(Exception e){
        			
        		}
			}
		}.execute();
		return view;
	}
	

	
	
	/**
	 * The host activity must implement this when setup is true, because the finish button casts
	 * the activity to it.
	 */
	public interface goBack{
		public void goBack();
	}

	/**
	 * Gson turns the field name into the JSON key, so storedetail is the name the count service
	 * receives.
	 */
	private class GetProductCountRequest
	{
		StoreDetail storedetail;

		public GetProductCountRequest(StoreDetail storedetail) {
			this.storedetail=storedetail;
		}
	}
	
	/**
	 * Gson serializes this as an object with storedetail and inventorylist keys for the import
	 * call.
	 */
	class CSVRequest{
		StoreDetail storedetail;
		ArrayList<CSVProduct> inventorylist;
		public CSVRequest(StoreDetail sd,ArrayList<CSVProduct> list){
			this.storedetail=sd;
			this.inventorylist=list;
		}
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.finish:
			// Outside setup, this activity ends and Settings opens. Inside setup, the host
			// activity decides where to go.
			if(!this.setup){
				this.getActivity().finish();
				Intent i = new Intent(getActivity(), Settings.class);
	   			startActivity(i);
			}
			else{
				goBack back = (goBack)this.getActivity();
				back.goBack();
			}
			break;
		case R.id.submit:
			// first ask the server for the current product count, then import if the limit allows
			PostSaveSample countTask = new PostSaveSample(new TaskFinished(){

				@Override
				public void onTaskEnded(String reply) {
					try
					{
					 // If the reply isn't a number, the import stops, since the limit cannot be
					 // checked.
					 productCount = Integer.parseInt(reply);
	                 Log.d("Product", Integer.toString(productCount));
	                
	                }catch(Exception e){
	                	Toast.makeText(context, reply+"Cannot get products number.", Toast.LENGTH_SHORT).show();
	                	return;
	                }
					// The limit counts products already on the server plus those in this file. For
					// example, 200 existing plus 5900 rows is 6100, so nothing is sent.
					if(csvlist.size()+productCount > 6000){
						full = true;
						Toast.makeText(context, "Product list cannot more than 6000", Toast.LENGTH_SHORT).show();
					}
					else{
            		Gson gson = new Gson();
            		
					PostSaveSample importTask = new PostSaveSample(new TaskFinished(){

						@Override
						public void onTaskEnded(String reply) {
				    		try {
				    			// The reply must be a JSON object with a boolean result key. If it
				    			// is not JSON or lacks the key, the JSONException path reports
				    			// failure.
				    			if(new JSONObject(reply).getBoolean("result"))
				    			{
				    				Toast.makeText(context, "CSV File Import Successful!", Toast.LENGTH_SHORT).show();
				    			}
				    			else{
				    				Toast.makeText(context, "CSV File Import Failed!", Toast.LENGTH_SHORT).show();
				    			}
							} catch (JSONException e) {
								e.printStackTrace();
								
									Toast.makeText(context, "CSV File Import Failed!", Toast.LENGTH_SHORT).show();
							}
				    		
						}
            			
            		}, getActivity());
            		if (!csvlist.isEmpty())
            			Log.d("APP", csvlist.get(0).getItem_name());
            		// The store detail comes from the application object and goes with the product
            		// list in one request.
            		CornerStorePOS app = (CornerStorePOS) ((Activity)context).getApplication();
						
						CSVRequest csvrequest = new CSVRequest(app.storedetail, csvlist);
            		importTask.execute(CornerStorePOS.Url+ADD_URL,
            			gson.toJson(csvrequest));
					}
					
				}
				
			}, this.getActivity());
			// The count request is sent first, and the import request is built only inside its
			// reply handler, so the import always follows the count reply.
			Gson gson = new Gson();
			CornerStorePOS app = (CornerStorePOS) ((Activity)context).getApplication();
			
			GetProductCountRequest getcountrequest=new GetProductCountRequest(app.storedetail);
			Log.d("getCount", gson.toJson(getcountrequest));
			countTask.execute(CornerStorePOS.Url+GET_URL,gson.toJson(getcountrequest));
			
			break;
		default:
			break;
		}
	}
}
