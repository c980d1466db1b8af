/*
 * Second help screen whose exits depend on the firstRace preference. When the flag is true, Next
 * clears it and starts Race, and Back clears it and starts Outside. Both of these forward the six
 * int arrays from the incoming intent under the same keys. When the flag is false or was never
 * stored, Next just closes the screen and Back reopens RaceHelp.
 */
package com.RendaTro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class RaceHelp2 extends Activity {

	/**
	 * These fields hold the incoming arrays only long enough to copy them into the next intent;
	 * they are filled at click or key time, not in onCreate.
	 */
	Intent intent;

	private int[] skin;

	private int[] furandhair;

	private int[] eyes;

	public int[] hats;

	public int[] misc;

	public int[] gender;

	/**
	 * Preferences file opened with mode 0, which is private; this screen clears the firstRace flag
	 * in it.
	 */
	public static final String PREFS_NAME = "PetBallsFreePreferences";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.racehelp2);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setWindowAnimations(0);

		Button next = (Button) findViewById(R.id.next);

		next.setOnClickListener(new OnClickListener() {

			// The preferences and editor are fetched once, when the listener is built, and reused
			// on every click; the flag itself is reread on each click.
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			Editor editor = settings.edit();

			public void onClick(View view) {

				if (settings.getBoolean("firstRace", false)) { // If they have NOT
																// entered
																// the race
																// yet.
					Intent newintent = new Intent(RaceHelp2.this, Race.class);

					// Clearing the flag before leaving sends later visits down the plain-finish
					// path; commit writes it synchronously.
					editor.putBoolean("firstRace", false);
					editor.commit();
					intent = getIntent();
					skin = intent.getIntArrayExtra("skinArray");
					furandhair = intent.getIntArrayExtra("furandhairArray");
					eyes = intent.getIntArrayExtra("eyesArray");
					hats = intent.getIntArrayExtra("hatArray");
					misc = intent.getIntArrayExtra("miscArray");
					gender = intent.getIntArrayExtra("genderArray");
					newintent.putExtra("hatArray", hats);
					newintent.putExtra("miscArray", misc);
					newintent.putExtra("genderArray", gender);
					newintent.putExtra("skinArray", skin);
					newintent.putExtra("furandhairArray", furandhair);
					newintent.putExtra("eyesArray", eyes);
					RaceHelp2.this.startActivity(newintent);
					RaceHelp2.this.finish();

				} else {
					RaceHelp2.this.finish();
				}

			}
		});

	}

	/**
	 * Only the back key is handled here, and returning true consumes it; other keys go to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			Intent newintent;
			if (settings.getBoolean("firstRace", false)) { // If they have NOT
															// entered
															// the race
															// yet.
				Editor editor = settings.edit();
				editor.putBoolean("firstRace", false);
				editor.commit();

				newintent = new Intent(this, Outside.class);
				intent = getIntent();
				skin = intent.getIntArrayExtra("skinArray");
				furandhair = intent.getIntArrayExtra("furandhairArray");
				eyes = intent.getIntArrayExtra("eyesArray");
				hats = intent.getIntArrayExtra("hatArray");
				misc = intent.getIntArrayExtra("miscArray");
				gender = intent.getIntArrayExtra("genderArray");
				newintent.putExtra("hatArray", hats);
				newintent.putExtra("miscArray", misc);
				newintent.putExtra("genderArray", gender);
				newintent.putExtra("skinArray", skin);
				newintent.putExtra("furandhairArray", furandhair);
				newintent.putExtra("eyesArray", eyes);
			} else {
				// Without the flag, back returns to the first help screen instead of simply
				// closing.
				newintent = new Intent(this, RaceHelp.class);
			}
			startActivity(newintent);
			finish();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
