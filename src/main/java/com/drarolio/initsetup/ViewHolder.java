/*
 * Holds one list row's text view and check box, both initially null.
 */
package com.drarolio.initsetup;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {
    public TextView tv=null;
    public CheckBox cb=null;
}
