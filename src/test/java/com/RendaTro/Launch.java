package com.RendaTro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does what a phone does when the game's icon is tapped, with Robolectric as the
 * Android host. It finds the MAIN/LAUNCHER activity through the package manager, starts it, lets
 * one second of the game's clock pass and prints the screen. Run it with
 * `mvn -B -q test -Dtest=Launch`; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ActivityInfo info = context.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
		main.setClassName(info.packageName, info.name);
		Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		System.out.println("Screen: " + activity.getClass().getName());
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			AlertDialog alert = (AlertDialog) dialog;
			System.out.println("Dialog: " + shadowOf(alert).getTitle());
			System.out.println("  " + shadowOf(alert).getMessage());
			System.out.println("  [" + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] [" + alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			System.out.println("Started: " + next.getComponent().getClassName());
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
