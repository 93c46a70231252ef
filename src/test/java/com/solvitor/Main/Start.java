/*
 * Launches the app as the launcher would. It asks the package manager for the launch intent of
 * com.solvitor.Main, builds MainActivity with it and prints the started class and the buy entry's
 * text. Nothing is asserted, so the test fails only if launching throws.
 */
package com.solvitor.Main;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from its launcher entry in Robolectric: mvn test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.solvitor.Main");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		System.out.println("Started " + launch.getComponent().getClassName() + ": "
				+ ((TextView) main.findViewById(R.id.text_main_buy)).getText());
	}
}
