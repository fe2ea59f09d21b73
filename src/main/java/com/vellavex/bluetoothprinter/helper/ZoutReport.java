/*
 * Builds a printable sales totals report, entirely in the constructor, laid out for narrow or wide
 * receipt paper according to the shared preference "paperType". Each row is a two-element list
 * from buildArray holding the formatted text and a size code as a string (0, NORMAL or LARGE). The
 * rows run in this order: a blank row, title, store name and number, start and end times, sixteen
 * detail totals, an optional department section, seven payment totals, and a closing blank line,
 * with SPLIT lines between the sections. Every paired format array holds its narrow entry at index
 * 0 and its wide entry at index 1, picked by sheetType.
 */
package com.vellavex.bluetoothprinter.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drarolio.cornerstorepos.R;
import com.drarolio.database.ReceiptDetail;
import com.drarolio.mysharedpreferences.CSSharedPreferences;
import com.drarolio.sirclepos.CornerStorePOS;
import com.drarolio.storemaintenance.SalesTotal;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Callers get the finished report through the public printout field, which no method here changes
 * after the constructor returns.
 */
public class ZoutReport {

	/**
	 * Separator lines: index 0 is 32 '=' characters with no newline, and index 1 is 42 with a
	 * trailing newline, matching the widths that TITLEFORMAT and SUBFORMAT fill.
	 */
	protected final String[] SPLIT = new String[] {
			"================================", 
			"==========================================\n" };
	
	/**
	 * Blank line of the same two widths, appended as the last row of the report.
	 */
	public final String[] SPACE = new String[] {
			"                                ", 
			"                                          \n" };
	
	private final String[] ITEMFORMAT_WITH_TAXNAME_FLOAT = new String[] {
		"%-6.2f%-15s%7s%4s", "%-6.2f%-25s%7s%4s\n" };
	
	private final String[] ITEMFORMAT_FLOAT_BLANK = new String[] {
		"%-6s%-19s%7s", "%-6s%-29s%7s\n" };
	
	
	/**
	 * Label and value line: the label is left-justified and the value right-justified in 7
	 * columns, so 25+7 fills a 32-column narrow line and 35+7 fills a 42-column wide one. For
	 * example, "Cash" with "12.50" gives "Cash", then 21 spaces, then two spaces and "12.50".
	 * Neither field is cut, so a label over 25 (or 35) characters or a value over 7 makes the line
	 * wider than the paper.
	 */
	private final String[] SUBFORMAT = new String[] {
			"%-25s%7s", 
			"%-35s%7s\n" };
	/**
	 * Left-justifies one string and pads it to the full line width; longer strings are printed
	 * whole.
	 */
	private final String[]	TITLEFORMAT	= new String[] { 
			"%-32s", 
			"%-42s\n" };
	
	private final int[] DESC_LENGTH = new int[] { 17, 26 };
	private final int[] DESC_LENGTH_WITH_TAXRATE = new int[] { 13, 22 };
	
	/**
	 * Size codes stored as the second element of each row; the first blank row uses 0, which
	 * matches neither of these.
	 */
	public final int NORMAL = 1;
	public final int LARGE = 2;
	
	private Context context;
	private CornerStorePOS app;
	
	
	protected  String datetime;
	protected  String store_no;
	protected  String totalUndiscSales;
	protected  String wholeInvoiceDisc;
	protected  String netSales;
	protected  String netTax1;
	protected  String netTax2;
	protected  String netTax3;
	protected  String grandTotal;
	protected  String netTaxedSales;
	protected  String netNonTaxedSales;
	protected  String tax1Ex;
	protected  String tax2Ex;
	protected  String tax3Ex;
	protected  String tax12Ex;
	protected  String tax13Ex;
	protected  String tax23Ex;
	protected  String tax123Ex;
	protected  String cash;
	protected  String debit;
	protected  String credit;
	protected  String giftCard;
	protected  String foodStamp;
	protected  String toAccount;
	protected  String detailedDaily;
	protected  String reportTotal;
	protected  String deptBreak;
	
	protected  String startTime;
	protected  String endTime;
	
	/**
	 * Rows in print order, each holding the text and the size code; the constructor fills it once.
	 */
	public ArrayList<ArrayList<String>> printout ;
	private String storeName;

	
	/**
	 * Preconditions: detail needs at least 16 entries and payment at least 7, because both are
	 * read at fixed indices, and start and end must be in yyyy-MM-dd HH:mm form. depart is read
	 * only when breakdown is true, and the truncation below may change its entries in place.
	 */
	public ZoutReport(Context context,ArrayList<SalesTotal> detail,ArrayList<SalesTotal> depart,String []payment,boolean breakdown,boolean log,
			String title,String start,String end) {
		this.context = context;
		this.app = (CornerStorePOS) context.getApplicationContext();
		
		SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
		
		// A missing preference counts as narrow paper.
		boolean widePaper = sp.getBoolean("paperType", false);
		
		// index into the format arrays: 0 for narrow paper, 1 for wide paper
		int sheetType = 0;
		if(widePaper){
			sheetType = 1;
		}else{
			sheetType = 0;
		}
		
		datetime = getString( R.string.datetime);
		store_no = getString( R.string.store_no);
		totalUndiscSales = "Ttl Undisc";
		wholeInvoiceDisc = "Invoice Disc";
		netSales = getString( R.string.Net_Sales);
		netTax1 = getString(R.string.Net_Tax1);
		netTax2 = getString(R.string.Net_Tax2);
		netTax3 = getString(R.string.Net_Tax3);
		grandTotal = "Grand Ttl";
		netTaxedSales = "TaxedSales";
		netNonTaxedSales = "NetNon Taxed";
		tax1Ex = "Tax1 Exempt";
		tax2Ex = "Tax2 Exempt";
		tax3Ex = "Tax3 Exempt";
		tax12Ex = "Tax1,2 Exempt";
		tax13Ex = "Tax1,3 Exempt";
		tax23Ex = "Tax2,3 Exempt";
		tax123Ex = "Tax1,2,3 Exempt";
		cash = getString(R.string.Cash);
		debit = getString(R.string.Debit);
		credit = getString(R.string.Credit);
		giftCard = getString(R.string.Gift);
		foodStamp = getString(R.string.FoodStamp);
		toAccount = getString(R.string.ToAccount);
		detailedDaily = getString(R.string.DetailedDailyReport);
		reportTotal = getString(R.string.ZoutReportTotals);
		deptBreak = getString(R.string.DetailedDepartmentReport);
		startTime = "Start: ";
		endTime = "End: ";
									
		
		
		CSSharedPreferences.loadStartTime();
		CSSharedPreferences.loadEndTime();
		
		// The incoming times use the server form yyyy-MM-dd HH:mm. If parsing fails, the stack
		// trace is printed and the Date stays null.
		DateFormat formatterServer = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date startDate=null, endDate=null;
		try {
			startDate = formatterServer.parse(start);
			endDate = formatterServer.parse(end);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		
		// Prints month/day/year, then the hour with no leading zero, with the AM/PM marker
		// directly after the minutes, e.g. 21:05 prints as 9:05PM in an English locale.
		DateFormat formatterOutput = new SimpleDateFormat("MM/dd/yyyy h:mma");
		
		
		// Both branches produce the same header, totals and payment rows; only this branch adds
		// the department section and the separator after it.
		if(breakdown){
			 printout = new ArrayList<ArrayList<String>>();

				// Leading empty row with size code 0.
				printout.add(buildArray(""

						, 0));

				 printout.add(buildArray(String.format(TITLEFORMAT[sheetType],title), LARGE));
				
				storeName =  String.format(TITLEFORMAT[sheetType], ReceiptDetail.store_name);
				 printout.add(buildArray(storeName, LARGE));
				
				 // The label from R.string.store_no is joined directly to the number; no separator
				 // is added here.
				 printout.add(buildArray(String.format(TITLEFORMAT[sheetType],
						 store_no + ReceiptDetail.store_no) , NORMAL));
			
				 printout.add(buildArray(String.format(TITLEFORMAT[sheetType], 
						 startTime + formatterOutput.format(startDate)) , NORMAL));
				
				 printout.add(buildArray(String.format(TITLEFORMAT[sheetType], 
						 endTime + formatterOutput.format(endDate)) , NORMAL));
				
				 printout.add(buildArray(SPLIT[sheetType], NORMAL));
				 
				 // Each detail entry is matched to its label only by position, so the caller must
				 // supply the sixteen totals in exactly this order; only getTotal is read from
				 // them.
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],totalUndiscSales,detail.get(0).getTotal()) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],wholeInvoiceDisc,detail.get(1).getTotal()) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],netSales,detail.get(2).getTotal()) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],netTax1,detail.get(3).getTotal()) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],netTax2,detail.get(4).getTotal()) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],netTax3,detail.get(5).getTotal()) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],grandTotal,detail.get(6).getTotal()) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],netTaxedSales,detail.get(7).getTotal()) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],tax1Ex,detail.get(8).getTotal()) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],tax2Ex,detail.get(9).getTotal()) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],tax3Ex,detail.get(10).getTotal()) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],tax12Ex,detail.get(11).getTotal()) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],tax13Ex,detail.get(12).getTotal()) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],tax23Ex,detail.get(13).getTotal()) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],tax123Ex,detail.get(14).getTotal()) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],netNonTaxedSales,detail.get(15).getTotal()) , NORMAL));
				 printout.add(buildArray(SPLIT[sheetType], NORMAL));
				 
				for(int i = 0;i<depart.size();i++){
				 // header rows are printed on one line; department rows put the total on a right-aligned second line
				 if(depart.get(i).getSales().equals("Dept Id") || depart.get(i).getSales().equals("Dept Name") || depart.get(i).getSales().equals("Sales Amount") || depart.get(i).getSales().equals("Total Qty")){
					 // For the four header labels, the value is cut to 7 characters so it fits the
					 // %7s column and the line keeps its width; setTotal writes the cut value back
					 // into the caller's object.
					 if(depart.get(i).getTotal().length()>7){
						 depart.get(i).setTotal(depart.get(i).getTotal().substring(0, 7));
					 }
					 printout.add(buildArray(String.format(SUBFORMAT[sheetType],depart.get(i).getSales(),depart.get(i).getTotal()) , NORMAL));
				 }else{
					 // Names over 64 characters are cut to their first 63 and stored back into the
					 // caller's object; shorter names print unchanged.
					 if(depart.get(i).getSales().length()>64){
						 depart.get(i).setSales(depart.get(i).getSales().substring(0, 63));
					 }
					 // The name and total lines use fixed 42- and 32-column formats rather than
					 // the sheetType formats, so department rows have the same widths on either
					 // paper.
					 printout.add(buildArray(String.format("%-42s\n",depart.get(i).getSales()) , NORMAL));
					 String space  = "";
					 // Left padding so the total ends at column 32: a total of "12.50" gets 27
					 // spaces. A total of 32 or more characters gets no padding, because spaceSize
					 // is then zero or negative and the loop does not run.
					 int spaceSize = 32-depart.get(i).getTotal().length();
					 for(int j =0;j<spaceSize;j++){
						 space += " ";
					 }
					 printout.add(buildArray(String.format("%-32s\n",space + depart.get(i).getTotal()) , NORMAL));
					 
				 }
				}
				 
				 printout.add(buildArray(SPLIT[sheetType], NORMAL));
				 
				 // Payment amounts by index: 0 cash, 1 credit, 2 debit, 3 gift card, 4 food stamp,
				 // 5 to account, 6 check.
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],cash,payment[0]) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],credit,payment[1]) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],debit,payment[2]) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],giftCard,payment[3]) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],foodStamp,payment[4]) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],toAccount,payment[5]) , NORMAL));
				 printout.add(buildArray(String.format(SUBFORMAT[sheetType],"Check",payment[6]) , NORMAL));
				 printout.add(buildArray(SPACE[sheetType], NORMAL));
			
				
				
		}else {
			// A change to the header, totals or payment rows must be made in both branches, or the
			// two report forms will differ.
			printout = new ArrayList<ArrayList<String>>();

			printout.add(buildArray(""

					, 0));

			 printout.add(buildArray(String.format(TITLEFORMAT[sheetType],title), LARGE));
			
			storeName =  String.format(TITLEFORMAT[sheetType], ReceiptDetail.store_name);
			 printout.add(buildArray(storeName, LARGE));
			
			 printout.add(buildArray(String.format(TITLEFORMAT[sheetType],
					 store_no + ReceiptDetail.store_no) , NORMAL));
		
			 printout.add(buildArray(String.format(TITLEFORMAT[sheetType], 
					 startTime + formatterOutput.format(startDate)) , NORMAL));
			
			 printout.add(buildArray(String.format(TITLEFORMAT[sheetType], 
					 endTime + formatterOutput.format(endDate)) , NORMAL));
			
			 printout.add(buildArray(SPLIT[sheetType], NORMAL));
			 
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],totalUndiscSales,detail.get(0).getTotal()) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],wholeInvoiceDisc,detail.get(1).getTotal()) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],netSales,detail.get(2).getTotal()) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],netTax1,detail.get(3).getTotal()) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],netTax2,detail.get(4).getTotal()) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],netTax3,detail.get(5).getTotal()) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],grandTotal,detail.get(6).getTotal()) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],netTaxedSales,detail.get(7).getTotal()) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],tax1Ex,detail.get(8).getTotal()) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],tax2Ex,detail.get(9).getTotal()) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],tax3Ex,detail.get(10).getTotal()) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],tax12Ex,detail.get(11).getTotal()) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],tax13Ex,detail.get(12).getTotal()) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],tax23Ex,detail.get(13).getTotal()) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],tax123Ex,detail.get(14).getTotal()) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],netNonTaxedSales,detail.get(15).getTotal()) , NORMAL));
			 
			
			 printout.add(buildArray(SPLIT[sheetType], NORMAL));

			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],cash,payment[0]) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],credit,payment[1]) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],debit,payment[2]) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],giftCard,payment[3]) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],foodStamp,payment[4]) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],toAccount,payment[5]) , NORMAL));
			 printout.add(buildArray(String.format(SUBFORMAT[sheetType],"Check",payment[6]) , NORMAL));
			 printout.add(buildArray(SPACE[sheetType], NORMAL));
			
		}

	}
	

	
	/**
	 * Resolves a string resource through the Context passed to the constructor, so these labels
	 * come from that context's resources.
	 */
	private String getString(int strID) {
		return context.getString(strID);
	}
	
	/**
	 * Packs one report row: element 0 is the text and element 1 is the size code turned into a
	 * string with String.valueOf, e.g. LARGE becomes "2".
	 */
	private ArrayList<String> buildArray(String text,int size) {
		ArrayList<String> row = new ArrayList<String>();
		row.add(text);
		row.add(String.valueOf(size));
		return row;
	}
}
