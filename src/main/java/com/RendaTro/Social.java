/*
 * Shows a menu image sliding down from above the screen, with a button that closes the screen and
 * two buttons that open social pages in a browser. onCreate builds a custom view in the layout's
 * frame, loads the bitmap and starts the MoveMenu runnable. MoveMenu moves the shared trackY down
 * on each run and asks the view to redraw. onDraw paints the bitmap at that trackY. The bitmap is
 * released in onDestroy.
 */
package com.RendaTro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

public class Social extends Activity {
	private Button facebookButton;
	private Button twitterButton;
	private CharacterView image;
	/**
	 * Vertical draw position of the menu bitmap. It starts at -55 and goes up by 5 on each of 20
	 * steps, so it ends at 45.
	 */
	private int trackY = -55;
	private Bitmap slidemenu;
	/**
	 * Counts the slide steps already taken. When it reaches 20, the animation stops.
	 */
	private int movemenuCounter = 0;
	private Handler MoveMenuHandler = new Handler();
	// Slides the menu down in 20 steps
	private Runnable MoveMenu = new Runnable() {
		public void run() {
			// The icons are set only here, at the end, so the social buttons get their images only
			// once the slide has finished.
			if (movemenuCounter == 20) {
				image.refreshCanvas();
				MoveMenuHandler.removeCallbacks(MoveMenu);
				facebookButton.setBackgroundResource(R.drawable.facebook_icon);
				twitterButton.setBackgroundResource(R.drawable.twitter_icon);
			} else {
				movemenuCounter++;
				trackY = trackY + 5;
				image.refreshCanvas();
				// A zero delay queues the next step for the next pass of the main message loop, so
				// each step can be redrawn before the next one runs.
				MoveMenuHandler.postDelayed(MoveMenu, 0);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Android requires requestWindowFeature to be called before setContentView, so these two
		// calls must stay in this order.
		setContentView(R.layout.chat);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setWindowAnimations(0);

		FrameLayout frame = (FrameLayout) findViewById(R.id.graphics_holder);
		image = new CharacterView(this);
		frame.addView(image);

		// Load the menu image
		slidemenu = BitmapFactory.decodeResource(getResources(), R.drawable.slidemenu);

		// Clearing any pending run before posting leaves at most one MoveMenu chain active.
		MoveMenuHandler.removeCallbacks(MoveMenu);
		MoveMenuHandler.postDelayed(MoveMenu, 0);

		// Buttons
		final Button chatButton = (Button)findViewById(R.id.chat);
		facebookButton = (Button)findViewById(R.id.facebook);
		twitterButton = (Button)findViewById(R.id.twitter);

		chatButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Closes this screen and returns to whatever screen is below it in the back stack.
				finish();
			}
		});

		facebookButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/pages/ExampleGame/100000000000000"));
				startActivity(facebookIntent);
			}
		});

		twitterButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/#!/ExampleGame"));
				startActivity(twitterIntent);
			}
		});
	}

	/**
	 * Custom view that draws only the menu bitmap. It reads the activity's slidemenu and trackY on
	 * each draw.
	 */
	private class CharacterView extends View {
		public CharacterView(Context context) {
			super(context);
		}

		public void refreshCanvas() {
			this.invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The x position is fixed at 132 and only y changes. The bitmap is drawn with no
			// Paint.
			canvas.drawBitmap(slidemenu, 132, trackY, null);
		}
	}

	@Override
	public void onDestroy() {
		// Frees the bitmap's pixel memory, so the bitmap must not be drawn after this point.
		slidemenu.recycle();
		super.onDestroy();
	}
}
