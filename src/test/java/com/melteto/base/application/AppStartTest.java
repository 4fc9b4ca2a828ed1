/*
 * Starts the app as Robolectric does from the manifest and checks that VsApplication.onCreate made
 * CrashHandler the default uncaught-exception handler. It then asks the package manager for every
 * launcher activity in the app's package, expects two, and builds each from its launcher intent.
 * Each screen must show a non-empty title bar text and must not have finished itself during setup.
 */
package com.melteto.base.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.dormero.weifeng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app comes up with its crash handler, and its launcher entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appStartsWithCrashHandlerAndOpensEachLauncherScreen() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof VsApplication);
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.dormero.weifeng");
		List<ResolveInfo> entries = VsApplication.getContext().getPackageManager().queryIntentActivities(launcher, 0);
		assertEquals(2, entries.size());
		for (ResolveInfo entry : entries) {
			Intent intent = new Intent(launcher).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
			Activity screen = Robolectric.buildActivity(
					Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
			TextView title = (TextView) screen.findViewById(R.id.sys_title_txt);
			System.out.println("started " + entry.activityInfo.name + ": " + title.getText());
			assertTrue(title.getText().length() > 0);
			assertFalse(screen.isFinishing());
		}
	}
}
