/*
 * Runs the living-room screen of a virtual-pet game: it restores the pet's look, position, room
 * decor and five care stats from shared preferences, draws the pet on a custom view, and lets the
 * user drag, tap and double-tap it. Timed behaviour comes from Handler loops on the main looper:
 * five stat countdowns, a vet check, idle hops, a 24-frame cycle through the gender array, ball
 * and stereo animations, and a happiness boost while the pet sits in the ball or stereo zone.
 * These loops share fields such as the translate matrix, the frame indexes and the jumping and
 * raising flags, and they write progress to the same preferences file that other rooms read. Each
 * button that finishes the screen first cancels the timed loops and saves the pet's top-left
 * position, and most of them then open another activity.
 */
package com.RendaTro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.greystripe.android.sdk.BannerView;
import com.greystripe.android.sdk.GSSDK;
import com.heyzap.sdk.HeyzapLib;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * Activity for the living room. onCreate wires the views and starts the timers, the Runnable
 * fields below are the timed loops, and the inner GestureListener and CharacterView turn touches
 * into pet movement.
 */
public class Livingroom extends Activity {
	/**
	 * Set by onDown when the touch lands inside the pet's skin bounds; onScroll drags the pet only
	 * while it is true.
	 */
	private boolean touched;
	/**
	 * One matrix shared by every pet layer in onDraw. Hops, spins, drags and double-tap placement
	 * all change it, so the layers always move together.
	 */
	private Matrix translate;
	private GSSDK sdk;
	private PetBall petball;
	private CharacterView image;
	public Intent intent;
	/**
	 * Resource-id arrays that arrive through the launching intent and are passed on to the next
	 * room; the saved *_index values pick one entry from each.
	 */
	public int [] hats;
	public int [] misc;
	/**
	 * Indexed with eyesAnim_Index, which runs from 0 to 23, so this array needs at least 24
	 * entries.
	 */
	public int [] gender;
	private int [] skin;
	private int [] furandhair;
	private int [] eyes;
	private String name;
	/**
	 * Coin balance shown in the points view. RaiseHappinessRunnable reloads it from preferences
	 * before adding to it.
	 */
	private int petPoints;
	public int hunger_Index;
	public int happiness_Index;
	public int fatigue_Index;
	public int bathroom_Index;
	public int cleanliness_Index;
	public int hats_Index;
	public int misc_Index;
	public int gender_Index;
	private int skin_Index;
	private int furandhair_Index;
	private int eyes_Index;
	/**
	 * Mirrors the isDaytime preference, so checkTimeOfDay shifts the sky indexes only when day
	 * turns to night or back.
	 */
	private boolean isDaytime;
	private int sky_Index;
	private int wallpaper_Index;
	private int floor_Index;
	private int ball_Index;
	private int window_Index;
	private int stereo_Index;
	private TextView points;
	private TextView character_name;
	private ImageView hungerView;
	private ImageView fatigueView;
	private ImageView skyImage;
	private ImageView wallpaperImage;
	private ImageView floorImage;
	private ImageView windowImage;
	private ImageView stereoImage;
	private ImageView happinessView;
	private ImageView cleanlinessView;
	private ImageView bathroomView;
	/**
	 * These Handlers are created with the activity on the UI thread, so their runnables run one at
	 * a time on the main looper, between touch events and draws.
	 */
	private Handler PetBallJumpCountdownHandler= new Handler();
	/**
	 * jumping stays true while PetBallJump loops. jumpcount counts idle seconds toward the next
	 * hop.
	 */
	private boolean jumping =false;
	private int jumpcount =0;
    public static final String PREFS_NAME = "PetBallsFreePreferences";
	private Handler PetBallJumpHandler= new Handler();
	/**
	 * Frame counter of the idle hop.
	 */
	private int petballAnimCounter=0;
	private Handler EyesAnimHandler = new Handler();
	private Handler StereoAnimHandler = new Handler();
	private Handler BallAnimHandler = new Handler();
	/**
	 * Set while the pet sits in the ball or stereo zone, so entering a zone starts that zone's
	 * animation only once.
	 */
	private boolean playingwBall=false;
	private boolean playingwStereo=false;
	/**
	 * Step size and top edge of the ball image. ballAnim changes both and puts them back to 12 and
	 * 100 after each bounce.
	 */
	private double acc=12;
	private int ballY=100;
	private int ballAnimCounter=0;
	private Handler ForceRotateHandler = new Handler();
	private Handler ForceJumpHandler = new Handler();
	/**
	 * Shared by ForceJump and ForceRotate; the tap handler resets it to 0 before posting either
	 * one.
	 */
	private int forceAnimCounter=0;
	private Handler VetHandler = new Handler();
	private Handler FatigueHandler = new Handler();
	private Handler HungerHandler = new Handler();
	private Handler HappinessHandler = new Handler();
	private Handler CleanlinessHandler = new Handler();
	private Handler BathroomHandler = new Handler();
	/**
	 * True while RaiseHappinessRunnable is looping. It blocks idle hops and stops the drag code
	 * from starting a second raise loop.
	 */
	private boolean raising=false;
	private Handler RaiseHappiness = new Handler();	
	
	/**
	 * Stereo overlay frames. Index 0 is drawn while the stereo is idle, and 1 and 2 alternate
	 * while it plays.
	 */
	private int [] animstereo =
	{R.drawable.blank,
	R.drawable.anim_stereo, 
	R.drawable.anim_stereo2};
	
	/**
	 * Stat bar images indexed by a stat value: 9 picks the last entry and 0 the first, so every
	 * stat used here must stay within 0..9.
	 */
	private int [] statsBar =
	{ R.drawable.bar10,
	R.drawable.bar9, 
	R.drawable.bar8,
	R.drawable.bar7,
	R.drawable.bar6,
	R.drawable.bar5,
	R.drawable.bar4,
	R.drawable.bar3,
	R.drawable.bar2,
	R.drawable.bar};

	/**
	 * Decor tables taken from InitializeRoomContents; the livingroom_*_index preferences choose
	 * the entry shown.
	 */
	private int [] wallpaper=InitializeRoomContents.wallpaper;
	private int [] ball=InitializeRoomContents.ball;
	private int [] floor=InitializeRoomContents.floor;
	private int [] window=InitializeRoomContents.window;
	private int [] stereo=InitializeRoomContents.stereo;
	/**
	 * checkTimeOfDay moves sky indexes by 9 between day and night, so each day entry here needs a
	 * night entry 9 places later.
	 */
	private int [] sky=InitializeRoomContents.sky;
	/**
	 * Decoded once in onCreate and recycled in onDestroy.
	 */
	private Bitmap skinB;
	private Bitmap furB;
	private Bitmap eyesB;
	private Bitmap hatsB;
	/**
	 * Decoded again on every draw. onDraw recycles the previous frame's copies before it decodes
	 * the next ones.
	 */
	private Bitmap tempgender;
	private Bitmap miscB;
	private Bitmap tempball;
	private Bitmap tempanimstereo;
	private int animstereo_Index=0;
	private int eyesAnim_Index=0;
	/**
	 * Becomes false after the first onDraw. From then on the three per-frame bitmaps exist and
	 * must be recycled.
	 */
	private boolean isBitmapFirstTime=true;
	
	// Sends the pet to the vet once every stat has run down to zero
	private Runnable VetRunnable = new Runnable()
	{
	    // Runs once a minute. A missing key reads as 9, so the visit starts only when all five
	    // stats are stored as exactly 0.
	    public void run() 
	    {
	    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	    	int temp_cleanliness = settings.getInt("cleanliness_index", 9);
			int temp_happiness =	settings.getInt("happiness_index", 9);
			int temp_hunger = settings.getInt("hunger_index", 9);
			int temp_fatigue =	settings.getInt("fatigue_index", 9);
			int temp_bathroom =	settings.getInt("bathroom_index", 9);
	    	if(temp_cleanliness==0&&temp_happiness==0&&temp_hunger==0&&temp_fatigue==0&&temp_bathroom==0)
	    	{
	    		// Cancels the vet check, the frame cycle and the five stat countdowns before the
	    		// screen closes.
	    		VetHandler.removeCallbacks(VetRunnable);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
				SharedPreferences.Editor editor = settings.edit();
				// Stores the top-left corner, which is the center minus half the skin size: a
				// center of (150, 120) with a 60x40 skin stores (120, 100).
				editor.putFloat("petballX", (petball.getX()-(petball.getskin().getWidth()/2)));
				editor.putFloat("petballY", (petball.getY()-(petball.getskin().getHeight()/2)));
				
				editor.commit();
				Intent newintent = new Intent(Livingroom.this, Veterinarian.class);
				// The resource arrays travel on so the vet screen can decode the same look.
				newintent.putExtra("hatArray", hats);
				newintent.putExtra("miscArray", misc);
				newintent.putExtra("genderArray", gender);
				newintent.putExtra("skinArray", skin);
				newintent.putExtra("furandhairArray", furandhair);
				newintent.putExtra("eyesArray", eyes);
				Livingroom.this.startActivity(newintent);
				finish();
	    	}
	    	else{
	    		// The stats are not all zero yet, so check again in one minute.
	    		VetHandler.postDelayed(this, 60000);
	    	}
	    }
	};
	
	private Runnable CleanlinessRunnable = new Runnable() 
	{
	    // Every 3 seconds the cleanlinessMinutes counter drops by 0.5, and at each multiple of 10
	    // from 80 down to 10 cleanliness_index also drops by one. From the default 85 with index
	    // 9, the eight marks take the index to 1, and reaching 0 minutes (170 ticks, 510 seconds)
	    // takes it to 0.
	    public void run() 
	    {
	    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int curInd = settings.getInt("cleanliness_index", 9);
			float min = settings.getFloat("cleanlinessMinutes", 85);
			// The exact float comparison works because in this code the counter moves only by 0.5
			// or 10. Floats hold those values exactly, so the counter lands on each mark exactly.
			if(min==10||min==20||min==30||min==40||min==50||min==60||min==70||min==80)
	    	{
	    	 SharedPreferences.Editor editor = settings.edit();
	    	 editor.putInt("cleanliness_index", curInd-1);
	    	 editor.putFloat("cleanlinessMinutes", (float) (min-0.5));
	    	 editor.commit();
	    	 // Reads the index back after commit to choose the bar image.
	    	 cleanlinessView.setImageResource(statsBar[settings.getInt("cleanliness_index", 9)]);
	    	 CleanlinessHandler.postDelayed(this, 3000);
	    	}
	    	else
	    	{
	    		SharedPreferences.Editor editor2 = settings.edit();
	        	editor2.putFloat("cleanlinessMinutes", (float) (min-0.5));
	        	editor2.commit();
	        	CleanlinessHandler.postDelayed(this, 3000);
	    	}
	    	// This runs after the branch above has already reposted this runnable. removeCallbacks
	    	// cancels that post, so the countdown ends with the index one lower.
	    	if(min==0)
	    	{
	    		SharedPreferences.Editor editor3 = settings.edit();
	    		editor3.putInt("cleanliness_index", curInd-1);
	    		editor3.commit();
	    		cleanlinessView.setImageResource(statsBar[settings.getInt("cleanliness_index", 9)]);
	    		CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
	    	}
	    }
	};

	private Runnable HappinessRunnable = new Runnable() 
	{
	    // Same scheme as cleanliness: a 0.5 step every 3 seconds from a default of 85, with marks
	    // every 10 from 80 to 10. RaiseHappinessRunnable cancels this loop while it runs and
	    // reposts it when it is done.
	    public void run() 
	    {
	    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int curInd = settings.getInt("happiness_index", 9);
			float min = settings.getFloat("happinessMinutes", 85);
			if(min==10||min==20||min==30||min==40||min==50||min==60||min==70||min==80)
	    	{
	    	 SharedPreferences.Editor editor = settings.edit();
	    	 editor.putInt("happiness_index", curInd-1);
	    	 editor.putFloat("happinessMinutes", (float) (min-0.5));
	    	 editor.commit();
	    	 happinessView.setImageResource(statsBar[settings.getInt("happiness_index", 9)]);
	    	 HappinessHandler.postDelayed(this, 3000);
	    	}
	    	else
	    	{
	    		SharedPreferences.Editor editor2 = settings.edit();
	        	editor2.putFloat("happinessMinutes", (float) (min-0.5));
	        	editor2.commit();
	        	HappinessHandler.postDelayed(this, 3000);
	    	}
	    	// At 0 minutes the index drops once more and the pending repost is cancelled.
	    	if(min==0)
	    	{
	    		SharedPreferences.Editor editor3 = settings.edit();
	    		editor3.putInt("happiness_index", curInd-1);
	    		editor3.commit();
	    		happinessView.setImageResource(statsBar[settings.getInt("happiness_index", 9)]);
	    		HappinessHandler.removeCallbacks(HappinessRunnable);
	    	}
	    }
	};

	private Runnable HungerRunnable = new Runnable() 
	{
	    // Hunger drains more slowly. The default is 130 minutes and the marks fall every 15 from
	    // 120 down to 15, so going from 9 to 0 takes 260 ticks, or 780 seconds.
	    public void run() 
	    {
	    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int curInd = settings.getInt("hunger_index", 9);
			float min = settings.getFloat("hungerMinutes", 130);
			if(min==15||min==30||min==45||min==60||min==75||min==90||min==105||min==120)
	    	{
	    	 SharedPreferences.Editor editor = settings.edit();
	    	 editor.putInt("hunger_index", curInd-1);
	    	 editor.putFloat("hungerMinutes", (float) (min-0.5));
	    	 editor.commit();
	    	 hungerView.setImageResource(statsBar[settings.getInt("hunger_index", 9)]);
	    	 HungerHandler.postDelayed(this, 3000);
	    	}
	    	else
	    	{
	    		SharedPreferences.Editor editor2 = settings.edit();
	        	editor2.putFloat("hungerMinutes", (float) (min-0.5));
	        	editor2.commit();
	        	HungerHandler.postDelayed(this, 3000);
	    	}
	    	// The final drop at 0 minutes also cancels the repost made just above.
	    	if(min==0)
	    	{
	    		SharedPreferences.Editor editor3 = settings.edit();
	    		editor3.putInt("hunger_index", curInd-1);
	    	   	editor3.commit();
	    	    hungerView.setImageResource(statsBar[settings.getInt("hunger_index", 9)]);
	    	    HungerHandler.removeCallbacks(HungerRunnable);
	    	}
	    }
	};
	
	private Runnable FatigueRunnable = new Runnable() 
	{
	    // Fatigue starts at 265 minutes with marks every 30 from 240 down to 30, so a full drain
	    // takes 530 ticks, or 1590 seconds.
	    public void run() 
	    {
	    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int curInd = settings.getInt("fatigue_index", 9);
			float min = settings.getFloat("fatigueMinutes", 265);
			if(min==30||min==60||min==90||min==120||min==150||min==180||min==210||min==240)
	    	{
	    	 SharedPreferences.Editor editor = settings.edit();
	    	 editor.putInt("fatigue_index", curInd-1);
	    	 editor.putFloat("fatigueMinutes", (float) (min-0.5));
	    	 editor.commit();
	    	 fatigueView.setImageResource(statsBar[settings.getInt("fatigue_index", 9)]);
	    	 FatigueHandler.postDelayed(this, 3000);
	    	}
	    	else
	    	{
	    		SharedPreferences.Editor editor2 = settings.edit();
	    		editor2.putFloat("fatigueMinutes", (float) (min-0.5));
	    		editor2.commit();
	    		FatigueHandler.postDelayed(this, 3000);
	    	}
	    	// The final drop at 0 minutes also cancels the repost made just above.
	    	if(min==0)
	    	{
	    		SharedPreferences.Editor editor3 = settings.edit();
	    		editor3.putInt("fatigue_index", curInd-1);
	    		editor3.commit();
	    	    fatigueView.setImageResource(statsBar[settings.getInt("fatigue_index", 9)]);
	    	    FatigueHandler.removeCallbacks(FatigueRunnable);
	    	}
	    }
	 };

	 private Runnable BathroomRunnable = new Runnable() 
	 {
	    // Bathroom drains fastest. It starts at 45 minutes with marks every 5 from 40 down to 5,
	    // so a full drain takes 90 ticks, or 270 seconds.
	    public void run() 
	    {
	    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int curInd = settings.getInt("bathroom_index", 9);
			float min = settings.getFloat("bathroomMinutes", 45);
			if(min==5||min==10||min==15||min==20||min==25||min==30||min==35||min==40)
	    	{
	    	 SharedPreferences.Editor editor = settings.edit();
	    	 editor.putInt("bathroom_index", curInd-1);
	    	 editor.putFloat("bathroomMinutes", (float) (min-0.5));
	    	 editor.commit();
	    	 bathroomView.setImageResource(statsBar[settings.getInt("bathroom_index", 9)]);
	    	 BathroomHandler.postDelayed(this, 3000);
	    	}
	    	else
	    	{
	    		SharedPreferences.Editor editor2 = settings.edit();
	        	editor2.putFloat("bathroomMinutes", (float) (min-0.5));
	        	editor2.commit();
	        	BathroomHandler.postDelayed(this, 3000);
	    	}
	    	// The final drop at 0 minutes also cancels the repost made just above.
	    	if(min==0)
	    	{
	    		SharedPreferences.Editor editor3 = settings.edit();
	    		editor3.putInt("bathroom_index", curInd-1);
	    	   	editor3.commit();
	    	    bathroomView.setImageResource(statsBar[settings.getInt("bathroom_index", 9)]);
	    	    BathroomHandler.removeCallbacks(BathroomRunnable);
	    	}
	    }
	 };

	 private Runnable RaiseHappinessRunnable = new Runnable() 
	 {
	    public void run() 
	    {
		 // Stops the decay loop first, so the two loops never both rewrite happiness_index and
		 // happinessMinutes.
		 HappinessHandler.removeCallbacks(HappinessRunnable);
		 SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int curInd = settings.getInt("happiness_index", 9);
			// Defaults to 80 here, while the decay loop defaults to 85. The defaults apply only
			// when the key has never been written.
			float min = settings.getFloat("happinessMinutes", 80);
			// Coins are credited only while the index is still rising; the final tick that finds
			// the index already at 9 pays nothing. Each step lifts the index by one and pushes the
			// minutes counter 10 further back, one full mark. Example: index 5 at 37.5 minutes
			// becomes index 6 at 47.5.
			if(settings.getInt("happiness_index", 9)!=9)
	    	{
			// Coins go into two counters: petPoints, the balance on screen, and totalPetCoins,
			// which only ever grows. Starting from index 5, four paid ticks one second apart lift
			// the index to 9 and add 40 to each counter.
			petPoints=settings.getInt("petPoints", 0);
			petPoints+=10;
			int totalPetCoins = settings.getInt("totalPetCoins", 0);
			totalPetCoins+=10;
		 	SharedPreferences.Editor editor4 = settings.edit();
		 	editor4.putInt("totalPetCoins",totalPetCoins);
		 	editor4.commit();
	    	 SharedPreferences.Editor editor = settings.edit();
	    	 editor.putInt("happiness_index", curInd+1);
	    	 editor.putFloat("happinessMinutes", 10+min);
	    	 editor.putInt("petPoints",petPoints);
	    	 editor.commit();
	    	 happinessView.setImageResource(statsBar[settings.getInt("happiness_index", 9)]);
	    	 // Repeats every second until the index reaches 9 or a drag takes the pet out of its
	    	 // zone.
	    	 RaiseHappiness.postDelayed(this, 1000);
	    	 points.setText(Integer.toString(petPoints));
	    	}
	    	else
	    	{   raising=false;
	    		happinessView.setImageResource(statsBar[settings.getInt("happiness_index", 9)]);
	    		RaiseHappiness.removeCallbacks(RaiseHappinessRunnable);
	    		HappinessHandler.postDelayed(HappinessRunnable, 3000);
	    		image.refreshCanvas();
	    	}
	    }
	};

	private Runnable EyesAnim = new Runnable()
	{
		// Steps eyesAnim_Index through 0..23 with no delay between frames, then rests on frame 0
		// for 5 seconds before the next pass. Each step redraws, so onDraw picks up the new gender
		// frame.
		public void run()
		{
			 if(eyesAnim_Index==23)
	    	{
				eyesAnim_Index=0;
				EyesAnimHandler.postDelayed(this, 5000);
				image.refreshCanvas();
	    	}
			else
			{
				eyesAnim_Index++;
				// A zero delay still goes through the main looper, so touch events and draws are
				// handled between frames.
				EyesAnimHandler.postDelayed(this, 0);
				image.refreshCanvas();
			}
		}
	};
	private Runnable ballAnim = new Runnable()
	{
		public void run()
		{
			// Moves the ball up for counters 0 to 5, with the step shrinking by a factor of 0.8
			// each frame, then down with the step growing back; smaller y is higher on the canvas.
			// From ballY 100 and acc 12, the frames give 90, 82, 75, 70, 66, 62 and then 65, 69,
			// 75, 82, 91, 103, because the int cast truncates each result.
			if(ballAnimCounter<6)
			{
				acc=acc*0.8;
				ballY=(int)(ballY-acc);
			}
			else
			{	
				acc=acc/0.8;
				ballY=(int)(ballY+acc);
			}
			
				// At counter 12 the position and step reset before the redraw. The increment below
				// then leaves the counter at 1, so every later bounce starts from its second step.
				if(ballAnimCounter==12)
				{
				    ballY=100;
					ballAnimCounter=0;
					acc=12;
				}
			
			ballAnimCounter++;
			image.refreshCanvas();
			// Loops with no delay until a zone exit in onScroll or a leaving button removes it.
			BallAnimHandler.postDelayed(this, 0);
			
		}
	};
	
	private Runnable StereoAnim = new Runnable()
	{
		public void run()
		{
			// Alternates frames 1 and 2 every 500 ms. Frame 0, the idle picture, is set back only
			// by onScroll when the pet leaves the stereo zone.
			if(animstereo_Index==2)
				{
					animstereo_Index=1;
					StereoAnimHandler.postDelayed(this, 500);
					image.refreshCanvas();
				}
			else
				{
					animstereo_Index++;
					StereoAnimHandler.postDelayed(this, 500);
					image.refreshCanvas();
				}
		}
	};
	
	private Runnable PetBallJump = new Runnable()
	{
		public void run()
		{
			// Counters 0 to 5 move the pet up 1.15 px each and 6 to 9 move it down. At 10 it moves
			// down once more and the counter resets, then is incremented to 1. The first hop
			// therefore rises 6.9 px and falls 5.75 px, and each later hop rises and falls 5.75
			// px. Only the matrix moves; the pet's stored X and Y stay put.
			if(petballAnimCounter<=5)
			{
				translate.postTranslate(0.0f,-1.15f);
			}
			else if(petballAnimCounter>=6&&petballAnimCounter<=9)
			{
				translate.postTranslate(0.0f, 1.15f);
			}
			
				if(petballAnimCounter==10)
				{
				    translate.postTranslate(0.0f, 1.15f);
					petballAnimCounter=0;
				}
			
			petballAnimCounter++;
			image.refreshCanvas();
			// Keeps looping until a touch handler removes it; nothing inside the loop ends the
			// hop.
			PetBallJumpHandler.postDelayed(this, 0);
			
		}
	};
	
	private Runnable PetBallJumpCountdown = new Runnable()
	{
		public void run()
		{
			// Counts whole seconds without a hop. Touch handlers reset jumpcount to 0 and clear
			// jumping.
			if(jumping==false)
			jumpcount++;
			
			// A hop starts only when the count equals exactly 10. If raising is true at that
			// moment, the count climbs past 10 and no hop starts until a touch resets it.
			if(jumpcount==10&&jumping==false&&!raising)
			{
				jumping=true;
				jumpcount=0;
				PetBallJumpHandler.postDelayed(PetBallJump, 0);			
			}
			
			PetBallJumpCountdownHandler.postDelayed(this, 1000);			
		}
		
	};
	
	private Runnable ForceJump = new Runnable()
	{
		public void run()
		{
			// Three 5.55 px steps up, then two down and a final one at counter 5. The pet ends
			// where it started after six frames, and the loop removes itself.
			if(forceAnimCounter<=2)
			{
				translate.postTranslate(0.0f,-5.55f);
				forceAnimCounter++;
				image.refreshCanvas();
				ForceJumpHandler.postDelayed(this, 0);
			}
		    else if(forceAnimCounter>=3&&forceAnimCounter<=4)
			{
				translate.postTranslate(0.0f, 5.55f);
				forceAnimCounter++;
				image.refreshCanvas();
				ForceJumpHandler.postDelayed(this, 0);
			}
			else if(forceAnimCounter==5)
			{
			    translate.postTranslate(0.0f, 5.55f);
			    forceAnimCounter=0;
				image.refreshCanvas();
				ForceJumpHandler.removeCallbacks(ForceJump);
			}
		}
	};
	private Runnable ForceRotate = new Runnable()
	{
		public void run()
		{
			// Six 60-degree turns around the pet's center make one full turn, so the orientation
			// ends as it began. The first two branches do the same work and differ only in their
			// counter range.
			if(forceAnimCounter<=2)
			{
				translate.postRotate(60.0f,petball.getX(),petball.getY());
				forceAnimCounter++;
				image.refreshCanvas();
				ForceRotateHandler.postDelayed(this, 0);
			}
		    else if(forceAnimCounter>=3&&forceAnimCounter<=4)
			{
				translate.postRotate(60.0f, petball.getX(),petball.getY());
				forceAnimCounter++;
				image.refreshCanvas();
				ForceRotateHandler.postDelayed(this, 0);
			}
			else if(forceAnimCounter==5)
			{
			    translate.postRotate(60.0f, petball.getX(),petball.getY());
			    forceAnimCounter=0;
				image.refreshCanvas();
			     ForceRotateHandler.removeCallbacks(ForceRotate);
			}
		}
	};
	/**
	 * CharacterView is added before petball and translate exist. This works because the first draw
	 * only happens after onCreate returns, and by then both have been built.
	 */
	public void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.livingroom);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setWindowAnimations(0);
		// Volume keys control the music stream while this screen is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		sdk = GSSDK.initialize(this.getApplicationContext(), "YOUR_GREYSTRIPE_APP_ID");
	    BannerView myBanner = (BannerView)findViewById(R.id.gsBanner);  
	    myBanner.refresh();
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		// Records this room as the current one, so other code reading currentRoom knows where the
		// pet is.
		editor.putString("currentRoom", "Livingroom");
		editor.commit();
		FrameLayout frame = (FrameLayout) findViewById(R.id.graphics_holder);
		image = new CharacterView(this);
		frame.addView(image);
		Button chatButton = (Button) findViewById(R.id.chat);
		Button help = (Button) findViewById(R.id.help);
		Button save_and_exit = (Button) findViewById(R.id.save_and_exit);
		Button leaderboard = (Button) findViewById(R.id.night_day);
		Button left_button = (Button) findViewById(R.id.left_button);
		Button right_button = (Button) findViewById(R.id.right_button);
		Button edit_room = (Button) findViewById(R.id.edit_room);
		Button edit_petball = (Button) findViewById(R.id.edit_petball);
		intent = getIntent();
		// These arrays come only from the intent. The saved *_index values below select entries
		// from them, so each array must be long enough for its saved index.
		skin=intent.getIntArrayExtra("skinArray");
		furandhair=intent.getIntArrayExtra("furandhairArray");
		eyes =intent.getIntArrayExtra("eyesArray");
		hats =intent.getIntArrayExtra("hatArray");
		misc=intent.getIntArrayExtra("miscArray");
		gender=intent.getIntArrayExtra("genderArray");
		name = settings.getString("newName", name);
		petPoints = settings.getInt("petPoints", 0);
		// 110 and 100 are used when no position has been saved yet.
		float petballX = settings.getFloat("petballX", 110); 
		float petballY = settings.getFloat("petballY", 100); 
		fatigue_Index=settings.getInt("fatigue_index", 9);
		hunger_Index =settings.getInt("hunger_index", 9);
		cleanliness_Index = settings.getInt("cleanliness_index", 9);
		happiness_Index = settings.getInt("happiness_index", 9);
		bathroom_Index = settings.getInt("bathroom_index", 9);
		hats_Index = settings.getInt("hats_index", 0); 
		misc_Index = settings.getInt("misc_index", 0); 
		gender_Index = settings.getInt("gender_index", 0); 
		skin_Index = settings.getInt("skin_index", 0); 
		furandhair_Index = settings.getInt("furandhair_index", 0);
		eyes_Index = settings.getInt("eyes_index", 0);
		isDaytime = settings.getBoolean("isDaytime", true);
		sky_Index= settings.getInt("livingroom_sky_index", 0);
		wallpaper_Index= settings.getInt("livingroom_wallpaper_index", 0);
		floor_Index=settings.getInt("livingroom_floor_index", 0);
		ball_Index=settings.getInt("livingroom_ball_index", 0);
		window_Index=settings.getInt("livingroom_window_index", 0);
		stereo_Index=settings.getInt("livingroom_stereo_index", 0);
		hungerView = (ImageView) findViewById(R.id.hunger_bar);
		// Each stat bar shows the saved value before its countdown begins.
		hungerView.setImageResource(statsBar[hunger_Index]);
		happinessView = (ImageView) findViewById(R.id.happiness_bar);
		happinessView.setImageResource(statsBar[happiness_Index]);
		cleanlinessView = (ImageView) findViewById(R.id.cleanliness_bar);
		cleanlinessView.setImageResource(statsBar[cleanliness_Index]);
		bathroomView = (ImageView) findViewById(R.id.bathroom_bar);
		bathroomView.setImageResource(statsBar[bathroom_Index]);
		fatigueView = (ImageView) findViewById(R.id.fatigue_bar);
		fatigueView.setImageResource(statsBar[fatigue_Index]);
		wallpaperImage = (ImageView) findViewById(R.id.wallpaper);
		wallpaperImage.setImageResource(wallpaper[wallpaper_Index]);
		floorImage = (ImageView) findViewById(R.id.floor);
		floorImage.setImageResource(floor[floor_Index]);
		windowImage = (ImageView) findViewById(R.id.window);
		windowImage.setImageResource(window[window_Index]);
		skyImage = (ImageView) findViewById(R.id.sky);
		skyImage.setImageResource(sky[sky_Index]);
		stereoImage = (ImageView) findViewById(R.id.stereo);
		stereoImage.setImageResource(stereo[stereo_Index]);
		points = (TextView) findViewById(R.id.points);
		points.setText(Integer.toString(petPoints));
		character_name = (TextView) findViewById(R.id.name);
		// A stored name equal to the marker string initializedchecks means no custom name was
		// given, so the default character_name string is shown instead.
		if(!name.equals("initializedchecks"))
		character_name.setText(name);
		else
		character_name.setText(R.string.character_name);
		Display display = getWindowManager().getDefaultDisplay(); 
		int height = display.getHeight();
		// Displays at least 569 px tall give the name extra padding above and below.
		if (height>=569)
		{
		character_name.setPadding(0, 20, 0, 35);
		}
		// The vet check runs only when payedBill is stored as false; a missing key counts as paid.
		if(settings.getBoolean("payedBill", true)==false)
	    {
	    	VetHandler.removeCallbacks(VetRunnable);
			VetHandler.postDelayed(VetRunnable,60000);
	   	}
		// Each countdown starts 3 seconds in, and only for a stat above 0. Calling removeCallbacks
		// first keeps at most one pending copy of each runnable.
		if(cleanliness_Index!=0)
	    {
			CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
	    	CleanlinessHandler.postDelayed(CleanlinessRunnable,3000);		
        }
	    if(happiness_Index!=0)
	    {
	    	HappinessHandler.removeCallbacks(HappinessRunnable);
	    	HappinessHandler.postDelayed(HappinessRunnable,3000);		
        }
	    if(hunger_Index!=0)
	    {
	    	HungerHandler.removeCallbacks(HungerRunnable);
	    	HungerHandler.postDelayed(HungerRunnable,3000);		
        }
	    if(fatigue_Index!=0)
	    {
	    	FatigueHandler.removeCallbacks(FatigueRunnable);
	    	FatigueHandler.postDelayed(FatigueRunnable,3000);		
        }
	    if(bathroom_Index!=0)
	    {
	    	BathroomHandler.removeCallbacks(BathroomRunnable);
	    	BathroomHandler.postDelayed(BathroomRunnable,3000);		
        }
		// The frame cycle waits 5 seconds before its first pass, and the idle counter ticks once a
		// second.
		EyesAnimHandler.removeCallbacks(EyesAnim);
		EyesAnimHandler.postDelayed(EyesAnim, 5000);
		PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
		PetBallJumpCountdownHandler.postDelayed(PetBallJumpCountdown, 1000);
		translate = new Matrix();
		Context mContext = getApplicationContext();
		// These bitmaps belong to this activity and are recycled in onDestroy.
		skinB=BitmapFactory.decodeResource(getResources(), skin[skin_Index]);
		furB=BitmapFactory.decodeResource(getResources(), furandhair[furandhair_Index]);
		eyesB=BitmapFactory.decodeResource(getResources(), eyes[eyes_Index]);
		miscB=BitmapFactory.decodeResource(getResources(), misc[misc_Index]);
		hatsB=BitmapFactory.decodeResource(getResources(), hats[hats_Index]);
		petball= new PetBall(skinB,furB,eyesB,hatsB,miscB,petballX,petballY,translate,mContext);
		// Needs skyImage and the sky table set up above, because it ends by showing the sky entry,
		// which may have been shifted.
		checkTimeOfDay();
		Button	heyZap = (Button)findViewById(R.id.downloadfull);
		heyZap.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view) 
		    {
                // The check-in text uses the pet's name unless the marker string shows that no
                // name was set.
                if(!name.equals("initializedchecks"))
				HeyzapLib.checkin(getBaseContext(), name+" is listening to some tunes!");
				else
					HeyzapLib.checkin(getBaseContext(), "My PetBall is listening to some tunes!");
			}}); 	
		chatButton.setOnClickListener(new View.OnClickListener() 
		{
            public void onClick(View v) {
            // Cancels any hop and reposts the idle counter one second out. finish is not called,
            // so this screen stays underneath the chat screen.
            PetBallJumpHandler.removeCallbacks(PetBallJump);
            PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
            PetBallJumpCountdownHandler.postDelayed(PetBallJumpCountdown, 1000);    
            Intent newintent = new Intent(Livingroom.this, Social.class);
            startActivity(newintent);
            }
        });
		leaderboard.setOnClickListener(new OnClickListener() {
		         public void onClick(View arg0) {
		        	 SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		        	 // Each stat is read with its own fallback: totalPetCoins falls back to the
		        	 // on-screen balance, and the current balance falls back to 200 when its key
		        	 // is missing.
		        	 updateOF(settings.getInt("totalPetCoins", petPoints),settings.getInt("totalJumps",0),settings.getInt("goldMedals",0),settings.getInt("petPoints",200),settings.getInt("vetCount", 0));
		        	 Dashboard.open(); // open the Dashboard
		         };
		     });
		right_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// The teardown shared by the exit buttons: cancel the twelve loops, save the
				// top-left position, then start the next screen and finish.
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				StereoAnimHandler.removeCallbacks(StereoAnim);
				BallAnimHandler.removeCallbacks(ballAnim);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
				RaiseHappiness.removeCallbacks(RaiseHappinessRunnable);
			    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("petballX", (petball.getX()-(petball.getskin().getWidth()/2)));
				editor.putFloat("petballY", (petball.getY()-(petball.getskin().getHeight()/2)));
				editor.commit();
				Intent newintent = new Intent(Livingroom.this, Kitchen.class);
				newintent.putExtra("hatArray", hats);
				newintent.putExtra("miscArray", misc);
				newintent.putExtra("genderArray", gender);
				newintent.putExtra("skinArray", skin);
				newintent.putExtra("furandhairArray", furandhair);
				newintent.putExtra("eyesArray", eyes);
				Livingroom.this.startActivity(newintent);
				finish();
			}});
		
		// Same teardown as the right button, leading to the bathroom instead.
		left_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				StereoAnimHandler.removeCallbacks(StereoAnim);
				BallAnimHandler.removeCallbacks(ballAnim);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
				RaiseHappiness.removeCallbacks(RaiseHappinessRunnable);
			    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("petballX", (petball.getX()-(petball.getskin().getWidth()/2)));
				editor.putFloat("petballY", (petball.getY()-(petball.getskin().getHeight()/2)));
				editor.commit();
				Intent newintent = new Intent(Livingroom.this, Bathroom.class);
				newintent.putExtra("hatArray", hats);
				newintent.putExtra("miscArray", misc);
				newintent.putExtra("genderArray", gender);
				newintent.putExtra("skinArray", skin);
				newintent.putExtra("furandhairArray", furandhair);
				newintent.putExtra("eyesArray", eyes);
				Livingroom.this.startActivity(newintent);
			    finish();
			}});
		
		// Besides the pet arrays, the room editor receives the five decor tables and their current
		// indexes under numbered keys, in the order wallpaper, window, ball, floor, stereo.
		edit_room.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				StereoAnimHandler.removeCallbacks(StereoAnim);
				BallAnimHandler.removeCallbacks(ballAnim);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
				RaiseHappiness.removeCallbacks(RaiseHappinessRunnable);
			    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("petballX", (petball.getX()-(petball.getskin().getWidth()/2)));
				editor.putFloat("petballY", (petball.getY()-(petball.getskin().getHeight()/2)));
				editor.commit();
				Intent newintent = new Intent(Livingroom.this, EditRoom.class);
				newintent.putExtra("current_Room", "Livingroom");
				newintent.putExtra("roomArray1", wallpaper);
				newintent.putExtra("roomArray2", window);
				newintent.putExtra("roomArray3", ball);
				newintent.putExtra("roomArray4", floor);
				newintent.putExtra("roomArray5", stereo);
				newintent.putExtra("roomArray1_Index", wallpaper_Index);
				newintent.putExtra("roomArray2_Index", window_Index);
				newintent.putExtra("roomArray3_Index", ball_Index);
				newintent.putExtra("roomArray4_Index", floor_Index);
				newintent.putExtra("roomArray5_Index", stereo_Index);
				newintent.putExtra("hatArray", hats);
				newintent.putExtra("miscArray", misc);
				newintent.putExtra("genderArray", gender);
				newintent.putExtra("skinArray", skin);
				newintent.putExtra("furandhairArray", furandhair);
				newintent.putExtra("eyesArray", eyes);
				Livingroom.this.startActivity(newintent);
				finish();
			}}); 
		// Sets firstTime to true and opens Begin without passing the pet arrays.
		edit_petball.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				StereoAnimHandler.removeCallbacks(StereoAnim);
				BallAnimHandler.removeCallbacks(ballAnim);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
				RaiseHappiness.removeCallbacks(RaiseHappinessRunnable);
			    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("firstTime",true);
				editor.putFloat("petballX", (petball.getX()-(petball.getskin().getWidth()/2)));
				editor.putFloat("petballY", (petball.getY()-(petball.getskin().getHeight()/2)));
				editor.commit();
				Intent newintent = new Intent(Livingroom.this, Begin.class);
				Livingroom.this.startActivity(newintent);
			    finish();
			}});
		// The only exit that writes petPoints back; it finishes without opening another screen.
		save_and_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				StereoAnimHandler.removeCallbacks(StereoAnim);
				BallAnimHandler.removeCallbacks(ballAnim);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
				RaiseHappiness.removeCallbacks(RaiseHappinessRunnable);
			    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("petPoints",petPoints);
				editor.putFloat("petballX", (petball.getX()-(petball.getskin().getWidth()/2)));
				editor.putFloat("petballY", (petball.getY()-(petball.getskin().getHeight()/2)));
				editor.commit();
			    finish();
			}});
		// Same teardown, then opens the help screen with the pet arrays.
		help.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				StereoAnimHandler.removeCallbacks(StereoAnim);
				BallAnimHandler.removeCallbacks(ballAnim);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
				RaiseHappiness.removeCallbacks(RaiseHappinessRunnable);
			    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("petballX", (petball.getX()-(petball.getskin().getWidth()/2)));
				editor.putFloat("petballY", (petball.getY()-(petball.getskin().getHeight()/2)));
				editor.commit();
				Intent newintent = new Intent(Livingroom.this, Help.class);
				newintent.putExtra("hatArray", hats);
				newintent.putExtra("miscArray", misc);
				newintent.putExtra("genderArray", gender);
				newintent.putExtra("skinArray", skin);
				newintent.putExtra("furandhairArray", furandhair);
				newintent.putExtra("eyesArray", eyes);
				Livingroom.this.startActivity(newintent);
			    finish();
			}});
	}

	/**
	 * Turns gestures on CharacterView into pet actions. Hit tests use a box the size of the skin
	 * bitmap, centered on the pet's stored X and Y.
	 */
	private class GestureListener implements OnGestureListener,OnDoubleTapListener
	{
		public CharacterView view;
		public GestureListener(CharacterView view) {
			this.view = view;
		}
		/**
		 * Every down event cancels a running hop and resets the idle count, and touched records
		 * whether the touch landed on the pet. Example: a center of (150, 120) with a 60x40 skin
		 * accepts x 120..180 and y 100..140.
		 */
		public boolean onDown(MotionEvent e) 
		{
			if((e.getX()>=(petball.getX()-petball.getskin().getWidth()/2))&&(e.getX()<=(petball.getX()+petball.getskin().getWidth()/2)))
		    {
		    	if((e.getY()>=(petball.getY()-petball.getskin().getHeight()/2))&&(e.getY()<=(petball.getY()+petball.getskin().getHeight()/2)))
		    		 {
		    		 	touched=true;
		    		 	jumpcount=0;
		    			PetBallJumpHandler.removeCallbacks(PetBallJump);
		    			jumping=false;
		    		 }
		    	else 
		    		{
		    		 touched=false;
		    		}
		    	jumpcount=0;
    			PetBallJumpHandler.removeCallbacks(PetBallJump);
    			jumping=false;
		     }
		    else 
		    {
		    	
		    	touched=false;
		    }
	    	jumpcount=0;
			PetBallJumpHandler.removeCallbacks(PetBallJump);
			jumping=false;
			// Returning true claims the gesture, so the later scroll and tap callbacks are
			// delivered.
			return true;
		}
		
		public boolean onSingleTapUp(MotionEvent e) {

			return true;
		}
		
		/**
		 * Called only once the detector has ruled out a double tap. A tap on the pet picks a hop
		 * or a spin with equal odds, and only the hop adds to totalJumps.
		 */
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			if((e.getX()>=(petball.getX()-petball.getskin().getWidth()/2))&&(e.getX()<=(petball.getX()+petball.getskin().getWidth()/2)))
		    {
		    	if((e.getY()>=(petball.getY()-petball.getskin().getHeight()/2))&&(e.getY()<=(petball.getY()+petball.getskin().getHeight()/2)))
		    		 {
		    		 	forceAnimCounter=0;
		    		 	Random rand = new Random();
		    			int temp = rand.nextInt(2);
		    			if(temp==0){
		    			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		    			int totalJumps = settings.getInt("totalJumps",0);
		    			totalJumps++;
		    			SharedPreferences.Editor editor = settings.edit();
		    			editor.putInt("totalJumps",totalJumps);
		    			editor.commit();
		    			ForceJumpHandler.removeCallbacks(ForceJump);
		    			ForceJumpHandler.postDelayed(ForceJump,0);
		    			MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(),R.raw.squeezeone);
		    			// Each tap creates its own player and releases it when playback ends.
		    			mediaPlayer.setOnCompletionListener(MediaPlayer::release);
		    			mediaPlayer.start();
		    			}
		    			else 
		    			{	
		    			ForceRotateHandler.removeCallbacks(ForceRotate);
		    			ForceRotateHandler.postDelayed(ForceRotate,0);
		    			MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(),R.raw.flip);
		    			mediaPlayer.setOnCompletionListener(MediaPlayer::release);
		    			mediaPlayer.start();
		    			}
		    		 }
		     }
			return true;
			
		}
		
		/**
		 * Called for the down, move and up events of the second tap, so the pet follows the finger
		 * until it lifts. resetLocation rebuilds the matrix, which drops any spin or hop offset.
		 */
		public boolean onDoubleTapEvent(MotionEvent e) 
		{
			view.resetLocation(e.getX(), e.getY());
			jumpcount=0;
			PetBallJumpHandler.removeCallbacks(PetBallJump);
			jumping=false;
			return true;
		}
		public void onShowPress(MotionEvent e) {
		}
		public void onLongPress(MotionEvent e) {

		}
		/**
		 * The detector's distances are the previous position minus the current one, which is why
		 * they are negated below to follow the finger.
		 */
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			jumpcount=0;
			PetBallJumpHandler.removeCallbacks(PetBallJump);
			jumping=false;
			// Whether the pet is outside the ball area
			boolean offBall=false;
			if((petball.getX()<80)||(petball.getX()>110)||(petball.getY()>220)||(petball.getY()<150))
				offBall=true;
			// Whether the pet is outside the stereo area
			boolean offStereo=false;
			if((petball.getX()<205)||(petball.getX()>290)||(petball.getY()>160)||(petball.getY()<110))
				offStereo=true;
			// Leaving a zone stops its animation and any raise in progress, and happiness decay
			// then resumes only after 60 seconds. The zone tests are strict on both sides, so a
			// pet exactly on an edge, such as x 80, counts as neither inside nor off and keeps its
			// state.
			if(offBall)
				if(playingwBall)
				{
					if(raising)
					{
					    RaiseHappiness.removeCallbacks(RaiseHappinessRunnable);
		    	    	HappinessHandler.postDelayed(HappinessRunnable,60000);
						raising=false;
				    }
					BallAnimHandler.removeCallbacks(ballAnim);
					acc=12;
					ballY=100;
					ballAnimCounter=0;
					playingwBall=false;		
				}
			if(offStereo)
				if(playingwStereo)
				{
					if(raising)
					{
					    RaiseHappiness.removeCallbacks(RaiseHappinessRunnable);
		    	    	HappinessHandler.postDelayed(HappinessRunnable,60000);
						raising=false;
				    }
					StereoAnimHandler.removeCallbacks(StereoAnim);
					animstereo_Index=0;
					// Restarts the frame cycle that onMove paused when the stereo started.
					EyesAnimHandler.postDelayed(EyesAnim, 5000);
					playingwStereo=false;		
				}
				
			// Inside the 0..320 by 0..230 area the drag follows the finger; past an edge, the next
			// scroll pushes the pet back just inside. Example: y 235 gives onMove(0, -6), leaving
			// y at 229, and x -3 gives onMove(4, 0), leaving x at 1. The y edges are tested before
			// the x edges, so a corner is corrected one axis per event.
			if (touched&&petball.getY()<230&&petball.getY()>0&&petball.getX()>0&&petball.getX()<320) 
				 {
					view.onMove(-distanceX, -distanceY);
		            return true;				
				 }
			else if(touched&&petball.getY()>=230)
				 {
					view.onMove(0, -(petball.getY()-229));
		            return true;
				 }
			else if(touched&&petball.getX()>=320)
				 {
					view.onMove(-(petball.getX()-319), 0);
		            return true;
				 }
			else if(touched&&petball.getY()<=0)
				 {
					view.onMove(0, 1-petball.getY());
					return true;
				 }
			else if(touched&&petball.getX()<=0)
				 {
					view.onMove(1-petball.getX(), 0);
		            return true;
				 }

			// Reached when the down event missed the pet, so nothing moves.
			return false;

		}
		
		@Override
		public boolean onDoubleTap(MotionEvent arg0) {

			return true;
		}
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
		{
			return true;
		}		
	}

	/**
	 * Draws the pet's layers through the shared matrix and passes every touch to the gesture
	 * detector.
	 */
	private class CharacterView extends View 
	{
		private GestureDetector gestures = new GestureDetector(Livingroom.this, new GestureListener(this));
		public CharacterView(Context context) {
			super(context);
		}
		protected void onDraw(Canvas canvas) 
		{
			// Skips recycling on the first draw, because the per-frame bitmaps have not been
			// decoded yet.
			if(isBitmapFirstTime==true)
				isBitmapFirstTime=false;
			else
			{				
				tempgender.recycle();
			    tempball.recycle();
				tempanimstereo.recycle();
			}
			// Layers are drawn bottom to top: skin, fur and hair, eyes, hat, the current gender
			// frame, the stereo frame, then misc, all through translate. The ball comes last at a
			// fixed x of 40 without the matrix, so drags do not move it.
			canvas.drawBitmap(petball.getskin(), translate, null);
			canvas.drawBitmap(petball.getfurandhair(), translate, null);
			canvas.drawBitmap(petball.geteyes(), translate, null);
			canvas.drawBitmap(petball.gethats(), translate, null);
			tempgender=BitmapFactory.decodeResource(getResources(),gender[eyesAnim_Index]);
			canvas.drawBitmap(tempgender, translate, null);
			tempanimstereo=BitmapFactory.decodeResource(getResources(), animstereo[animstereo_Index]);
			canvas.drawBitmap(tempanimstereo, translate, null);
			canvas.drawBitmap(petball.getmisc(), translate, null);
			tempball=BitmapFactory.decodeResource(getResources(), ball[ball_Index]);
			canvas.drawBitmap(tempball,40,ballY, null);             
		}		
		public boolean onTouchEvent(MotionEvent event) {
			return gestures.onTouchEvent(event);
		}
		/**
		 * Only schedules a redraw; onDraw runs later on the main looper.
		 */
		public void refreshCanvas()
		{
			invalidate();
		}
		/**
		 * Places the pet's center at (x, y) and rebuilds the matrix from scratch as a plain shift
		 * to the top-left corner.
		 */
		public void resetLocation(float x, float y) 
		{
			petball.setX(x);
			petball.setY(y);
			float left = x - petball.getskin().getWidth() / 2;
			float top = y - petball.getskin().getHeight() / 2;
			translate.reset();
			translate.setTranslate(left, top);
			this.invalidate();
		}
		/**
		 * Moves the matrix and the stored center by the same amount, then tests the zones. The
		 * ball zone is 80<x<110, 150<y<220 and the stereo zone is 205<x<290, 110<y<160; entering
		 * either starts a raise unless happiness is already 9 or a raise is running.
		 */
		public void onMove(float dx, float dy) 
		{	
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			translate.postTranslate(dx, dy);
			petball.setX(petball.getX() + dx);
			petball.setY(petball.getY() + dy);
			this.invalidate();
			if(petball.getX()>80&&petball.getX()<110&&petball.getY()<220&&petball.getY()>150)
			{
				if(settings.getInt("happiness_index", 9)!=9&&!raising)
				{
					RaiseHappiness.removeCallbacks(RaiseHappinessRunnable);
		    	    RaiseHappiness.postDelayed(RaiseHappinessRunnable, 0);
					raising=true;
				}
				if(!playingwBall)
				{
					BallAnimHandler.removeCallbacks(ballAnim);
					BallAnimHandler.postDelayed(ballAnim,0);
					playingwBall=true;		
				}
			}
			if(petball.getX()>205&&petball.getX()<290&&petball.getY()<160&&petball.getY()>110)
			{
				if(settings.getInt("happiness_index", 9)!=9&&!raising)
				{
					RaiseHappiness.removeCallbacks(RaiseHappinessRunnable);
		    	    RaiseHappiness.postDelayed(RaiseHappinessRunnable, 0);
					raising=true;
				}
				if(!playingwStereo)
				{
					// Shows stereo frame 1 at once, parks the frame cycle on frame 0 and hands
					// over to StereoAnim after 500 ms.
					animstereo_Index=1;
					EyesAnimHandler.removeCallbacks(EyesAnim);
					eyesAnim_Index=0;
					StereoAnimHandler.removeCallbacks(StereoAnim);
					StereoAnimHandler.postDelayed(StereoAnim, 500);
					playingwStereo=true;		
				}
				
			}
		}
	}
	

	/**
	 * Uses the same first-draw guard as onDraw: if the view never drew, the per-frame bitmaps were
	 * never decoded and are skipped. It then releases the pet's bitmaps and cancels the loops so
	 * that none of them redraws afterwards.
	 */
	@Override
	public void onDestroy () {
		if(isBitmapFirstTime)
			isBitmapFirstTime=false;
		else
		{
		tempgender.recycle();
		tempball.recycle();
		tempanimstereo.recycle();
		}
		petball.close();
		skinB.recycle();
		furB.recycle();
		eyesB.recycle();
		hatsB.recycle();
		miscB.recycle();
		jumpcount=0;
		PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
		PetBallJumpHandler.removeCallbacks(PetBallJump);
		jumping=false;
		VetHandler.removeCallbacks(VetRunnable);
		StereoAnimHandler.removeCallbacks(StereoAnim);
		BallAnimHandler.removeCallbacks(ballAnim);
		EyesAnimHandler.removeCallbacks(EyesAnim);
		RaiseHappiness.removeCallbacks(RaiseHappinessRunnable);
		CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
		HappinessHandler.removeCallbacks(HappinessRunnable);
		HungerHandler.removeCallbacks(HungerRunnable);
		FatigueHandler.removeCallbacks(FatigueRunnable);
		BathroomHandler.removeCallbacks(BathroomRunnable);
		super.onDestroy();
	}
    /**
     * Consumes the back key, so it neither closes nor leaves this screen; every other key goes to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
    } else{
        return super.onKeyDown(keyCode, event);
    }   
    return true;
    }
	
	/**
	 * Hours 7 through 19 count as day and 20 through 6 as night. On a change, the sky index of all
	 * four rooms shifts by 9, down for day and up for night; for example, a living-room index of 2
	 * becomes 11 at night and 2 again in the morning. The stored isDaytime flag keeps the shift
	 * from repeating when nothing has changed.
	 */
	public void checkTimeOfDay()
	{
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	    SharedPreferences.Editor editor = settings.edit();
		Calendar calendar = new GregorianCalendar();
		Date dTime = new Date(); 
		calendar.setTime(dTime);
		int time = calendar.get(Calendar.HOUR_OF_DAY);
		if(time>=7&&time<=19&&!isDaytime)
		{
			isDaytime=true;
			editor.putBoolean("isDaytime", true);
			int temp = settings.getInt("bedroom_sky_index", 0);
			temp=temp-9;
			editor.putInt("bedroom_sky_index",temp);
			temp = settings.getInt("kitchen_sky_index", 0);
			temp=temp-9;
			editor.putInt("kitchen_sky_index", temp);
			temp = settings.getInt("hall_sky_index", 0);
			temp=temp-9;
			editor.putInt("hall_sky_index", temp);
			temp = settings.getInt("livingroom_sky_index", 0);
			temp=temp-9;
			editor.putInt("livingroom_sky_index", temp);
    	    editor.commit();
		}
		else if((time>=20||time<=6)&&isDaytime)
		{			
			isDaytime=false;
			editor.putBoolean("isDaytime", false);
			int temp = settings.getInt("bedroom_sky_index", 0);
			temp=temp+9;
			editor.putInt("bedroom_sky_index",temp);
			temp = settings.getInt("kitchen_sky_index", 0);
			temp=temp+9;
			editor.putInt("kitchen_sky_index", temp);
			temp = settings.getInt("hall_sky_index", 0);
			temp=temp+9;
			editor.putInt("hall_sky_index", temp);
			temp = settings.getInt("livingroom_sky_index", 0);
			temp=temp+9;
			editor.putInt("livingroom_sky_index", temp);
    	    editor.commit();
		}	
		// Reads the index back after the possible shift, so the sky shown always matches the
		// stored index.
		sky_Index= settings.getInt("livingroom_sky_index", 0);
		skyImage.setImageResource(sky[sky_Index]);	
		
	}
	/**
	 * Submits four totals to four leaderboards and unlocks an achievement for each threshold
	 * reached. The thresholds are checked independently, so 350 jumps unlocks both the 100-jump
	 * and the 300-jump achievements. currentPetCoins is only compared with 50000 and is never
	 * submitted as a score. Each callback sets RESULT_OK or RESULT_CANCELED as this activity's
	 * result, and the last callback to arrive decides it.
	 */
	public void updateOF(int totalPetCoins,int totalJumps, int goldMedals, int currentPetCoins, int vetCount)
	{
		// Widens each int to a long before building its Score.
		long temp = totalPetCoins;
		Score s = new Score(temp, null);
		Leaderboard l735537 = new Leaderboard("735537");
		s.submitTo(l735537, new Score.SubmitToCB() {
		    @Override
		    public void onSuccess(boolean newHighScore) {
		        setResult(Activity.RESULT_OK);
		    }
		    @Override
		    public void onFailure(String exceptionMessage) {
		        setResult(Activity.RESULT_CANCELED);
		  
		    }
		});
		temp = totalJumps;
		s = new Score(temp, null);
		Leaderboard l736477 = new Leaderboard("736477");
		s.submitTo(l736477, new Score.SubmitToCB() {
		    @Override
		    public void onSuccess(boolean newHighScore) {
		        setResult(Activity.RESULT_OK);
		    }
		    @Override
		    public void onFailure(String exceptionMessage) {
		        setResult(Activity.RESULT_CANCELED);
		  
		    }
		});
		temp = goldMedals;
		s = new Score(temp, null);
		Leaderboard l736487 = new Leaderboard("736487");
		s.submitTo(l736487, new Score.SubmitToCB() {
		    @Override
		    public void onSuccess(boolean newHighScore) {
		        setResult(Activity.RESULT_OK);
		    }
		    @Override
		    public void onFailure(String exceptionMessage) {
		        setResult(Activity.RESULT_CANCELED);
		  
		    }
		});
		temp = vetCount;
		s = new Score(temp, null);
		Leaderboard l737847 = new Leaderboard("737847");
		s.submitTo(l737847, new Score.SubmitToCB() {
		    @Override
		    public void onSuccess(boolean newHighScore) {
		        setResult(Activity.RESULT_OK);
		    }
		    @Override
		    public void onFailure(String exceptionMessage) {
		        setResult(Activity.RESULT_CANCELED);
		  
		    }
		});
		// Each achievement check below stands alone; a reached threshold sends an unlock request
		// with its own callback.
		if(goldMedals>=100)
		{
			Achievement a = new Achievement("961912"); 
			a.unlock(new Achievement.UnlockCB() {
			    @Override
			    public void onSuccess(boolean newUnlock) { 
			        setResult(Activity.RESULT_OK);
			    }
			    @Override
			    public void onFailure(String exceptionMessage) {
			        setResult(Activity.RESULT_CANCELED);
			    }
			});
		}
		if(currentPetCoins>=50000)
		{
			Achievement a = new Achievement("961922"); 
			a.unlock(new Achievement.UnlockCB() {
			    @Override
			    public void onSuccess(boolean newUnlock) { 
			        setResult(Activity.RESULT_OK);
			    }
			    @Override
			    public void onFailure(String exceptionMessage) {
			        setResult(Activity.RESULT_CANCELED);
			    }
			});
		}
		// The three jump tiers nest, so a higher total unlocks every lower tier along with its
		// own.
		if(totalJumps>=100)
		{
			Achievement a = new Achievement("961942"); 
			a.unlock(new Achievement.UnlockCB() {
			    @Override
			    public void onSuccess(boolean newUnlock) { 
			        setResult(Activity.RESULT_OK);
			    }
			    @Override
			    public void onFailure(String exceptionMessage) {
			        setResult(Activity.RESULT_CANCELED);
			    }
			});
		}
		if(totalJumps>=300)
		{
			Achievement a = new Achievement("962442"); 
			a.unlock(new Achievement.UnlockCB() {
			    @Override
			    public void onSuccess(boolean newUnlock) { 
			        setResult(Activity.RESULT_OK);
			    }
			    @Override
			    public void onFailure(String exceptionMessage) {
			        setResult(Activity.RESULT_CANCELED);
			    }
			});
		}
		if(totalJumps>=700)
		{
			Achievement a = new Achievement("961952"); 
			a.unlock(new Achievement.UnlockCB() {
			    @Override
			    public void onSuccess(boolean newUnlock) { 
			        setResult(Activity.RESULT_OK);
			    }
			    @Override
			    public void onFailure(String exceptionMessage) {
			        setResult(Activity.RESULT_CANCELED);
			    }
			});
		}
		// The two vet tiers nest in the same way.
		if(vetCount>=50)
		{
			Achievement a = new Achievement("962422"); 
			a.unlock(new Achievement.UnlockCB() {
			    @Override
			    public void onSuccess(boolean newUnlock) { 
			        setResult(Activity.RESULT_OK);
			    }
			    @Override
			    public void onFailure(String exceptionMessage) {
			        setResult(Activity.RESULT_CANCELED);
			    }
			});
		}
		if(vetCount>=100)
		{
			Achievement a = new Achievement("962432"); 
			a.unlock(new Achievement.UnlockCB() {
			    @Override
			    public void onSuccess(boolean newUnlock) { 
			        setResult(Activity.RESULT_OK);
			    }
			    @Override
			    public void onFailure(String exceptionMessage) {
			        setResult(Activity.RESULT_CANCELED);
			    }
			});
		}
	}
}
