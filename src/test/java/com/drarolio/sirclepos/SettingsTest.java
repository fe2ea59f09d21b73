/*
 * Starts the Settings activity through Robolectric's full setup lifecycle and checks that the
 * running application is a CornerStorePOS. It then checks that the view pager, the radio group and
 * the fragment container can each be found in the inflated layout.
 */
package com.drarolio.sirclepos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.drarolio.cornerstorepos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void launcherStartsAndShowsItsLayout() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertEquals(CornerStorePOS.class, RuntimeEnvironment.getApplication().getClass());
		assertNotNull((ViewPager) settings.findViewById(R.id.test1ViewPager));
		assertNotNull((RadioGroup) settings.findViewById(R.id.dot1GroupButton));
		assertNotNull(settings.findViewById(R.id.frag_container));
	}
}
