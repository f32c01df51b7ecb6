/*
 * Tests start the app the way the launcher does and check which screen comes next. launch resolves
 * the launcher activity through the package manager and hands it to Screens.start; shown gathers
 * the visible text of the first screen. One test checks the intro text and that its next button
 * opens the agreement. The other stores "Agreed" and then gender false in the Screens.apnea
 * preferences before launching.
 */
package com.milera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the activity that the launcher intent resolves to, as Android's launcher starts
 * it. Run alone (see README) it prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.milera");
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0);
		// The intent names the resolved activity explicitly, as the launcher would, before the
		// activity is started.
		main.setClassName("com.milera", launcher.activityInfo.name);
		return Screens.start(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main);
	}

	/**
	 * The walk is depth-first, in child order; a view that is not VISIBLE hides its whole subtree,
	 * and buttons count because they are TextViews.
	 */
	private static void shown(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			text.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				shown(((ViewGroup) view).getChildAt(i), text);
	}

	@Test
	public void firstLaunchShowsTheIntroAndNextOpensTheAgreement() throws Exception {
		Activity first = launch();
		StringBuilder text = new StringBuilder();
		shown(first.getWindow().getDecorView(), text);
		System.out.println(first.getClass().getSimpleName() + " shows:\n" + text);

		assertTrue(text.toString().contains(first.getString(R.string.intro_txt)));
		Screens.click(first, R.id.intro_next);
		assertEquals(AgreementActivity.class.getName(), Screens.next(first));
		assertTrue(App.mobileAppTracker != null);
	}

	@Test
	public void laterLaunchRoutesByTheStoredGender() throws Exception {
		// With the agreement stored but no gender, the start activity is expected to route to the
		// questions and finish itself.
		Screens.apnea().edit().putBoolean("Agreed", true).commit();
		Activity routing = launch();
		assertEquals(QuestionsActivity.class.getName(), Screens.next(routing));
		assertTrue(routing.isFinishing());

		// Once gender is false, a fresh launch should go straight to the ear bud instructions.
		Screens.apnea().edit().putBoolean("gender", false).commit();
		assertEquals(EarBudInstructionActivity.class.getName(), Screens.next(launch()));
	}
}
