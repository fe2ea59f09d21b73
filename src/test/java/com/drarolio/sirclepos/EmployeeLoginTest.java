/*
 * Checks that tapping forgot-your-PIN on EmployeeLogin starts PasswordReset, and that
 * PasswordReset can be set up from that exact intent.
 */
package com.drarolio.sirclepos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drarolio.cornerstorepos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmployeeLoginTest {

	@Test
	public void forgotYourPinOpensPasswordReset() {
		EmployeeLogin login = Robolectric.buildActivity(EmployeeLogin.class).setup().get();
		login.findViewById(R.id.forgotyourpin).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(PasswordReset.class.getName(), next.getComponent().getClassName());
		// Setting up with the started intent fails the test if PasswordReset cannot handle what
		// EmployeeLogin passes.
		Robolectric.buildActivity(PasswordReset.class, next).setup();
	}
}
