/*
 * Shows the employee login layout and wires one button: a tap on forgot-your-PIN starts
 * PasswordReset on top of this screen, which stays below it.
 */
package com.drarolio.sirclepos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarolio.cornerstorepos.R;

/**
 * The employee login screen; its forgot-your-PIN button opens the password reset screen.
 */
public class EmployeeLogin extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employee_login);
		findViewById(R.id.forgotyourpin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// EmployeeLogin.this is needed because a plain this here would be the click
				// listener.
				startActivity(new Intent(EmployeeLogin.this, PasswordReset.class));
			}
		});
	}
}
