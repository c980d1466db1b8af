/*
 * Runs the hall room of a virtual pet. It loads the pet's look and the room decor from the intent
 * arrays and SharedPreferences, draws the pet through an inner custom view, and lets the player
 * drag, tap or double-tap it. Five stat runnables repost themselves, lower the pet's stat bars
 * over time and save progress under PREFS_NAME. Other runnables play a 24-frame overlay animation,
 * idle hops, bounces and spins by editing one shared Matrix. Every exit button stops the pending
 * runnables and saves the pet's position before starting the next screen.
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
import android.view.GestureDetector;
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
 * The activity lives only while the hall is shown; every navigation button calls finish(), so any
 * state that must survive is written to preferences before each move.
 */
public class Hall extends Activity{
	/**
	 * The view that draws the pet; the animation runnables call refreshCanvas() on it after each
	 * step.
	 */
	private CharacterView image;
	/**
	 * Holds the pet's layer bitmaps and its position; the gesture code treats getX/getY as the
	 * center of the pet's hit box.
	 */
	private PetBall petball;
	private TextView points;
	private TextView character_name;
	private ImageView hungerView,happinessView,cleanlinessView,fatigueView,
	bathroomView,doorImage,wallpaperImage,floorImage,left_windowImage,
	right_windowImage,left_skyImage,right_skyImage,matImage;
	/**
	 * The one matrix used to draw every layer of the pet, also handed to PetBall; hops, bounces,
	 * spins and drags all change it in place, so their effects add up.
	 */
	private Matrix translate;
	/**
	 * Set by onDown when a press lands on the pet and read by onScroll, which drags only while it
	 * is true.
	 */
	private boolean touched;
	private int eyes_Index;
	public int hunger_Index,fatigue_Index,cleanliness_Index,happiness_Index,
	bathroom_Index,hats_Index,misc_Index,gender_Index;
	private int skin_Index,furandhair_Index,wallpaper_Index,
	floor_Index,mat_Index,windows_Index,door_Index,petPoints;
	private int hall_sky_Index;
	private boolean isDaytime;
	/**
	 * True while the PetBallJump loop runs; it stops the idle countdown, and only gestures clear
	 * it.
	 */
	private boolean jumping=false;	
	public int[] hats,misc,gender;
	private int[] skin,furandhair;
	private int[]eyes;
	public Intent intent;
	/**
	 * Idle seconds counted by PetBallJumpCountdown; at 10 it starts a hop.
	 */
	private int jumpcount=0;
	/**
	 * petballAnimCounter steps through the hop cycle. eyesAnim_Index picks the gender[] frame
	 * drawn in onDraw, so gender must hold at least 24 entries (indices 0 to 23).
	 */
	private int petballAnimCounter=0,eyesAnim_Index=0;
	/**
	 * Shared by ForceJump and ForceRotate; onSingleTapConfirmed sets it to 0 before starting
	 * either one.
	 */
	private int forceAnimCounter=0;
	/**
	 * Decoded layer bitmaps owned by this activity and recycled in onDestroy; tempgender is
	 * replaced on every draw.
	 */
	private Bitmap eyesB,furB,skinB,tempgender,miscB,hatsB;
	/**
	 * Keeps the first onDraw, and onDestroy, from recycling tempgender before any frame has been
	 * decoded into it.
	 */
	private boolean isBitmapFirstTime=true;
	private String name;
	/**
	 * Preference file shared with the other rooms; stats, position, points and sky indices live
	 * there.
	 */
	public static final String PREFS_NAME = "PetBallsFreePreferences";
	/**
	 * Each runnable gets its own Handler, so one can be cancelled with removeCallbacks without
	 * touching the others; all of them post to the UI thread's looper.
	 */
	private Handler PetBallJumpCountdownHandler=new Handler();
	private Handler PetBallJumpHandler= new Handler();
	private Handler EyesAnimHandler= new Handler();
	private Handler ForceRotateHandler= new Handler();
	private Handler ForceJumpHandler= new Handler();
	private Handler VetHandler= new Handler();
	private Handler FatigueHandler= new Handler();
	private Handler HungerHandler= new Handler();
	private Handler HappinessHandler= new Handler();
	private Handler CleanlinessHandler= new Handler();
	private Handler BathroomHandler= new Handler();
	private GSSDK sdk;
	/**
	 * Maps a stat value to a bar image: index 0 gives bar10 and index 9 gives bar, so a stat must
	 * stay within 0..9 for the lookup to succeed.
	 */
	private int[] statsBar={R.drawable.bar10,R.drawable.bar9,
			R.drawable.bar8,R.drawable.bar7,R.drawable.bar6,R.drawable.bar5,
			R.drawable.bar4,R.drawable.bar3,R.drawable.bar2,R.drawable.bar};
	/**
	 * Decor resource ids from InitializeRoomContents; each stored hall_*_index value picks one
	 * entry.
	 */
	private int[] wallpaper=InitializeRoomContents.wallpaper;
	private int[] door=InitializeRoomContents.door;
	private int[] floor=InitializeRoomContents.floor;
	private int[] windows=InitializeRoomContents.window;
	private int[] mat=InitializeRoomContents.mat;
	private int[] sky=InitializeRoomContents.sky;	

	/**
	 * Scheduled only when payedBill is false. Every 60 seconds it checks the five stats; when all
	 * are 0 it stops the stat and frame runnables, saves the position and moves to Veterinarian.
	 * Otherwise it checks again a minute later.
	 */
	private Runnable VetRunnable = new Runnable()
	{
		public void run() {
			// Reads preferences rather than the *_Index fields, because the stat runnables write
			// only to preferences and the bar images.
			SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);
			int temp_hunger=settings.getInt("hunger_index", 9);
			int temp_fatigue=settings.getInt("fatigue_index", 9);
			int temp_bathroom=settings.getInt("bathroom_index", 9);
			int temp_cleanliness=settings.getInt("cleanliness_index", 9);
			int temp_happiness=settings.getInt("happiness_index", 9);

			if (temp_cleanliness==0&&temp_happiness==0&&temp_hunger==0&&temp_fatigue==0&&temp_bathroom==0){
				VetHandler.removeCallbacks(VetRunnable);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable); 
				BathroomHandler.removeCallbacks(BathroomRunnable);
				SharedPreferences.Editor editor= settings.edit();
				// The stored value is the top-left corner of the skin bitmap, that is the center
				// minus half its size; a center of (120,85) with a 40×40 skin saves (100,65).
				editor.putFloat("petballX",petball.getX()-petball.getskin().getWidth()/2);
				editor.putFloat("petballY",petball.getY()-petball.getskin().getHeight()/2);
				editor.commit();
				// The six appearance arrays are forwarded, as every transition in this class does,
				// so the next screen receives them in its intent.
				Intent newintent=new Intent(Hall.this,Veterinarian.class);
				newintent.putExtra("hatArray", hats);
				newintent.putExtra("miscArray", misc);
				newintent.putExtra("genderArray", gender);
				newintent.putExtra("skinArray", skin);
				newintent.putExtra("furandhairArray", furandhair);
				newintent.putExtra("eyesArray", eyes);                                
				startActivity(newintent);
				// Finishing keeps the hall off the back stack behind the vet screen.
				finish();
			}
			else
			{
				VetHandler.postDelayed(this, 60000);	
			}
		}
	};

	/**
	 * Ticks every 3 seconds, lowering cleanlinessMinutes by 0.5 and cleanliness_index by one at
	 * 80, 70 … 10 and again at 0. From the default 85 that is nine drops, taking 9 down to 0. The
	 * first drop comes after 10 ticks (30 s), the rest every 20 ticks (60 s), and the counter
	 * reaches 0 after 170 ticks (510 s). Exact float equality works because halves are exact in
	 * binary.
	 */
	private Runnable CleanlinessRunnable = new Runnable()
	{
		public void run() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);
			SharedPreferences.Editor editor;
			int temp_cleanliness=settings.getInt("cleanliness_index", 9);
			float time=settings.getFloat("cleanlinessMinutes", 85);

			if (time==10||time==20||time==30||time==40||time==50||time==60||time==70||time==80){
				editor= settings.edit();
				editor.putInt("cleanliness_index",temp_cleanliness-1);
				editor.putFloat("cleanlinessMinutes",(float) (time-.5));
				editor.commit();
				// Reads the value just committed so the bar shows the new level.
				cleanlinessView.setImageResource(statsBar[settings.getInt("cleanliness_index", 9)]);
				CleanlinessHandler.postDelayed(this,3000);
			}
			else
			{
				editor= settings.edit();
				editor.putFloat("cleanlinessMinutes",(float) (time-.5));
				editor.commit();
				CleanlinessHandler.postDelayed(this,3000);
			}
			// At 0 the else branch above has already reposted, so removeCallbacks here cancels
			// that post and ends this stat's countdown.
			if (time==0)
			{  
				editor= settings.edit();
				editor.putInt("cleanliness_index",temp_cleanliness-1);
				editor.commit();
				cleanlinessView.setImageResource(statsBar[settings.getInt("cleanliness_index", 9)]);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);	                    
			}
		}
	};

	/**
	 * Same scheme as cleanliness under its own keys: default 85, a drop at each multiple of 10
	 * from 80 down and at 0.
	 */
	private Runnable HappinessRunnable = new Runnable()
	{
		public void run() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);
			SharedPreferences.Editor editor;
			int temp_happiness=settings.getInt("happiness_index", 9);
			float time=settings.getFloat("happinessMinutes", 85);

			if (time==10||time==20||time==30||time==40||time==50||time==60||time==70||time==80){
				editor = settings.edit();
				editor.putInt("happiness_index",temp_happiness-1);
				editor.putFloat("happinessMinutes",(float) (time-.5));
				editor.commit();
				happinessView.setImageResource(statsBar[settings.getInt("happiness_index", 9)]);
				HappinessHandler.postDelayed(this,3000);
			}
			else
			{
				editor = settings.edit();
				editor.putFloat("happinessMinutes",(float) (time-.5));
				editor.commit();
				HappinessHandler.postDelayed(this,3000);
			}
			if (time==0)
			{  
				editor = settings.edit();
				editor.putInt("happiness_index",temp_happiness-1);
				editor.commit();
				happinessView.setImageResource(statsBar[settings.getInt("happiness_index", 9)]);
				HappinessHandler.removeCallbacks(HappinessRunnable);	                    
			}
		}
	};

	/**
	 * Default 130 with a drop at each multiple of 15 from 120 down and at 0. The first drop comes
	 * after 20 ticks (60 s), the rest 30 ticks (90 s) apart.
	 */
	private Runnable HungerRunnable = new Runnable()
	{
		public void run() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);
			SharedPreferences.Editor editor;
			int temp_hunger=settings.getInt("hunger_index", 9);
			float time=settings.getFloat("hungerMinutes", 130);

			if (time==15||time==30||time==45||time==60||time==75||time==90||time==105||time==120){
				editor = settings.edit();
				editor.putInt("hunger_index",temp_hunger-1);
				editor.putFloat("hungerMinutes",(float) (time-.5));
				editor.commit();
				hungerView.setImageResource(statsBar[settings.getInt("hunger_index", 9)]);
				HungerHandler.postDelayed(this,3000);
			}
			else
			{
				editor = settings.edit();
				editor.putFloat("hungerMinutes",(float) (time-.5));
				editor.commit();
				HungerHandler.postDelayed(this,3000);
			}
			if (time==0)
			{  
				editor = settings.edit();
				editor.putInt("hunger_index",temp_hunger-1);		
				editor.commit();
				hungerView.setImageResource(statsBar[settings.getInt("hunger_index", 9)]);
				HungerHandler.removeCallbacks(HungerRunnable);	                    
			}
		}
	};


	/**
	 * Default 265 with a drop at each multiple of 30 from 240 down and at 0. The first drop comes
	 * after 50 ticks (150 s), the rest 60 ticks (180 s) apart.
	 */
	private Runnable FatigueRunnable = new Runnable()
	{
		public void run() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);
			SharedPreferences.Editor editor;
			int temp_fatigue=settings.getInt("fatigue_index", 9);
			float time=settings.getFloat("fatigueMinutes", 265);

			if (time==30||time==60||time==90||time==120||time==150||time==180||time==210||time==240){
				editor = settings.edit();
				editor.putInt("fatigue_index",temp_fatigue-1);
				editor.putFloat("fatigueMinutes",(float) (time-.5));
				editor.commit();
				fatigueView.setImageResource(statsBar[settings.getInt("fatigue_index", 9)]);
				FatigueHandler.postDelayed(this,3000);
			}
			else
			{
				editor = settings.edit();
				editor.putFloat("fatigueMinutes",(float) (time-.5));
				editor.commit();
				FatigueHandler.postDelayed(this,3000);
			}
			if (time==0)
			{
				editor = settings.edit();
				editor.putInt("fatigue_index",temp_fatigue-1);
				editor.commit();
				fatigueView.setImageResource(statsBar[settings.getInt("fatigue_index", 9)]);
				FatigueHandler.removeCallbacks(FatigueRunnable);	                    
			}
		}
	};

	/**
	 * Default 45 with a drop at each multiple of 5 from 40 down and at 0, every 10 ticks (30 s).
	 */
	private Runnable BathroomRunnable = new Runnable()
	{
		public void run() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);
			SharedPreferences.Editor editor;
			int temp_bathroom=settings.getInt("bathroom_index", 9);
			float time=settings.getFloat("bathroomMinutes", 45);

			if (time==5||time==10||time==15||time==20||time==25||time==30||time==35||time==40){
				editor = settings.edit();
				editor.putInt("bathroom_index",temp_bathroom-1);
				editor.putFloat("bathroomMinutes",(float) (time-.5));
				editor.commit();
				bathroomView.setImageResource(statsBar[settings.getInt("bathroom_index", 9)]);
				BathroomHandler.postDelayed(this,3000);
			}
			else
			{
				editor = settings.edit();
				editor.putFloat("bathroomMinutes",(float) (time-.5));
				editor.commit();
				BathroomHandler.postDelayed(this,3000);
			}
			if (time==0)
			{          
				editor = settings.edit();
				editor.putInt("bathroom_index",temp_bathroom-1);	
				editor.commit();
				bathroomView.setImageResource(statsBar[settings.getInt("bathroom_index", 9)]);
				BathroomHandler.removeCallbacks(BathroomRunnable);	                    
			}
		}
	};

	/**
	 * Steps eyesAnim_Index from 0 to 23 with no delay between frames, redrawing each time, then
	 * goes back to 0 and pauses 5 seconds. onDraw uses the index to pick the gender[] frame.
	 */
	private Runnable EyesAnim = new Runnable()
	{
		public void run() {
			if (eyesAnim_Index==23)
			{
				eyesAnim_Index=0;
				EyesAnimHandler.postDelayed(this,5000);
				image.refreshCanvas();
			}           
			else
			{
				eyesAnim_Index+=1;
				EyesAnimHandler.postDelayed(this,0);
				image.refreshCanvas();
			}
		}
	};

	/**
	 * Endless hop loop that reposts with zero delay until a gesture or an exit removes it. Once
	 * the counter has wrapped, counts 1 to 5 move the matrix up 1.15 each (5.75 in all) and counts
	 * 6 to 10 move it down by the same total. The counter then goes to 0 and the increment makes
	 * it 1. Only the matrix moves; petball's stored center does not change.
	 */
	private Runnable PetBallJump = new Runnable()
	{
		public void run() {
			if (petballAnimCounter<=5)
			{
				translate.postTranslate(0,-1.15f);        	
			}
			else if (petballAnimCounter>=6&&petballAnimCounter<=9)
			{
				translate.postTranslate(0,1.15f);
			}
			if (petballAnimCounter==10)
			{
				translate.postTranslate(0,1.15f);        	
				petballAnimCounter=0;
			}
			petballAnimCounter+=1;
			image.refreshCanvas();
			PetBallJumpHandler.postDelayed(this,0);
		}
	};

	/**
	 * Runs every second for as long as the screen is shown. While no hop runs it counts idle
	 * seconds; at 10 it resets the count and starts PetBallJump. Because jumping stays true until
	 * a gesture clears it, at most one hop loop starts between gestures.
	 */
	private Runnable PetBallJumpCountdown = new Runnable()
	{
		public void run() 
		{
			if (!jumping)
				jumpcount+=1;
			if (jumpcount==10)  
			{
				if (!jumping)
				{
					jumping=true;
					jumpcount=0;
					PetBallJumpHandler.postDelayed(PetBallJump, 0);
				}
			}
			PetBallJumpCountdownHandler.postDelayed(this,1000);
		}
	};

	/**
	 * One-shot bounce started by a tap. Counts 0 to 2 move up 5.55 each (16.65), counts 3 and 4
	 * move down 11.1, and count 5 moves down the last 5.55, so the matrix ends where it began. The
	 * last step resets the counter and stops the loop.
	 */
	private Runnable ForceJump = new Runnable()
	{
		public void run()
		{
			if (forceAnimCounter<=2)
			{
				translate.postTranslate(0,-5.55f);
				forceAnimCounter+=1;
				image.refreshCanvas();
				ForceJumpHandler.postDelayed(this,0);
			}
			else if (forceAnimCounter>=3&&forceAnimCounter<=4)
			{
				translate.postTranslate(0,5.55f);
				forceAnimCounter+=1;
				image.refreshCanvas();
				ForceJumpHandler.postDelayed(this,0);
			}
			else if (forceAnimCounter==5)
			{
				translate.postTranslate(0,5.55f);
				forceAnimCounter=0;
				image.refreshCanvas();
				ForceJumpHandler.removeCallbacks(ForceJump);	
			}
		}
	};

	/**
	 * Six 60-degree rotations about the pet's center make 360 degrees, so the pet ends facing as
	 * it started; only the last branch resets the counter and stops.
	 */
	private Runnable ForceRotate = new Runnable()
	{
		public void run()
		{
			if (forceAnimCounter<=2)
			{
				translate.postRotate(60,petball.getX(),petball.getY());
				forceAnimCounter+=1;
				image.refreshCanvas();
				ForceRotateHandler.postDelayed(this,0);
			}
			else if (forceAnimCounter>=3&&forceAnimCounter<=4)
			{
				translate.postRotate(60,petball.getX(),petball.getY());
				forceAnimCounter+=1;
				image.refreshCanvas();
				ForceRotateHandler.postDelayed(this,0);
			}
			else if (forceAnimCounter==5)
			{
				translate.postRotate(60,petball.getX(),petball.getY());
				forceAnimCounter=0;
				image.refreshCanvas();
				ForceRotateHandler.removeCallbacks(ForceRotate);	
			}
		}
	};	

	/**
	 * Order matters here: the layout must be set before views are looked up, the bitmaps must be
	 * decoded before PetBall is built, and the sky views must be bound before checkTimeOfDay runs.
	 */
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hall);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setWindowAnimations(0);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);        
		sdk = GSSDK.initialize(getApplicationContext(), "YOUR_GREYSTRIPE_APP_ID");
		// Refreshes the ad banner declared in the hall layout once the ad SDK is initialized.
		BannerView myBanner = (BannerView) findViewById(R.id.gsBanner);
		myBanner.refresh();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);  //LOAD ALL PREFERENCES
		SharedPreferences.Editor editor= settings.edit();
		editor.putString("currentRoom", "Hall");
		// Committed at once, so the value is saved even if onCreate sends the pet to the vet
		// below.
		editor.commit();  //save prefs
		FrameLayout frame=(FrameLayout)findViewById(R.id.graphics_holder);
		image = new CharacterView(this);
		frame.addView(image);
		Button chatButton = (Button) findViewById(R.id.chat);
		Button helpButton = (Button) findViewById(R.id.help);
		Button save_and_exitButton = (Button) findViewById(R.id.save_and_exit);
		Button leaderboard = (Button) findViewById(R.id.night_day);
		Button left_button = (Button) findViewById(R.id.left_button);
		Button right_button = (Button) findViewById(R.id.right_button);
		Button edit_room = (Button) findViewById(R.id.edit_room);
		Button edit_petball = (Button) findViewById(R.id.edit_petball);
		Button outside = (Button) findViewById(R.id.outside);

		intent=getIntent(); //used to pass data from one class to another within an app
		// Each array holds drawable ids for one appearance layer; the stored *_index values below
		// pick one entry from each.
		skin=intent.getIntArrayExtra("skinArray");
		furandhair=intent.getIntArrayExtra("furandhairArray");
		eyes=intent.getIntArrayExtra("eyesArray");
		hats=intent.getIntArrayExtra("hatArray");
		misc=intent.getIntArrayExtra("miscArray");
		gender=intent.getIntArrayExtra("genderArray");
		name=settings.getString("newName", name);

		petPoints=settings.getInt("petPoints", 0);
		// With nothing stored, the pet's top-left defaults to (100,65) and every stat starts full
		// at 9.
		float petballX=settings.getFloat("petballX", 100);
		float petballY=settings.getFloat("petballY", 65);
		fatigue_Index=settings.getInt("fatigue_index", 9);
		hunger_Index=settings.getInt("hunger_index", 9);
		cleanliness_Index=settings.getInt("cleanliness_index", 9);
		happiness_Index=settings.getInt("happiness_index", 9);
		bathroom_Index=settings.getInt("bathroom_index", 9);    	
		hats_Index=settings.getInt("hats_index", 0);
		misc_Index=settings.getInt("misc_index", 0);
		gender_Index=settings.getInt("gender_index", 0);
		skin_Index=settings.getInt("skin_index", 0);
		furandhair_Index=settings.getInt("furandhair_index", 0);
		eyes_Index=settings.getInt("eyes_index", 0);
		isDaytime=settings.getBoolean("isDaytime",true);
		hall_sky_Index=settings.getInt("hall_sky_index",0);
		wallpaper_Index=settings.getInt("hall_wallpaper_index",0);
		floor_Index=settings.getInt("hall_floor_index",0);
		door_Index=settings.getInt("hall_door_index",0);
		windows_Index=settings.getInt("hall_windows_index",0);
		mat_Index=settings.getInt("hall_mat_index", 0);

		hungerView=(ImageView)findViewById(R.id.hunger_bar);
		hungerView.setImageResource(statsBar[hunger_Index]);
		happinessView=(ImageView)findViewById(R.id.happiness_bar);
		happinessView.setImageResource(statsBar[happiness_Index]);
		cleanlinessView=(ImageView)findViewById(R.id.cleanliness_bar);
		cleanlinessView.setImageResource(statsBar[cleanliness_Index]);
		bathroomView=(ImageView)findViewById(R.id.bathroom_bar);
		bathroomView.setImageResource(statsBar[bathroom_Index]);
		fatigueView=(ImageView)findViewById(R.id.fatigue_bar);
		fatigueView.setImageResource(statsBar[fatigue_Index]);

		doorImage=(ImageView)findViewById(R.id.door);
		doorImage.setImageResource(door[door_Index]);
		wallpaperImage=(ImageView)findViewById(R.id.wallpaper);
		wallpaperImage.setImageResource(wallpaper[wallpaper_Index]);
		floorImage=(ImageView)findViewById(R.id.floor);
		floorImage.setImageResource(floor[floor_Index]);
		left_windowImage=(ImageView)findViewById(R.id.left_window);
		left_windowImage.setImageResource(windows[windows_Index]);
		right_windowImage=(ImageView)findViewById(R.id.right_window);
		right_windowImage.setImageResource(windows[windows_Index]);
		left_skyImage=(ImageView)findViewById(R.id.left_sky);
		left_skyImage.setImageResource(sky[hall_sky_Index]);
		right_skyImage=(ImageView)findViewById(R.id.right_sky);
		right_skyImage.setImageResource(sky[hall_sky_Index]);
		matImage=(ImageView)findViewById(R.id.mat);
		matImage.setImageResource(mat[mat_Index]);

		points=(TextView)findViewById(R.id.points);
		points.setText(Integer.toString(petPoints));
		character_name=(TextView)findViewById(R.id.name);

		// initializedchecks marks a pet that was never named, so the name string resource is shown
		// instead.
		if (!name.equals("initializedchecks"))
		{
			character_name.setText(name);
		}
		else 
			character_name.setText(R.string.character_name);

		int screenHeight=this.getWindowManager().getDefaultDisplay().getHeight();
		// Screens at least 569 pixels tall get extra padding around the name.
		if (screenHeight>=569)
			character_name.setPadding(0, 20, 0, 35);

		// A pet that fell sick outside goes straight to the vet. finish() only schedules the
		// close, so the rest of onCreate still runs after this block.
		if (settings.getBoolean("gotSickOutside",false)) {
			VetHandler.removeCallbacks(VetRunnable);
			EyesAnimHandler.removeCallbacks(EyesAnim);
			CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
			HappinessHandler.removeCallbacks(HappinessRunnable);
			HungerHandler.removeCallbacks(HungerRunnable);
			FatigueHandler.removeCallbacks(FatigueRunnable);        
			BathroomHandler.removeCallbacks(BathroomRunnable);
			Intent newintent=new Intent(Hall.this,Veterinarian.class);
			newintent.putExtra("hatArray", hats);
			newintent.putExtra("miscArray", misc);
			newintent.putExtra("genderArray", gender);
			newintent.putExtra("skinArray", skin);
			newintent.putExtra("furandhairArray", furandhair);
			newintent.putExtra("eyesArray", eyes);                                
			startActivity(newintent);
			finish();
		}

		// payedBill defaults to true, so the vet check is scheduled only when false has been
		// stored.
		if (!settings.getBoolean("payedBill", true)) {
			VetHandler.removeCallbacks(VetRunnable);             
			VetHandler.postDelayed(VetRunnable, 60000);
		}

		// A stat already at 0 gets no countdown. Removing before posting leaves exactly one
		// pending tick per stat.
		if (cleanliness_Index!=0)
		{
			CleanlinessHandler.removeCallbacks(CleanlinessRunnable);             
			CleanlinessHandler.postDelayed(CleanlinessRunnable, 3000);
		}

		if (happiness_Index!=0)
		{
			HappinessHandler.removeCallbacks(HappinessRunnable);             
			HappinessHandler.postDelayed(HappinessRunnable, 3000);
		}
		if (hunger_Index!=0)
		{
			HungerHandler.removeCallbacks(HungerRunnable);             
			HungerHandler.postDelayed(HungerRunnable, 3000);
		}

		if (fatigue_Index!=0)
		{
			FatigueHandler.removeCallbacks(FatigueRunnable);             
			FatigueHandler.postDelayed(FatigueRunnable, 3000);
		}

		if (bathroom_Index!=0)
		{
			BathroomHandler.removeCallbacks(BathroomRunnable);             
			BathroomHandler.postDelayed(BathroomRunnable, 3000);
		}

		// The frame animation starts after 5 seconds and the idle countdown after 1 second.
		EyesAnimHandler.removeCallbacks(EyesAnim);             
		EyesAnimHandler.postDelayed(EyesAnim, 5000);

		PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);             
		PetBallJumpCountdownHandler.postDelayed(PetBallJumpCountdown, 1000);

		// Created before PetBall, which receives this same matrix.
		translate = new Matrix();
		Context mContext=getApplicationContext();        

		// These five bitmaps are recycled in onDestroy; the gender layer is decoded per frame in
		// onDraw instead.
		skinB=BitmapFactory.decodeResource(getResources(),skin[skin_Index]);
		furB=BitmapFactory.decodeResource(getResources(),furandhair[furandhair_Index]);
		eyesB=BitmapFactory.decodeResource(getResources(),eyes[eyes_Index]);
		miscB=BitmapFactory.decodeResource(getResources(),misc[misc_Index]);
		hatsB=BitmapFactory.decodeResource(getResources(),hats[hats_Index]);        

		petball=new PetBall(skinB, furB, eyesB,hatsB,miscB,petballX,petballY,translate,mContext);        
		// Called after the sky image views are bound, because it sets their images.
		checkTimeOfDay();

		Button heyZap = (Button) findViewById(R.id.downloadfull);
		// Posts a check-in with the pet's name, or a generic message for an unnamed pet.
		heyZap.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if (!name.equals("initializedchecks"))
				{
					HeyzapLib.checkin(getBaseContext(), name + " is chillin'!");
				}
				else
					HeyzapLib.checkin(getBaseContext(), "My PetBall is chillin'!");       
			}
		});  

		// Opens the social screen without finishing the hall. It stops any hop and restarts the
		// idle countdown, while the stat runnables keep ticking.
		chatButton.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpCountdownHandler.postDelayed(PetBallJumpCountdown, 1000);            	
				Intent newintent=new Intent(Hall.this,Social.class);
				startActivity(newintent);
			}
		}); 

		// Shared exit pattern: cancel every pending runnable so none fires after finish, save
		// position and points, forward the appearance arrays, then finish.
		outside.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				ForceJumpHandler.removeCallbacks(ForceJump);
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable); 
				BathroomHandler.removeCallbacks(BathroomRunnable);
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);    
				SharedPreferences.Editor editor= settings.edit();    
				editor.putFloat("petballX",petball.getX()-petball.getskin().getWidth()/2);
				editor.putFloat("petballY",petball.getY()-petball.getskin().getHeight()/2);
				editor.putInt("petPoints",petPoints);
				editor.commit();    
				Intent newintent=new Intent(Hall.this,Outside.class);
				newintent.putExtra("hatArray", hats);
				newintent.putExtra("miscArray", misc);
				newintent.putExtra("genderArray", gender);
				newintent.putExtra("skinArray", skin);
				newintent.putExtra("furandhairArray", furandhair);
				newintent.putExtra("eyesArray", eyes);                                
				startActivity(newintent);
				finish();
			}
		});

		// Reads lifetime totals with defaults, falling back to the current petPoints for the coin
		// total, passes them to updateOF, then opens the dashboard.
		leaderboard.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);  //LOAD ALL PREFERENCES
				updateOF(settings.getInt("totalPetCoins", petPoints),
						settings.getInt("totalJumps", 0),
						settings.getInt("goldMedals", 0),
						settings.getInt("petPoints", 200),
						settings.getInt("vetCount", 0));

				Dashboard.open();
			}
		});

		// Same exit pattern as the outside button, leading to the bedroom.
		right_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				ForceJumpHandler.removeCallbacks(ForceJump);
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable); 
				BathroomHandler.removeCallbacks(BathroomRunnable);
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);    
				SharedPreferences.Editor editor= settings.edit();    
				editor.putFloat("petballX",petball.getX()-petball.getskin().getWidth()/2);
				editor.putFloat("petballY",petball.getY()-petball.getskin().getHeight()/2);
				editor.putInt("petPoints",petPoints);
				editor.commit();

				Intent newintent=new Intent(Hall.this,Bedroom.class);
				newintent.putExtra("hatArray", hats);
				newintent.putExtra("miscArray", misc);
				newintent.putExtra("genderArray", gender);
				newintent.putExtra("skinArray", skin);
				newintent.putExtra("furandhairArray", furandhair);
				newintent.putExtra("eyesArray", eyes);                
				startActivity(newintent);
				finish();
			}
		}); 

		// Same exit pattern, leading to the kitchen.
		left_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				ForceJumpHandler.removeCallbacks(ForceJump);
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable); 
				BathroomHandler.removeCallbacks(BathroomRunnable);
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);    
				SharedPreferences.Editor editor= settings.edit();    
				editor.putFloat("petballX",petball.getX()-petball.getskin().getWidth()/2);
				editor.putFloat("petballY",petball.getY()-petball.getskin().getHeight()/2);
				editor.putInt("petPoints",petPoints);
				editor.commit();

				Intent newintent=new Intent(Hall.this,Kitchen.class);
				newintent.putExtra("hatArray", hats);
				newintent.putExtra("miscArray", misc);
				newintent.putExtra("genderArray", gender);
				newintent.putExtra("skinArray", skin);
				newintent.putExtra("furandhairArray", furandhair);
				newintent.putExtra("eyesArray", eyes);                
				startActivity(newintent);
				finish();
			}
		}); 

		// Sends the five decor arrays and their current indices as roomArray1 to roomArray5 in a
		// fixed order: wallpaper, windows, door, floor, mat. The shared number is the only link
		// between each array and its index. petPoints is not saved on this path.
		edit_room.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				ForceJumpHandler.removeCallbacks(ForceJump);
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable); 
				BathroomHandler.removeCallbacks(BathroomRunnable);
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);    
				SharedPreferences.Editor editor= settings.edit();    
				editor.putFloat("petballX",petball.getX()-petball.getskin().getWidth()/2);
				editor.putFloat("petballY",petball.getY()-petball.getskin().getHeight()/2);
				editor.commit();

				Intent newintent=new Intent(Hall.this,EditRoom.class);
				newintent.putExtra("current_Room", "Hall");
				newintent.putExtra("roomArray1", wallpaper);
				newintent.putExtra("roomArray2", windows);
				newintent.putExtra("roomArray3", door);
				newintent.putExtra("roomArray4", floor);
				newintent.putExtra("roomArray5", mat);            	
				newintent.putExtra("roomArray1_Index", wallpaper_Index);
				newintent.putExtra("roomArray2_Index", windows_Index);
				newintent.putExtra("roomArray3_Index", door_Index);
				newintent.putExtra("roomArray4_Index", floor_Index);
				newintent.putExtra("roomArray5_Index", mat_Index);
				newintent.putExtra("hatArray", hats);
				newintent.putExtra("miscArray", misc);
				newintent.putExtra("genderArray", gender);
				newintent.putExtra("skinArray", skin);
				newintent.putExtra("furandhairArray", furandhair);
				newintent.putExtra("eyesArray", eyes);

				startActivity(newintent);
				finish();
			}
		}); 

		// Stores firstTime as true and opens Begin without forwarding the appearance arrays.
		edit_petball.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				ForceJumpHandler.removeCallbacks(ForceJump);
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable); 
				BathroomHandler.removeCallbacks(BathroomRunnable);
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);    
				SharedPreferences.Editor editor= settings.edit();
				editor.putBoolean("firstTime", true);
				editor.putFloat("petballX",petball.getX()-petball.getskin().getWidth()/2);
				editor.putFloat("petballY",petball.getY()-petball.getskin().getHeight()/2);
				editor.commit();
				Intent newintent=new Intent(Hall.this,Begin.class);
				startActivity(newintent);
				finish();
			}
		}); 

		// Stops everything, saves points and position, and finishes without starting another
		// screen.
		save_and_exitButton.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {  
				ForceJumpHandler.removeCallbacks(ForceJump);
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable); 
				BathroomHandler.removeCallbacks(BathroomRunnable);
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);      
				SharedPreferences.Editor editor= settings.edit();    
				editor.putInt("petPoints",petPoints);
				editor.putFloat("petballX",petball.getX()-petball.getskin().getWidth()/2);
				editor.putFloat("petballY",petball.getY()-petball.getskin().getHeight()/2);
				editor.commit();                //save prefs                
				finish();
			}
		});

		// Same exit pattern, leading to the help screen.
		helpButton.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {  
				ForceJumpHandler.removeCallbacks(ForceJump);
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);		
				VetHandler.removeCallbacks(VetRunnable);
				EyesAnimHandler.removeCallbacks(EyesAnim);    
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable); 
				BathroomHandler.removeCallbacks(BathroomRunnable);

				SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);    
				SharedPreferences.Editor editor= settings.edit();    
				editor.putFloat("petballX",petball.getX()-petball.getskin().getWidth()/2);
				editor.putFloat("petballY",petball.getY()-petball.getskin().getHeight()/2);
				editor.commit();
				Intent newintent=new Intent(Hall.this,Help.class);
				newintent.putExtra("skinArray", skin);
				newintent.putExtra("furandhairArray", furandhair);
				newintent.putExtra("eyesArray", eyes);
				newintent.putExtra("hatArray", hats);
				newintent.putExtra("miscArray",misc);
				newintent.putExtra("genderArray",gender);
				startActivity(newintent);
				finish();                        
			}
		});
	}

	/**
	 * Frees the decoded bitmaps and cancels the pending runnables. tempgender is recycled only if
	 * onDraw has decoded one, which isBitmapFirstTime tracks.
	 */
	public void onDestroy() {
		if (isBitmapFirstTime)
		{
			isBitmapFirstTime=false;
		}             
		else
			tempgender.recycle();
		petball.close();
		skinB.recycle();
		furB.recycle();
		eyesB.recycle();
		hatsB.recycle();
		miscB.recycle();
		ForceJumpHandler.removeCallbacks(ForceJump);
		PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
		PetBallJumpHandler.removeCallbacks(PetBallJump);
		VetHandler.removeCallbacks(VetRunnable);
		EyesAnimHandler.removeCallbacks(EyesAnim);
		CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
		HappinessHandler.removeCallbacks(HappinessRunnable);
		HungerHandler.removeCallbacks(HungerRunnable);
		FatigueHandler.removeCallbacks(FatigueRunnable); 
		BathroomHandler.removeCallbacks(BathroomRunnable);
		super.onDestroy();
	}

	/**
	 * Back is swallowed, so the hall can be left only through its buttons, and each of them saves
	 * state first.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}                            
    
    /**
     * Daytime is hours 7 to 19 inclusive, night is 20 to 6. Only a change from the stored
     * isDaytime flag moves the sky index of all four rooms, by -9 going to day and +9 going to
     * night, so sky[] must reach index+9. For example, hall_sky_index 2 at 18:00 becomes 11 at
     * 21:00 and 2 again the next morning. Opening the hall twice in the same period leaves it
     * unchanged.
     */
    public void checkTimeOfDay()
    {
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);
	    SharedPreferences.Editor editor= settings.edit();
    	Calendar calendar = new GregorianCalendar();
        Date d=new Date();
        calendar.setTime(d);
        // HOUR_OF_DAY runs 0 to 23.
        int time = calendar.get(Calendar.HOUR_OF_DAY);
        if(time>=7 && time<=19){
        	if (!isDaytime)
        	{
        		isDaytime=true;
        		editor.putBoolean("isDaytime", true);
        		int temp=settings.getInt("bedroom_sky_index", 0)-9;
	       		editor.putInt("bedroom_sky_index", temp);
	       		temp=settings.getInt("kitchen_sky_index", 0)-9;
	       		editor.putInt("kitchen_sky_index", temp);
	       		temp=settings.getInt("hall_sky_index", 0)-9;
	       		editor.putInt("hall_sky_index", temp);
	       		temp=settings.getInt("livingroom_sky_index", 0)-9;
	       		editor.putInt("livingroom_sky_index", temp);
	       		editor.commit();
        	}
        }
        else if(time>=20 || time<=6){
        	if (isDaytime)
        	{
        		isDaytime=false;
        		editor.putBoolean("isDaytime", false);
        		int temp=settings.getInt("bedroom_sky_index", 0)+9;
	       		editor.putInt("bedroom_sky_index", temp);
	       		temp=settings.getInt("kitchen_sky_index", 0)+9;
	       		editor.putInt("kitchen_sky_index", temp);
	       		temp=settings.getInt("hall_sky_index", 0)+9;
	       		editor.putInt("hall_sky_index", temp);
	       		temp=settings.getInt("livingroom_sky_index", 0)+9;
	       		editor.putInt("livingroom_sky_index", temp);
	       		editor.commit();
        	}
        }
        // Read again after the commit so the hall shows the shifted index.
        hall_sky_Index=settings.getInt("hall_sky_index",0);
        left_skyImage.setImageResource(sky[hall_sky_Index]);
		right_skyImage.setImageResource(sky[hall_sky_Index]);
    }
        
    /**
     * Submits four values to four leaderboards, then unlocks each achievement whose threshold is
     * met. The calls are asynchronous and their callbacks only set the activity result. Each
     * threshold is checked on its own, so 350 total jumps unlock the 100 and 300 jump achievements
     * but not the 700 one.
     */
    public void updateOF(int totalPetCoins,int totalJumps, int goldMedals, int currentPetCoins, int vetCount){
        long scoreValue = totalPetCoins;

        Score s = new Score(scoreValue, null);
        String leaderboardID = "735537";

        Leaderboard l = new Leaderboard(leaderboardID);
        s.submitTo(l, new Score.SubmitToCB() {

        public void onSuccess(boolean newHighScore)
        {
            setResult(RESULT_OK);
        }
        public void onFailure(String exceptionMessage)
        {
            setResult(RESULT_CANCELED);
        }
        });

        long scoreValue2 = totalJumps;

        Score s2 = new Score(scoreValue2, null);
        String leaderboardID2 = "736477";

        Leaderboard l2 = new Leaderboard(leaderboardID2);
        s2.submitTo(l2, new Score.SubmitToCB() {

        public void onSuccess(boolean newHighScore)
        {
            setResult(RESULT_OK);
        }
        public void onFailure(String exceptionMessage)
        {
            setResult(RESULT_CANCELED);
        }
        });
        
        long scoreValue3 = goldMedals;

        Score s3 = new Score(scoreValue3, null);
        String leaderboardID3 = "736487";

        Leaderboard l3 = new Leaderboard(leaderboardID3);
        s3.submitTo(l3, new Score.SubmitToCB() {

        public void onSuccess(boolean newHighScore)
        {
            setResult(RESULT_OK);
        }
        public void onFailure(String exceptionMessage)
        {
            setResult(RESULT_CANCELED);
        }
        });
        
        long scoreValue4 = vetCount;

        Score s4 = new Score(scoreValue4, null);
        String leaderboardID4 = "737847";

        Leaderboard l4 = new Leaderboard(leaderboardID4);
        s4.submitTo(l4, new Score.SubmitToCB() {

        public void onSuccess(boolean newHighScore)
        {
            setResult(RESULT_OK);
        }
        public void onFailure(String exceptionMessage)
        {
            setResult(RESULT_CANCELED);
        }
        });
        
        // Reached with 100 or more gold medals.
        if (goldMedals>=100)
        {
	        Achievement raceKing = new Achievement("961912");
	        raceKing.unlock(new Achievement.UnlockCB() {
	        @Override
	        public void onSuccess(boolean newUnlock) {
	            setResult(RESULT_OK);
	        }
	        @Override
	        public void onFailure(String exceptionMessage) {
	            setResult(RESULT_CANCELED);
	        }
	        });
        }
        
        // Uses the current coin balance, not the lifetime total, against 50000.
        if (currentPetCoins>=50000)
        {
        	Achievement midas = new Achievement("961922");
	        midas.unlock(new Achievement.UnlockCB() {
	        @Override
	        public void onSuccess(boolean newUnlock) {
	            setResult(RESULT_OK);
	        }
	        @Override
	        public void onFailure(String exceptionMessage) {
	            setResult(RESULT_CANCELED);
	        }
	        });
        }
        
        if (totalJumps>=100)
        {
        	Achievement jump1 = new Achievement("961942");
	        jump1.unlock(new Achievement.UnlockCB() {
	        @Override
	        public void onSuccess(boolean newUnlock) {
	            setResult(RESULT_OK);
	        }
	        @Override
	        public void onFailure(String exceptionMessage) {
	            setResult(RESULT_CANCELED);
	        }
	        });
        }
        
        if (totalJumps>=300)
        {
        	Achievement jump2 = new Achievement("962442");
	        jump2.unlock(new Achievement.UnlockCB() {
	        @Override
	        public void onSuccess(boolean newUnlock) {
	            setResult(RESULT_OK);
	        }
	        @Override
	        public void onFailure(String exceptionMessage) {
	            setResult(RESULT_CANCELED);
	        }
	        });
        }
        if (totalJumps>=700)
        {
        	Achievement jump3 = new Achievement("961952");
	        jump3.unlock(new Achievement.UnlockCB() {
	        @Override
	        public void onSuccess(boolean newUnlock) {
	            setResult(RESULT_OK);
	        }
	        @Override
	        public void onFailure(String exceptionMessage) {
	            setResult(RESULT_CANCELED);
	        }
	        });
        }
        // Vet visit thresholds are checked separately, so 100 visits unlocks both of them.
        if (vetCount>=50)
        {
        	Achievement sick1 = new Achievement("962422");
	        sick1.unlock(new Achievement.UnlockCB() {
	        @Override
	        public void onSuccess(boolean newUnlock) {
	            setResult(RESULT_OK);
	        }
	        @Override
	        public void onFailure(String exceptionMessage) {
	            setResult(RESULT_CANCELED);
	        }
	        });
        }
        if (vetCount>=100)
        {
        	Achievement sick2 = new Achievement("962432");
	        sick2.unlock(new Achievement.UnlockCB() {
	        @Override
	        public void onSuccess(boolean newUnlock) {
	            setResult(RESULT_OK);
	        }
	        @Override
	        public void onFailure(String exceptionMessage) {
	            setResult(RESULT_CANCELED);
	        }
	        });
        }
    }   
		
		/**
		 * Turns gestures into pet actions. The hit box is the skin bitmap's size centered on
		 * petball's X and Y. For a 40×40 skin at (100,65) it spans x 80 to 120 and y 45 to 85,
		 * with the half size rounded down by integer division.
		 */
		private class GestureListener implements GestureDetector.OnGestureListener, 
		GestureDetector.OnDoubleTapListener
		{			
	        public CharacterView view;
			
			public GestureListener(CharacterView view)
	        {
	            this.view = view;
	        }
			
			/**
			 * Every press stops a running hop and restarts the idle count, whether or not it hits
			 * the pet. It returns true so the view keeps receiving the rest of the gesture.
			 */
			public boolean onDown(MotionEvent e) {
				if (e.getX()>=petball.getX()-(petball.getskin().getWidth())/2&&
						e.getX()<=petball.getX()+(petball.getskin().getWidth())/2)
				{
					if (e.getY()>=petball.getY()-(petball.getskin().getHeight())/2&&
							e.getY()<=petball.getY()+(petball.getskin().getHeight())/2)
					{
						touched=true;
						jumpcount=0;
						PetBallJumpHandler.removeCallbacks(PetBallJump);
						jumping=false;
					}
					else
						touched=false;
				}
				else
					touched=false;
				jumpcount=0;
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				jumping=false;
				return true;
				}
			
			/**
			 * A quick tap that ends inside the box clears touched, and one that ends outside sets
			 * it; onScroll reads the flag.
			 */
			public boolean onSingleTapUp(MotionEvent e) {
				if (e.getX()>=petball.getX()-(petball.getskin().getWidth())/2&&
						e.getX()<=petball.getX()+(petball.getskin().getWidth())/2)
					if (e.getY()>=petball.getY()-(petball.getskin().getHeight())/2&&
							e.getY()<=petball.getY()+(petball.getskin().getHeight())/2)
						touched=false;					
					else
						touched=true;
				else
					touched=true;				
				return true;
				}
			
			/**
			 * Fires only once the detector has ruled out a double tap. A hit picks, with equal
			 * odds, either a bounce that also adds one to totalJumps or a spin, each with its own
			 * sound.
			 */
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (e.getX()>=petball.getX()-(petball.getskin().getWidth())/2&&
						e.getX()<=petball.getX()+(petball.getskin().getWidth())/2)
					if (e.getY()>=petball.getY()-(petball.getskin().getHeight())/2&&
							e.getY()<=petball.getY()+(petball.getskin().getHeight())/2)
					{					
						// The bounce and the spin share this counter, so it must start at 0 for
						// either one to run its full cycle.
						forceAnimCounter=0;
						Random random=new Random();							
						int myrandom=random.nextInt(2);
						if (myrandom==0)
						{
							SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);
							int totalJumps=settings.getInt("totalJumps", 0);
							totalJumps+=1;
							SharedPreferences.Editor editor= settings.edit();
							editor.putInt("totalJumps", totalJumps);
				            editor.commit();
							ForceJumpHandler.removeCallbacks(ForceJump);
							ForceJumpHandler.postDelayed(ForceJump, 0);
							MediaPlayer mp2 = MediaPlayer.create(getApplicationContext(), R.raw.squeezeone);
			            	// Each tap creates a new player, which is released when its sound
			            	// ends.
			            	mp2.setOnCompletionListener(MediaPlayer::release);
			            	mp2.start();
						}	             	
						else
						{
							ForceRotateHandler.removeCallbacks(ForceRotate);
							ForceRotateHandler.postDelayed(ForceRotate, 0);
							MediaPlayer mp2 = MediaPlayer.create(getApplicationContext(), R.raw.flip);
			            	mp2.setOnCompletionListener(MediaPlayer::release);
			            	mp2.start();
						}
					}
				return true;
			}
			
			public boolean onDoubleTap(MotionEvent e) 
			{
				return true;
			}

			/**
			 * Receives the down, move and up events of the second tap, so the pet snaps to the
			 * finger and follows it until release.
			 */
			public boolean onDoubleTapEvent(MotionEvent e) 
			{
				view.resetLocation(e.getX(), e.getY());
				jumpcount=0;
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				jumping=false;
				return true;
			}

			public void onLongPress(MotionEvent e) {
			}

			/**
			 * Drags the pet by the negated scroll distance, because the detector reports the
			 * previous position minus the current one. Inside 0<x<320 and 0<y<230 the pet moves
			 * freely; past an edge it is pushed back inside. For example, a center y of 235 gives
			 * onMove(0,-6), leaving y at 229.
			 */
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				jumpcount=0;
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				jumping=false;
				if (touched&&petball.getY()<230&&petball.getY()>0&&petball.getX()>0&&petball.getX()<320)        
				{
					view.onMove(-distanceX, -distanceY);
					return true;
				}
				else if (touched&&petball.getY()>=230)
				{
					view.onMove(0, -(petball.getY()-229));
					return true;
	
				}
				else if (touched&&petball.getX()>=320)
				{
					view.onMove(-(petball.getX()-319), 0);
					return true;
				}
				else if (touched&&petball.getY()<=0)
				{
					// Moving by 1-y puts the center at y 1, just inside the top edge; the left
					// edge works the same way for x.
					view.onMove(0, 1-petball.getY());
					return true;
				}
				else if (touched&&petball.getX()<=0)
				{
					view.onMove(1-petball.getX(), 0);
					return true;
				}
				// Returned when the press did not start on the pet, so nothing moves.
				return false;
			}
		
			public void onShowPress(MotionEvent e) {
			}

			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
			{
				return true;
			}    		
		}
		
		/**
		 * Full-size view that draws the pet and passes its touch events to the gesture detector.
		 */
		private class CharacterView extends View{
			
			private GestureDetector gestures=new GestureDetector(Hall.this, new GestureListener(this));
			
			public CharacterView(Context context)
			{
				super(context);
			}
			
			public boolean onTouchEvent(MotionEvent event) {    			
				return gestures.onTouchEvent(event); 
			}

			public void refreshCanvas()
			{
				invalidate();
			}
			
			/**
			 * Rebuilds the matrix as a plain move to the bitmap's top-left, which drops any
			 * rotation or hop offset left by the animations.
			 */
			public void resetLocation(float x, float y)
			{      
				petball.setX(x);
				petball.setY(y);              
					float left=x-petball.getskin().getWidth()/2;
				float top=y-petball.getskin().getHeight()/2;
				translate.reset();
				translate.setTranslate(left,top);
				invalidate();
			}
				
			/**
			 * Moves the matrix and the stored center together so the hit tests follow the drawn
			 * pet.
			 */
			public void onMove(float dx, float dy)
			{
					translate.postTranslate(dx,dy);
				petball.setX(petball.getX()+dx);
				petball.setY(petball.getY()+dy);
				invalidate();
			}

				/**
				 * Draws the layers in a fixed order, each over the ones before it: skin, fur and
				 * hair, eyes, hat, the current gender frame, then misc. The gender frame is
				 * decoded anew on every draw, and the previous one is recycled first.
				 */
				protected void onDraw(Canvas canvas)
				{
					if (isBitmapFirstTime)
					{
						isBitmapFirstTime=false;
					}				
					else
						tempgender.recycle();

					canvas.drawBitmap(petball.getskin(), translate, null);
					canvas.drawBitmap(petball.getfurandhair(), translate, null);
					canvas.drawBitmap(petball.geteyes(), translate, null);
					canvas.drawBitmap(petball.gethats(), translate, null); 

					// eyesAnim_Index selects one of the 24 frames.
					tempgender=BitmapFactory.decodeResource(getResources(),gender[eyesAnim_Index]);
					canvas.drawBitmap(tempgender, translate, null);
					canvas.drawBitmap(petball.getmisc(), translate, null); 
				}
			}
}
