package com.RendaTro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/** Test helpers: the game's preferences, starting screens as the game does, time and touches. */
class Play {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PetBallsFreePreferences", Context.MODE_PRIVATE);
	}

	private static final Map<Activity, ActivityController<?>> running = new HashMap<Activity, ActivityController<?>>();

	/** The text a TextView or Button shows. */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Starts a screen without waiting for the looper to go idle (the pet's bounce never lets it). */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create().start().postCreate(null).resume();
		running.put(controller.get(), controller);
		return controller.get();
	}

	/** Ends a started screen as Android does after finish(), so its timers stop. */
	static void destroy(Activity screen) {
		running.remove(screen).pause().stop().destroy();
	}

	/** The screen goes behind another and comes back, as when a call comes in. */
	static void pauseAndResume(Activity screen) {
		running.get(screen).pause().resume();
	}

	/** The intent the character editor's Save sends to the saved room, with the pet's arrays. */
	static Intent toRoom(String room) {
		prefs().edit().putString("currentRoom", room).putBoolean("firstTime", true).commit();
		Begin begin = Robolectric.buildActivity(Begin.class).create().get();
		begin.findViewById(R.id.save_and_cont).performClick();
		return next(begin);
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Lets game time pass in 100 ms steps, running at most 12 due tasks after each step. */
	static void pump(long millis) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long t = 0; t < millis; t += 100) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(100));
			for (int i = 0; i < 12 && !looper.isIdle(); i++) {
				looper.runOneTask();
			}
		}
	}

	/** The view the pet is drawn in, inside graphics_holder. */
	static View pet(Activity room) {
		return ((FrameLayout) room.findViewById(R.id.graphics_holder)).getChildAt(0);
	}

	/** Presses at the first point, moves through the others and lifts at the last. */
	static void drag(View view, float... xy) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		for (int i = 2; i < xy.length; i += 2) {
			pump(20);
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
	}
}
