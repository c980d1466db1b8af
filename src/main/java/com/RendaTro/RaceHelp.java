/*
 * First help screen before a race. It shows a full-screen layout that keeps the display on, and
 * its Next button opens RaceHelp2 and finishes itself.
 */
package com.RendaTro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class RaceHelp extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.racehelp);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setWindowAnimations(0);

		Button next = (Button) findViewById(R.id.next);

		next.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {

				Intent newintent = new Intent(RaceHelp.this, RaceHelp2.class);
				RaceHelp.this.startActivity(newintent);
				// Finishing drops this screen from the back stack; RaceHelp2 restarts it
				// explicitly when it needs it.
				RaceHelp.this.finish();

			}
		});

	}

}
