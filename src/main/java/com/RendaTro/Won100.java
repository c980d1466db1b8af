/*
 * Shows the screen for winning a hundred, then sends the player back to the Outside screen.
 * onCreate keeps the six drawable-id arrays it received in its Intent. Both the return button and
 * the back key start Outside with those same arrays and then close this screen, so Outside can
 * draw the pet the same way. This screen reads and writes no saved state.
 */
package com.RendaTro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class Won100 extends Activity {

		Intent intent;
		private int [] skin;
		private int [] furandhair;
		private int [] eyes;
		public int [] hats;
		public int [] misc;
		public int [] gender;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.wonhundred);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setWindowAnimations(0);

			intent = getIntent();
			// The arrays are only stored here and never read. They are kept so they can be passed
			// straight on to Outside.
			skin  = intent.getIntArrayExtra("skinArray");
			furandhair = intent.getIntArrayExtra("furandhairArray");
			eyes = intent.getIntArrayExtra("eyesArray");
			hats = intent.getIntArrayExtra("hatArray");
			misc = intent.getIntArrayExtra("miscArray");
			gender = intent.getIntArrayExtra("genderArray");

			Button return_outside = (Button)findViewById(R.id.return_outside);
			return_outside.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent newintent = new Intent(Won100.this, Outside.class);
					newintent.putExtra("hatArray", hats);
					newintent.putExtra("miscArray", misc);
					newintent.putExtra("genderArray", gender);
					newintent.putExtra("skinArray", skin);
					newintent.putExtra("furandhairArray", furandhair);
					newintent.putExtra("eyesArray", eyes);
					startActivity(newintent);
					// Finishing keeps this screen off the back stack, so pressing back in Outside
					// does not reopen it.
					finish();
				}
			});
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The back key repeats the return button's route instead of just closing, so
				// Outside gets the arrays again. Returning true stops the default back handling.
				Intent newintent = new Intent(this,  Outside.class);
				newintent.putExtra("hatArray", hats);
				newintent.putExtra("miscArray", misc);
				newintent.putExtra("genderArray", gender);
				newintent.putExtra("skinArray", skin);
				newintent.putExtra("furandhairArray", furandhair);
				newintent.putExtra("eyesArray", eyes);
				startActivity(newintent);
				finish();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	}
