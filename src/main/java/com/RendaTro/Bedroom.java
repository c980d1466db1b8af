/*
 * Runs one room of a virtual-pet game. It restores the pet's look, position, five care stats and
 * furniture from shared preferences and intent extras, then drives everything with Handler
 * runnables on the main thread. Five decay runnables lower the cleanliness, happiness, hunger,
 * fatigue and bathroom indices and redraw their bars. A vet runnable moves to the Veterinarian
 * screen once all five reach zero. Animation runnables blink the eyes, bounce, hop or spin the pet
 * by editing the shared translate Matrix, which CharacterView applies to every layer it draws.
 * GestureListener turns drags, taps and double taps into moves, tricks and the resting-zone
 * fatigue refill, and each button that finishes the room first cancels the timers and saves the
 * pet's top-left corner.
 */
package com.RendaTro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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

public class Bedroom extends Activity {
	
	/**
	 * Name of the shared preferences file used by every read and write in this class; stats, decay
	 * counters, position, room choices and coin totals all live there, so they survive between
	 * launches.
	 */
	public static final String PREFS_NAME = "PetBallsFreePreferences";
	
	//Game Framework variables
    private CharacterView image;

	//petball variables
	private Bitmap tempanimsleep;
	private Bitmap tempgender;
	
	public Intent intent;
	
	/**
	 * Layer bitmaps decoded once in onCreate from the intent arrays at the saved indices, and
	 * recycled in onDestroy.
	 */
	private Bitmap skinB;
	private Bitmap furB;
	private Bitmap eyesB;
	private Bitmap hatsB;
	private Bitmap miscB;
	
	private GSSDK sdk;
	
	/**
	 * Resource-id arrays received as intent extras and forwarded under the same keys to the next
	 * screen; gender is indexed by eyesAnim_Index, which reaches 23, so it needs at least 24
	 * entries.
	 */
	public int[] hats;
	public int[] misc;
	public int[] gender;
	private int animsleep_Index;
	/**
	 * Sleep overlay frames: index 0 is drawn while the pet is not resting, and FatigueAnim
	 * alternates between 1 and 2.
	 */
	private int[] animsleep = {R.drawable.blank, R.drawable.anim_sleep, R.drawable.anim_sleep2}; 
	
	private PetBall petball;
	/**
	 * Set by onDown when the press lands inside the skin bounds; onScroll only moves the pet while
	 * it is true.
	 */
	private boolean touched;
	/**
	 * The one matrix applied to every layer in onDraw; drags, bounces, hops and spins all post
	 * changes to it, and resetLocation rebuilds it from scratch.
	 */
	private Matrix translate;
	
	private int[] skin;
	private int skin_Index;
	private int[] furandhair;
	private int[] eyes;
	private int furandhair_Index;
	private int eyes_Index;
	
	/**
	 * Coin balance shown in points; RaiseFatigueRunnable reloads it from preferences before adding
	 * to it.
	 */
	private int petPoints;
	
	private TextView points;
	private TextView character_name;
	/**
	 * Idle timer: PetBallJumpCountdown ticks once a second and counts idle seconds in jumpcount
	 * while jumping is false.
	 */
	private Handler PetBallJumpCountdownHandler = new Handler();
	private boolean jumping = false;
	private int jumpcount = 0;
	private Handler PetBallJumpHandler = new Handler();
	/**
	 * Frame counter for PetBallJump; it is not reset when a bounce is cancelled, so the next
	 * bounce carries on from its value.
	 */
	private int petballAnimCounter = 0;
	private Handler EyesAnimHandler = new Handler();
	private Handler FatigueAnimHandler = new Handler();
	private Handler ForceRotateHandler = new Handler();
	private Handler ForceJumpHandler = new Handler();
	/**
	 * Frame counter shared by ForceJump and ForceRotate; onSingleTapConfirmed sets it to 0 before
	 * starting either.
	 */
	private int forceAnimCounter = 0;
	/**
	 * One Handler per timer, so each decay, vet or animation runnable can be cancelled on its own
	 * with removeCallbacks.
	 */
	private Handler VetHandler = new Handler();
	private Handler FatigueHandler = new Handler();
	private Handler HungerHandler = new Handler();
	private Handler HappinessHandler = new Handler();
	private Handler CleanlinessHandler = new Handler();
	private Handler BathroomHandler = new Handler();
	/**
	 * True while the pet rests in the refill zone and RaiseFatigueRunnable runs; it blocks the
	 * idle bounce and a second start of the refill from onMove.
	 */
	private boolean raising = false;
	private Handler RaiseFatigue = new Handler();
	/**
	 * Bar images indexed directly by a stat index from 0 to 9: index 0 gives bar10 and index 9
	 * gives bar, so a stat outside 0..9 cannot be drawn.
	 */
	private int[] statsBar;
	private int[] wallpaper;
	private int[] bed;
	private int[] floor;
	private int[] window;
	private int[] dresser;
	private int[] sky;
	/**
	 * Day/night state loaded from preferences; checkTimeOfDay only shifts the sky indices when the
	 * current hour disagrees with it.
	 */
	private boolean isDaytime;

	/**
	 * Stat indices loaded once in onCreate, default 9; afterwards the runnables read and write the
	 * live values in preferences, not these fields.
	 */
	public int fatigue_Index;
	public int hunger_Index;
	public int cleanliness_Index;
	public int happiness_Index;
	public int bathroom_Index;
	
	/**
	 * Indices into the furniture arrays, loaded from the bedroom_* keys and sent to EditRoom.
	 */
	private int wallpaper_Index;
	private int bed_Index;
	private int floor_Index;
	private int window_Index;
	private int dresser_Index;
	private int sky_Index;
	
	private String name;
		
	private ImageView cleanlinessView;
	private ImageView happinessView;
	private ImageView hungerView;
	private ImageView fatigueView;
	private ImageView bathroomView;
	private ImageView wallpaperImage;
	private ImageView floorImage;
	private ImageView windowImage;
	private ImageView bedImage;
	private ImageView dresserImage;
	private ImageView skyImage;
	/**
	 * Current frame of the gender array: EyesAnim steps it from 0 to 23, and the resting zone
	 * holds it at 13.
	 */
	private int eyesAnim_Index;

	/**
	 * True until the first onDraw; tells onDraw and onDestroy whether tempgender and tempanimsleep
	 * hold bitmaps that can be recycled.
	 */
	private boolean isBitmapFirstTime = true;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        // requestWindowFeature has to run before setContentView, so the title bar is removed
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bedroom);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	getWindow().setWindowAnimations(0);
    	
    	sdk = GSSDK.initialize(getApplicationContext(), "YOUR_GREYSTRIPE_APP_ID");
    	
    	// Volume keys adjust the music stream while this screen is in front.
    	this.setVolumeControlStream(AudioManager.STREAM_MUSIC);  

    	//Ads
    	BannerView myBanner = (BannerView) findViewById(R.id.gsBanner);
    	myBanner.refresh();
    	
    	// Records "Bedroom" under currentRoom as soon as the room opens, before the rest of the
    	// state is loaded.
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
    	  Editor editor = settings.edit();
    	  editor.putString("currentRoom", "Bedroom");
    	  editor.commit();

        //Game Framework           
        FrameLayout frame = (FrameLayout) findViewById(R.id.graphics_holder);

        image = new CharacterView(this);
        frame.addView(image);
        // Ten bar images ordered so that the stat index picks its image directly.
        statsBar = new int[] {R.drawable.bar10, R.drawable.bar9, R.drawable.bar8, R.drawable.bar7, R.drawable.bar6, R.drawable.bar5, R.drawable.bar4, R.drawable.bar3, R.drawable.bar2, R.drawable.bar  };
        
        // Shares the furniture arrays held by InitializeRoomContents; the saved bedroom_* indices
        // select from them below.
        wallpaper = InitializeRoomContents.wallpaper;
        bed = InitializeRoomContents.bed;
        floor = InitializeRoomContents.floor;
        window = InitializeRoomContents.window;
        dresser = InitializeRoomContents.dresser;
        sky = InitializeRoomContents.sky;
        
        Button chat = (Button) findViewById(R.id.chat);
        Button help = (Button) findViewById(R.id.help);
        Button save_and_exit = (Button) findViewById(R.id.save_and_exit);
        Button edit_petball = (Button) findViewById(R.id.edit_petball);
        Button edit_room = (Button) findViewById(R.id.edit_room);
        // The button with id night_day opens the leaderboard dashboard in its listener below.
        Button openfeint = (Button) findViewById(R.id.night_day);
        final Button left_button = (Button) findViewById(R.id.left_button);
        final Button right_button = (Button) findViewById(R.id.right_button);

        intent = getIntent();
                
	    	skin = intent.getIntArrayExtra("skinArray");
			furandhair = intent.getIntArrayExtra("furandhairArray");
			eyes = intent.getIntArrayExtra("eyesArray");
			hats = intent.getIntArrayExtra("hatArray");
			misc = intent.getIntArrayExtra("miscArray");
			gender = intent.getIntArrayExtra("genderArray");
						
		  	SharedPreferences settings2 = getSharedPreferences(PREFS_NAME, 0);

		  	// The stored value "initializedchecks" is treated as no custom name; the label check
		  	// below falls back to the character_name string for it.
		  	name = settings2.getString("newName", name);
			petPoints = settings2.getInt("petPoints", 0);
			
			// Saved top-left corner of the pet, with 110, 100 when nothing is saved; exits store
			// getX/getY minus half the skin size, so these are corner values rather than centre
			// values.
			float petballX = settings2.getFloat("petballX", 110);
			float petballY = settings2.getFloat("petballY", 100);
			// Every stat defaults to 9 when nothing is saved.
			fatigue_Index = settings2.getInt("fatigue_index", 9);
			hunger_Index = settings2.getInt("hunger_index", 9);
			cleanliness_Index = settings2.getInt("cleanliness_index", 9);
			happiness_Index = settings2.getInt("happiness_index", 9);
			bathroom_Index = settings2.getInt("bathroom_index", 9);
			hats_Index = settings2.getInt("hats_index", 0);
			misc_Index = settings2.getInt("misc_index", 0);
			gender_Index = settings2.getInt("gender_index", 0);
			skin_Index = settings2.getInt("skin_index", 0);
			furandhair_Index = settings2.getInt("furandhair_index", 0);
			eyes_Index = settings2.getInt("eyes_index", 0);
			// Defaults to daytime, so a first launch at night shifts the sky indices once in
			// checkTimeOfDay.
			isDaytime = settings2.getBoolean("isDaytime", true);
			
			// Furniture and sky selections default to the first entry of each array.
			sky_Index = settings2.getInt("bedroom_sky_index", 0);
			wallpaper_Index = settings2.getInt("bedroom_wallpaper_index", 0);
			floor_Index = settings2.getInt("bedroom_floor_index", 0);
			bed_Index = settings2.getInt("bedroom_bed_index", 0);
			window_Index = settings2.getInt("bedroom_window_index", 0);
			dresser_Index = settings2.getInt("bedroom_dresser_index", 0);

			// Each bar reads its index again from preferences rather than the field just loaded;
			// both give the same value here.
			hungerView = (ImageView) findViewById(R.id.hunger_bar);
			hungerView.setImageResource(statsBar[settings2.getInt("hunger_index", 9)]);
	    	  	
			happinessView = (ImageView) findViewById(R.id.happiness_bar);
			happinessView.setImageResource(statsBar[settings2.getInt("happiness_index", 9)]);
	    	  	
			cleanlinessView = (ImageView) findViewById(R.id.cleanliness_bar);
			cleanlinessView.setImageResource(statsBar[settings2.getInt("cleanliness_index", 9)]);
			
			bathroomView = (ImageView) findViewById(R.id.bathroom_bar);
			bathroomView.setImageResource(statsBar[settings2.getInt("bathroom_index", 9)]);

			fatigueView = (ImageView) findViewById(R.id.fatigue_bar);
			fatigueView.setImageResource(statsBar[settings2.getInt("fatigue_index", 9)]);

			wallpaperImage = (ImageView) findViewById(R.id.wallpaper);
			wallpaperImage.setImageResource(wallpaper[settings2.getInt("bedroom_wallpaper_index", 0)]);
			
			floorImage = (ImageView) findViewById(R.id.floor);
			floorImage.setImageResource(floor[settings2.getInt("bedroom_floor_index", 0)]);

			windowImage = (ImageView) findViewById(R.id.window);
			windowImage.setImageResource(window[settings2.getInt("bedroom_window_index", 0)]);

			skyImage = (ImageView) findViewById(R.id.sky);
			skyImage.setImageResource(sky[settings2.getInt("bedroom_sky_index", 0)]);

			dresserImage = (ImageView) findViewById(R.id.dresser);
			dresserImage.setImageResource(dresser[settings2.getInt("bedroom_dresser_index", 0)]);

			bedImage = (ImageView) findViewById(R.id.bed);
			bedImage.setImageResource(bed[settings2.getInt("bedroom_bed_index", 0)]);

			points = (TextView) findViewById(R.id.points);
			points.setText(Integer.toString(petPoints));
			
			character_name = (TextView) findViewById(R.id.name);
			// Shows the chosen name unless it is the "initializedchecks" value, which shows the
			// character_name string resource instead.
			if(!name.equals("initializedchecks")){
				character_name.setText(name);
			} else{
				character_name.setText(R.string.character_name);
			}
					
			//extra padding on taller screens
			Display d = getWindowManager().getDefaultDisplay(); 
			int height = d.getHeight();
			// Screens 569 px tall or more get 20 px above and 35 px below the name.
			if(height >= 569){
				character_name.setPadding(0, 20, 0, 35);
			}
					
			// payedBill defaults to true; only when it is false does the vet check start, with its
			// first check a minute from now.
			boolean payedBill = settings2.getBoolean("payedBill", true);
			if (payedBill == false) {
				VetHandler.removeCallbacks(VetRunnable);
				VetHandler.postDelayed(VetRunnable, 60000);
			}
			
			// A stat already at 0 gets no decay timer; the others tick first 3 s from now. Calling
			// removeCallbacks before postDelayed keeps at most one pending copy of each runnable.
			if (cleanliness_Index != 0) {
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				CleanlinessHandler.postDelayed(CleanlinessRunnable, 3000);
			}
			
			if (happiness_Index != 0) {
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HappinessHandler.postDelayed(HappinessRunnable, 3000);
			}
			
			if (hunger_Index != 0) {
				HungerHandler.removeCallbacks(HungerRunnable);
				HungerHandler.postDelayed(HungerRunnable, 3000);
			}

			if (fatigue_Index != 0) {
				FatigueHandler.removeCallbacks(FatigueRunnable);
				FatigueHandler.postDelayed(FatigueRunnable, 3000);
			}
			
			if (bathroom_Index != 0) {
				BathroomHandler.removeCallbacks(BathroomRunnable);
				BathroomHandler.postDelayed(BathroomRunnable, 3000);
			}
			
			// First blink 5 s after opening, idle-bounce countdown ticking every second.
			EyesAnimHandler.removeCallbacks(EyesAnim);
			EyesAnimHandler.postDelayed(EyesAnim, 5000);

			PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
			PetBallJumpCountdownHandler.postDelayed(PetBallJumpCountdown, 1000);

		// Passed to PetBall with the saved position; onDraw draws every layer through it.
		translate = new Matrix();

        Context mContext;	    	
		mContext = getApplicationContext();

		// Each layer comes from its intent array at the saved index, so a saved index past the end
		// of an array throws here.
		skinB = BitmapFactory.decodeResource(getResources(), skin[skin_Index]);
		furB = BitmapFactory.decodeResource(getResources(), furandhair[furandhair_Index]);
		eyesB = BitmapFactory.decodeResource(getResources(), eyes[eyes_Index]);
		miscB = BitmapFactory.decodeResource(getResources(), misc[misc_Index]);
		hatsB = BitmapFactory.decodeResource(getResources(), hats[hats_Index]);

		petball = new PetBall(skinB, furB, eyesB, hatsB, miscB, petballX, petballY, translate, mContext);
		
    	// Must run after skyImage and sky are set above, since it finishes by setting skyImage
    	// from the possibly shifted index.
    	checkTimeOfDay();

		Button downloadfull = (Button) findViewById(R.id.downloadfull);
		// Posts a check-in message using the custom name when one is set, otherwise a generic
		// message.
		downloadfull.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				if(!name.equals("initializedchecks")){
					HeyzapLib.checkin(Bedroom.this.getBaseContext(), name + " just went to sleep!");
				}
				else{
					HeyzapLib.checkin(Bedroom.this.getBaseContext(), "My PetBall just went to sleep!");
				}
			}
			
		});

		
		// Restarts the idle countdown and opens Social without finishing, so this room and its
		// stat timers keep running underneath.
		chat.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpCountdownHandler.postDelayed(PetBallJumpCountdown, 1000);    					

				Intent newintent = new Intent(Bedroom.this, Social.class);
				startActivity(newintent);
			}
		});

		// Reads the lifetime counters, where a missing totalPetCoins falls back to the current
		// petPoints and a missing balance to 200, pushes them with updateOF, then opens the
		// dashboard.
		openfeint.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				SharedPreferences settings2 = getSharedPreferences(PREFS_NAME, 0);

			
				int totalPetCoins = settings2.getInt("totalPetCoins", petPoints);
				int totalJumps = settings2.getInt("totalJumps", 0);
				int goldMedals = settings2.getInt("goldMedals", 0);
				int storePetPoints = settings2.getInt("petPoints", 200);
				int vetCount = settings2.getInt("vetCount", 0);

				
				updateOF(totalPetCoins, totalJumps, goldMedals, storePetPoints, vetCount);
    			Dashboard.open();
			}
			
		});

    	// Leaving for Bathroom: every timer is cancelled first so none fires on the finished room,
    	// then the pet's corner is saved and the look arrays are forwarded under the same keys
    	// this screen reads in onCreate.
    	right_button.setOnClickListener(new View.OnClickListener() {
     
	      	public void onClick(View v) {
	      		PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
	      		PetBallJumpHandler.removeCallbacks(PetBallJump);

	      		VetHandler.removeCallbacks(VetRunnable);
	      		
	      		FatigueAnimHandler.removeCallbacks(FatigueAnim);
	      		EyesAnimHandler.removeCallbacks(EyesAnim);
	      		
	      		CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
	      		HappinessHandler.removeCallbacks(HappinessRunnable);
	      		HungerHandler.removeCallbacks(HungerRunnable);
	      		FatigueHandler.removeCallbacks(FatigueRunnable);
	      		BathroomHandler.removeCallbacks(BathroomRunnable);
	      		RaiseFatigue.removeCallbacks(RaiseFatigueRunnable);

				SharedPreferences settings2 = getSharedPreferences(PREFS_NAME, 0);
				Editor editor = settings2.edit();
				// petball X/Y is the centre of the skin, so subtracting half its size stores the
				// corner; a centre of (140, 130) with a 60×60 skin saves (110, 100).
				editor.putFloat("petballX", petball.getX() - petball.getskin().getWidth()/2);
				editor.putFloat("petballY", petball.getY() - petball.getskin().getHeight()/2);
				editor.commit();

	      		Intent newintent = new Intent(Bedroom.this, Bathroom.class);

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

    	// Same cancel-save-forward sequence as the right button, but the next screen is Hall.
    	left_button.setOnClickListener(new View.OnClickListener() {
            
        	public void onClick(View v) {
	      		PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
	      		PetBallJumpHandler.removeCallbacks(PetBallJump);

	      		VetHandler.removeCallbacks(VetRunnable);
	      		
	      		FatigueAnimHandler.removeCallbacks(FatigueAnim);
	      		EyesAnimHandler.removeCallbacks(EyesAnim);
	      		
	      		CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
	      		HappinessHandler.removeCallbacks(HappinessRunnable);
	      		HungerHandler.removeCallbacks(HungerRunnable);
	      		FatigueHandler.removeCallbacks(FatigueRunnable);
	      		BathroomHandler.removeCallbacks(BathroomRunnable);
	      		RaiseFatigue.removeCallbacks(RaiseFatigueRunnable);

				SharedPreferences settings2 = getSharedPreferences(PREFS_NAME, 0);
				Editor editor = settings2.edit();
				editor.putFloat("petballX", petball.getX() - petball.getskin().getWidth()/2);
				editor.putFloat("petballY", petball.getY() - petball.getskin().getHeight()/2);
				editor.commit();

            	Intent newintent = new Intent(Bedroom.this, Hall.class);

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
    	
    	// Besides the look arrays, sends the five furniture arrays and their current indices as
    	// roomArray1 to roomArray5 in the order wallpaper, window, bed, floor, dresser, plus this
    	// room's name in current_Room.
    	edit_room.setOnClickListener(new View.OnClickListener() {
        	      
      		public void onClick(View v) {

      			PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
	      		PetBallJumpHandler.removeCallbacks(PetBallJump);

	      		VetHandler.removeCallbacks(VetRunnable);
	      		
	      		FatigueAnimHandler.removeCallbacks(FatigueAnim);
	      		EyesAnimHandler.removeCallbacks(EyesAnim);
	      		
	      		CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
	      		HappinessHandler.removeCallbacks(HappinessRunnable);
	      		HungerHandler.removeCallbacks(HungerRunnable);
	      		FatigueHandler.removeCallbacks(FatigueRunnable);
	      		BathroomHandler.removeCallbacks(BathroomRunnable);
	      		RaiseFatigue.removeCallbacks(RaiseFatigueRunnable);

				SharedPreferences settings2 = getSharedPreferences(PREFS_NAME, 0);
				Editor editor = settings2.edit();
				editor.putFloat("petballX", petball.getX() - petball.getskin().getWidth()/2);
				editor.putFloat("petballY", petball.getY() - petball.getskin().getHeight()/2);
				editor.commit();

      			Intent newintent = new Intent(Bedroom.this, EditRoom.class);
      			
		   		newintent.putExtra("current_Room", "Bedroom");
				
				newintent.putExtra("roomArray1", wallpaper);
				newintent.putExtra("roomArray2", window);
				newintent.putExtra("roomArray3", bed);
				newintent.putExtra("roomArray4", floor);
				newintent.putExtra("roomArray5", dresser);
				
				newintent.putExtra("roomArray1_Index", wallpaper_Index);
				newintent.putExtra("roomArray2_Index", window_Index);
				newintent.putExtra("roomArray3_Index", bed_Index);
				newintent.putExtra("roomArray4_Index", floor_Index);
				newintent.putExtra("roomArray5_Index", dresser_Index);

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
    	
    	// Sets firstTime and opens Begin; unlike the room moves, it forwards no look arrays.
    	edit_petball.setOnClickListener(new View.OnClickListener() {
          
      		public void onClick(View v) {

      			PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
	      		PetBallJumpHandler.removeCallbacks(PetBallJump);

	      		VetHandler.removeCallbacks(VetRunnable);
	      		
	      		FatigueAnimHandler.removeCallbacks(FatigueAnim);
	      		EyesAnimHandler.removeCallbacks(EyesAnim);
	      		
	      		CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
	      		HappinessHandler.removeCallbacks(HappinessRunnable);
	      		HungerHandler.removeCallbacks(HungerRunnable);
	      		FatigueHandler.removeCallbacks(FatigueRunnable);
	      		BathroomHandler.removeCallbacks(BathroomRunnable);
	      		RaiseFatigue.removeCallbacks(RaiseFatigueRunnable);

				SharedPreferences settings2 = getSharedPreferences(PREFS_NAME, 0);
				Editor editor = settings2.edit();
		    	editor.putBoolean("firstTime", true); //mark as first time for the Begin screen
				editor.putFloat("petballX", petball.getX() - petball.getskin().getWidth()/2);
				editor.putFloat("petballY", petball.getY() - petball.getskin().getHeight()/2);
				editor.commit();

      			Intent newintent = new Intent(Bedroom.this, Begin.class);
	      		startActivity(newintent);
			    finish();
      		}
			
    	});
    	
        // Among the buttons, only this one also writes petPoints; it finishes without starting
        // another screen.
        save_and_exit.setOnClickListener(new View.OnClickListener() {
         	
        	public void onClick(View v) {
        		
        		PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
	      		PetBallJumpHandler.removeCallbacks(PetBallJump);

	      		VetHandler.removeCallbacks(VetRunnable);
	      		
	      		FatigueAnimHandler.removeCallbacks(FatigueAnim);
	      		EyesAnimHandler.removeCallbacks(EyesAnim);
	      		
	      		CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
	      		HappinessHandler.removeCallbacks(HappinessRunnable);
	      		HungerHandler.removeCallbacks(HungerRunnable);
	      		FatigueHandler.removeCallbacks(FatigueRunnable);
	      		BathroomHandler.removeCallbacks(BathroomRunnable);
	      		RaiseFatigue.removeCallbacks(RaiseFatigueRunnable);

        		SharedPreferences settings2 = getSharedPreferences(PREFS_NAME, 0);
	      	  	SharedPreferences.Editor editor = settings2.edit();
	      		editor.putInt("petPoints", petPoints);
				editor.putFloat("petballX", petball.getX() - petball.getskin().getWidth()/2);
				editor.putFloat("petballY", petball.getY() - petball.getskin().getHeight()/2);
	      		editor.commit();
	      		
	   			finish();
        	}

        });

        // Same cancel-save-forward sequence, leading to Help.
        help.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		
        		PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
	      		PetBallJumpHandler.removeCallbacks(PetBallJump);

	      		VetHandler.removeCallbacks(VetRunnable);
	      		
	      		FatigueAnimHandler.removeCallbacks(FatigueAnim);
	      		EyesAnimHandler.removeCallbacks(EyesAnim);
	      		
	      		CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
	      		HappinessHandler.removeCallbacks(HappinessRunnable);
	      		HungerHandler.removeCallbacks(HungerRunnable);
	      		FatigueHandler.removeCallbacks(FatigueRunnable);
	      		BathroomHandler.removeCallbacks(BathroomRunnable);
	      		RaiseFatigue.removeCallbacks(RaiseFatigueRunnable);

				SharedPreferences settings2 = getSharedPreferences(PREFS_NAME, 0);
				Editor editor = settings2.edit();
				editor.putFloat("petballX", petball.getX() - petball.getskin().getWidth()/2);
				editor.putFloat("petballY", petball.getY() - petball.getskin().getHeight()/2);
				editor.commit();

				Intent newintent = new Intent(Bedroom.this, Help.class);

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
 
    }

    /**
     * Checks once a minute, using the saved indices rather than the fields, whether all five stats
     * are 0. If so it stops the decay and blink timers, saves the corner position and moves to
     * Veterinarian with the look arrays; otherwise it re-posts itself for another 60 s.
     */
    private Runnable VetRunnable = new Runnable() {
    	   public void run()
    	   {
    		   SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
    		   if(settings.getInt("cleanliness_index", 9) == 0 && settings.getInt("happiness_index", 9) == 0 && settings.getInt("hunger_index", 9) == 0 && settings.getInt("fatigue_index", 9) == 0 && settings.getInt("bathroom_index", 9) == 0){
    			   
    			   //stop countdowns here
    			   VetHandler.removeCallbacks(VetRunnable);
    			   EyesAnimHandler.removeCallbacks(EyesAnim);
    			   
    			   CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
    			   HappinessHandler.removeCallbacks(HappinessRunnable);
    			   HungerHandler.removeCallbacks(HungerRunnable);
    			   FatigueHandler.removeCallbacks(FatigueRunnable);
    			   BathroomHandler.removeCallbacks(BathroomRunnable);

    			    SharedPreferences.Editor editor = settings.edit();
	   				editor.putFloat("petballX", petball.getX() - petball.getskin().getWidth()/2);
	   				editor.putFloat("petballY", petball.getY() - petball.getskin().getHeight()/2);
	   				editor.commit();

	   				Intent newintent = new Intent(Bedroom.this, Veterinarian.class);
    			   	newintent.putExtra("hatArray", hats);
	   				newintent.putExtra("miscArray", misc);
	   				newintent.putExtra("genderArray", gender);
	   				newintent.putExtra("skinArray", skin);
	   				newintent.putExtra("furandhairArray", furandhair);	    
	   				newintent.putExtra("eyesArray", eyes);
	   				startActivity(newintent);
	    			finish();
	      		
	      		
    		   }
    		   else{
    			   VetHandler.postDelayed(this, 60000);
    		   }
    	      
    	   }
    };
    
    /**
     * Decay tick every 3 s: the counter starts at 85 when nothing is saved and drops by 0.5 per
     * tick. Each time it sits exactly on a multiple of 10 from 80 down to 10, or on 0, the index
     * drops by one. From 85 that makes 9 drops, taking the index from 9 to 0 after 170 ticks,
     * about 8.5 minutes.
     */
    private Runnable CleanlinessRunnable = new Runnable() {
 	   public void run()
 	   {
		    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		    int curInd = settings.getInt("cleanliness_index", 9);
			float cleanlinessMinutes = settings.getFloat("cleanlinessMinutes", 85);
			
			// Exact float comparison works because the counter only moves by 0.5 or 30, which
			// float holds exactly; from 85 it takes ten ticks to land on 80.
			if(cleanlinessMinutes == 10 || cleanlinessMinutes == 20 || cleanlinessMinutes == 30 || cleanlinessMinutes == 40 || cleanlinessMinutes == 50 || cleanlinessMinutes == 60 || cleanlinessMinutes == 70 || cleanlinessMinutes == 80){
				
	   			  SharedPreferences.Editor editor = settings.edit();
	   			  // curInd was read before the commit, so the new index is one below the saved
	   			  // one.
	   			  editor.putInt("cleanliness_index", curInd-1);
	   			  editor.putFloat("cleanlinessMinutes", (float) (cleanlinessMinutes-0.5));

	 	   		  editor.commit();

		   		  // The bar index is read back after commit, so it shows the value just written.
		   		  cleanlinessView.setImageResource(statsBar[settings.getInt("cleanliness_index", 9)]);

		   		  CleanlinessHandler.postDelayed(this, 3000);
				
			}
			else{ //still subtract minutes but don't refresh bar
				SharedPreferences.Editor editor = settings.edit();
	  			editor.putFloat("cleanlinessMinutes", (float) (cleanlinessMinutes-0.5));

	   			editor.commit();

				CleanlinessHandler.postDelayed(this, 3000);
			}
			// At 0 the else branch above has already posted the next tick; the removeCallbacks
			// here cancels it, so this order is what ends the timer, leaving the counter at -0.5.
			if(cleanlinessMinutes == 0){
	   			SharedPreferences.Editor editor = settings.edit();
				editor.putInt("cleanliness_index", curInd-1);

				editor.commit();
				
				cleanlinessView.setImageResource(statsBar[settings.getInt("cleanliness_index", 9)]);

				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
			}
 	   }
    };
    
    /**
     * Same schedule as cleanliness: counter from 85, a drop at each multiple of 10 from 80 to 10
     * and at 0, 9 drops over about 8.5 minutes.
     */
    private Runnable HappinessRunnable = new Runnable() {
  	   public void run()
  	   {
		    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		    int curInd = settings.getInt("happiness_index", 9);
			float happinessMinutes = settings.getFloat("happinessMinutes", 85);
			
			if(happinessMinutes == 10 || happinessMinutes == 20 || happinessMinutes == 30 || happinessMinutes == 40 || happinessMinutes == 50 || happinessMinutes == 60 || happinessMinutes == 70 || happinessMinutes == 80){
				
	   			  SharedPreferences.Editor editor = settings.edit();
	   			  editor.putInt("happiness_index", curInd-1);
	   			  editor.putFloat("happinessMinutes", (float) (happinessMinutes-0.5));

	 	   		  editor.commit();

		   		  happinessView.setImageResource(statsBar[settings.getInt("happiness_index", 9)]);

		   		  HappinessHandler.postDelayed(this, 3000);
				
			}
			else{ //still subtract minutes but don't refresh bar
				SharedPreferences.Editor editor = settings.edit();
	  			editor.putFloat("happinessMinutes", (float) (happinessMinutes-0.5));

	   			editor.commit();

				HappinessHandler.postDelayed(this, 3000);
			}
			if(happinessMinutes == 0){
	   			SharedPreferences.Editor editor = settings.edit();
				editor.putInt("happiness_index", curInd-1);

				editor.commit();
				
				happinessView.setImageResource(statsBar[settings.getInt("happiness_index", 9)]);

				HappinessHandler.removeCallbacks(HappinessRunnable);
			}
  	   }
    };
    
    /**
     * Slower schedule: counter from 130, a drop at each multiple of 15 from 120 to 15 and at 0.
     * The first drop comes after 20 ticks (60 s), and the whole run takes 260 ticks, 13 minutes.
     */
    private Runnable HungerRunnable = new Runnable() {
   	   public void run()
   	   {
		    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		    int curInd = settings.getInt("hunger_index", 9);
			float hungerMinutes = settings.getFloat("hungerMinutes", 130);
			
			if(hungerMinutes == 15 || hungerMinutes == 30 || hungerMinutes == 45 || hungerMinutes == 60 || hungerMinutes == 75 || hungerMinutes == 90 || hungerMinutes == 105 || hungerMinutes == 120){
				
	   			  SharedPreferences.Editor editor = settings.edit();
	   			  editor.putInt("hunger_index", curInd-1);
	   			  editor.putFloat("hungerMinutes", (float) (hungerMinutes-0.5));

	 	   		  editor.commit();

		   		  hungerView.setImageResource(statsBar[settings.getInt("hunger_index", 9)]);

		   		  HungerHandler.postDelayed(this, 3000);
				
			}
			else{ //still subtract minutes but don't refresh bar
				SharedPreferences.Editor editor = settings.edit();
	  			editor.putFloat("hungerMinutes", (float) (hungerMinutes-0.5));

	   			editor.commit();

				HungerHandler.postDelayed(this, 3000);
			}
			if(hungerMinutes == 0){
	   			SharedPreferences.Editor editor = settings.edit();
				editor.putInt("hunger_index", curInd-1);

				editor.commit();
				
				hungerView.setImageResource(statsBar[settings.getInt("hunger_index", 9)]);

				HungerHandler.removeCallbacks(HungerRunnable);
			}
   	   }
    };
    
    /**
     * Slowest schedule: counter from 265, a drop at each multiple of 30 from 240 to 30 and at 0.
     * The first drop comes after 50 ticks, and the run takes 530 ticks, about 26.5 minutes;
     * RaiseFatigueRunnable can push the counter back up.
     */
    private Runnable FatigueRunnable = new Runnable() {
     	   public void run()
     	   {
  		    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
  		    int curInd = settings.getInt("fatigue_index", 9);
  			float fatigueMinutes = settings.getFloat("fatigueMinutes", 265);
  			
  			if(fatigueMinutes == 30 || fatigueMinutes == 60 || fatigueMinutes == 90 || fatigueMinutes == 120 || fatigueMinutes == 150 || fatigueMinutes == 180 || fatigueMinutes == 210 || fatigueMinutes == 240){
  				
  	   			  SharedPreferences.Editor editor = settings.edit();
  	   			  editor.putInt("fatigue_index", curInd-1);
  	   			  editor.putFloat("fatigueMinutes", (float) (fatigueMinutes-0.5));

  	 	   		  editor.commit();

  		   		  fatigueView.setImageResource(statsBar[settings.getInt("fatigue_index", 9)]);

  		   		  FatigueHandler.postDelayed(this, 3000);
  				
  			}
  			else{ //still subtract minutes but don't refresh bar
  				SharedPreferences.Editor editor = settings.edit();
  	  			editor.putFloat("fatigueMinutes", (float) (fatigueMinutes-0.5));

  	   			editor.commit();

  				FatigueHandler.postDelayed(this, 3000);
  			}
  			if(fatigueMinutes == 0){
  	   			SharedPreferences.Editor editor = settings.edit();
  				editor.putInt("fatigue_index", curInd-1);

  				editor.commit();
  				
  				fatigueView.setImageResource(statsBar[settings.getInt("fatigue_index", 9)]);

  				FatigueHandler.removeCallbacks(FatigueRunnable);
  			}
     	   }
      };
      
      /**
       * Fastest schedule: counter from 45, a drop at each multiple of 5 from 40 to 5 and at 0. The
       * first drop comes after 10 ticks (30 s), and the run takes 90 ticks, 4.5 minutes.
       */
      private Runnable BathroomRunnable = new Runnable() {
       	   public void run()
       	   {
    		    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
    		    int curInd = settings.getInt("bathroom_index", 9);
    			float bathroomMinutes = settings.getFloat("bathroomMinutes", 45);
    			
    			if(bathroomMinutes == 5 || bathroomMinutes == 10 || bathroomMinutes == 15 || bathroomMinutes == 20 || bathroomMinutes == 25 || bathroomMinutes == 30 || bathroomMinutes == 35 || bathroomMinutes == 40){
    				
    	   			  SharedPreferences.Editor editor = settings.edit();
    	   			  editor.putInt("bathroom_index", curInd-1);
    	   			  editor.putFloat("bathroomMinutes", (float) (bathroomMinutes-0.5));

    	 	   		  editor.commit();

    		   		  bathroomView.setImageResource(statsBar[settings.getInt("bathroom_index", 9)]);

    		   		  BathroomHandler.postDelayed(this, 3000);
    				
    			}
    			else{ //still subtract minutes but don't refresh bar
    				SharedPreferences.Editor editor = settings.edit();
    	  			editor.putFloat("bathroomMinutes", (float) (bathroomMinutes-0.5));

    	   			editor.commit();

    				BathroomHandler.postDelayed(this, 3000);
    			}
    			if(bathroomMinutes == 0){
    	   			SharedPreferences.Editor editor = settings.edit();
    				editor.putInt("bathroom_index", curInd-1);

    				editor.commit();
    				
    				bathroomView.setImageResource(statsBar[settings.getInt("bathroom_index", 9)]);

    				BathroomHandler.removeCallbacks(BathroomRunnable);
    			}
       	   }
        };
    
        /**
         * Runs once a second while the pet sits in the resting area, and pauses fatigue decay and
         * blinking. While fatigue is below 9, a tick raises fatigue by one, adds one 30-minute band
         * to its counter and adds 40 to petPoints and totalPetCoins. The final tick that finds
         * fatigue at 9 pays nothing.
         */
        private Runnable RaiseFatigueRunnable = new Runnable() {
           public void run()
           {
        	   // Removed on every tick, so decay and blinking stay paused for as long as the
        	   // refill runs.
        	   FatigueHandler.removeCallbacks(FatigueRunnable);
        	   EyesAnimHandler.removeCallbacks(EyesAnim);
        	   
	   		   SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	   		   int curInd = settings.getInt("fatigue_index", 9);
	   		   float fatigueMinutes = settings.getFloat("fatigueMinutes", 265);

	      	   // Reads the saved index, so the refill keeps ticking each second until the saved
	      	   // fatigue reaches 9.
	      	   if(settings.getInt("fatigue_index", 9) != 9){
	   		   petPoints = settings.getInt("petPoints", 0);
	   		   petPoints += 40;
	   		   int totalPetCoins = settings.getInt("totalPetCoins", 0);
	   		   totalPetCoins += 40;

    		   SharedPreferences.Editor editor2 = settings.edit();
    		   editor2.putInt("totalPetCoins", totalPetCoins);
    		   editor2.commit();
    		   
		   		   SharedPreferences.Editor editor = settings.edit();
		   		   editor.putInt("fatigue_index", curInd+1);
		   		   // Adding 30 lifts the counter by one fatigue band and keeps its offset from the
		   		   // 30-step marks: 119.5 after the drop at 120 becomes 149.5, so decay lowers the
		   		   // index again when it returns to 120.
		   		   editor.putFloat("fatigueMinutes", (float) (fatigueMinutes+30));
		   		   editor.putInt("petPoints", petPoints);
		   		   editor.commit();

		   		   fatigueView.setImageResource(statsBar[settings.getInt("fatigue_index", 9)]);

		    	   // Next refill tick in 1 s, then the new balance is shown.
		    	   RaiseFatigue.postDelayed(this, 1000);
		    	   points.setText(Integer.toString(petPoints));
	      	   }
	      	   else {
		   		   // Fatigue is full: decay restarts in 3 s, the sleep overlay stops, the eye and
		   		   // overlay frames return to 0 and blinking resumes in 5 s; the redraw removes
		   		   // the overlay.
		   		   raising = false;
		   		   fatigueView.setImageResource(statsBar[settings.getInt("fatigue_index", 9)]);
		    	   RaiseFatigue.removeCallbacks(RaiseFatigueRunnable);
		    	   FatigueHandler.postDelayed(FatigueRunnable, 3000);

	        	   FatigueAnimHandler.removeCallbacks(FatigueAnim);
	        	   eyesAnim_Index = 0;
	        	   animsleep_Index = 0;
		   		   EyesAnimHandler.postDelayed(EyesAnim, 5000);
	        	   image.refreshCanvas();
	      	   }
     	   
           }
        };
        
    	public int gender_Index;
      	public int misc_Index;
        public int hats_Index;

        /**
         * Blink cycle: advances eyesAnim_Index one frame per pass with a zero delay, so the 23
         * frames run as fast as the main thread allows, then resets to 0 and waits 5 s. Each step
         * redraws.
         */
        private Runnable EyesAnim = new Runnable() {
 	   public void run()
 	   {
		   
 		  if (eyesAnim_Index == 23){
 			  eyesAnim_Index = 0;
 	 		  EyesAnimHandler.postDelayed(this, 5000);
 	 		  image.refreshCanvas();
		  }
		  else {
			  eyesAnim_Index++;
	 		  EyesAnimHandler.postDelayed(this, 0);
	 		  image.refreshCanvas();
 		  }
			
 	   }
     };

     /**
      * The first step moves the overlay from 0 to 1; after that it alternates between frames 1 and
      * 2 every 500 ms until its callbacks are removed.
      */
     private Runnable FatigueAnim = new Runnable() {
  	   public void run()
  	   {
  		  if (animsleep_Index == 2){
  			  animsleep_Index = 1;
  	 		  FatigueAnimHandler.postDelayed(this, 500);
  	 		  image.refreshCanvas();
		  }
		  else {
			  animsleep_Index++;
			  FatigueAnimHandler.postDelayed(this, 500);
			  image.refreshCanvas();
  		  }
  	   }
     };

        /**
         * Idle bounce on the matrix only; the stored centre does not move. Counter 1 to 5 lifts
         * 1.15 px per frame and counter 6 to 10 lowers it, so each loop from 1 to 10 ends at its
         * starting height; at 10 the counter goes to 0 and the increment makes it 1.
         */
        private Runnable PetBallJump = new Runnable() {
   		   public void run()
   		   {
   			   if (petballAnimCounter <= 5){
   			  	   translate.postTranslate(0, -1.15f);
   			   }
   			   else if (petballAnimCounter >= 6 && petballAnimCounter <= 9){
   			  	   translate.postTranslate(0, 1.15f);
   			   }
   			   
   			   if (petballAnimCounter == 10){
   			  	   translate.postTranslate(0, 1.15f);
   				   petballAnimCounter = 0;
   			   }
   			   petballAnimCounter++;
   			   
   			   image.refreshCanvas();
   	    	   // Re-posts with no delay, so the bounce runs until onDown, onScroll, a double tap,
   	    	   // an exit or onDestroy removes it.
   	    	   PetBallJumpHandler.postDelayed(this, 0);
       	   
   		   }
     };

     /**
      * Runs every second for the life of the room. jumpcount only advances while not bouncing;
      * when it equals exactly 10 and no refill runs, the bounce starts and the count resets, so an
      * untouched pet starts bouncing about 10 s after the last press.
      */
     private Runnable PetBallJumpCountdown = new Runnable() {
    	   public void run()
    	   {
    		   if (!jumping){
    			   jumpcount++;
    		   }
        		    
    		   if (jumpcount == 10 && !jumping && !raising){
	    		  	   jumping = true;
		    		   jumpcount = 0;
		    		   PetBallJumpHandler.postDelayed(PetBallJump, 0);
		    	   }
		   PetBallJumpCountdownHandler.postDelayed(this, 1000);
    	   
    	   }
      };

     /**
      * Tap hop: three frames up by 5.55 px (counter 0 to 2), then three down (3, 4 and the final
      * 5), 16.65 px each way, so the pet lands where it started; the last frame resets the counter
      * and stops.
      */
     private Runnable ForceJump = new Runnable() {
    	   public void run()
    	   {
    		   if (forceAnimCounter <= 2){
    			  	   translate.postTranslate(0, -5.55f);
    				   forceAnimCounter++;
        			   image.refreshCanvas();
             	   	   ForceJumpHandler.postDelayed(this, 0);
    			   }
    			   else if (forceAnimCounter >= 3 && forceAnimCounter <= 4){
    			  	   translate.postTranslate(0, 5.55f);
    				   forceAnimCounter++;
        			   image.refreshCanvas();
                	   ForceJumpHandler.postDelayed(this, 0);
    			   }
    			   else if (forceAnimCounter == 5){
    			  	   translate.postTranslate(0, 5.55f);
    			  	   forceAnimCounter = 0;
    				   image.refreshCanvas();
    		    	   ForceJumpHandler.removeCallbacks(ForceJump);
    			   }
    	   }
     };
     
     /**
      * Six 60° rotations about the pet's centre, 360° in all, so the pet ends facing as it began;
      * the counter ranges mirror ForceJump, and the last frame resets the counter and stops.
      */
     private Runnable ForceRotate = new Runnable() {
    	   public void run()
    	   {
    		   if (forceAnimCounter <= 2){
    			  	   translate.postRotate(60, petball.getX(), petball.getY());
    				   forceAnimCounter++;
        			   image.refreshCanvas();
             	   	   ForceRotateHandler.postDelayed(this, 0);
    			   }
    			   else if (forceAnimCounter >= 3 && forceAnimCounter <= 4){
    			  	   translate.postRotate(60, petball.getX(), petball.getY());
    				   forceAnimCounter++;
        			   image.refreshCanvas();
                	   ForceRotateHandler.postDelayed(this, 0);
    			   }
    			   else if (forceAnimCounter == 5){
    			  	   translate.postRotate(60, petball.getX(), petball.getY());
    			  	   forceAnimCounter = 0;
    				   image.refreshCanvas();
    		    	   ForceRotateHandler.removeCallbacks(ForceRotate);
    			   }
    	   
    	   }
     };

	@Override
	public void onDestroy() {
		
		if (isBitmapFirstTime){
			isBitmapFirstTime = false;
		}
		else {
			tempgender.recycle();
			tempanimsleep.recycle();
		}
		petball.close();
		

		skinB.recycle();
		furB.recycle();
		eyesB.recycle();
		hatsB.recycle();
		miscB.recycle();
		
		jumpcount = 0;
		PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
		PetBallJumpHandler.removeCallbacks(PetBallJump);
		jumping = false;
		VetHandler.removeCallbacks(VetRunnable);
		FatigueAnimHandler.removeCallbacks(FatigueAnim);
		EyesAnimHandler.removeCallbacks(EyesAnim);
		RaiseFatigue.removeCallbacks(RaiseFatigueRunnable);
		CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
		HappinessHandler.removeCallbacks(HappinessRunnable);
		HungerHandler.removeCallbacks(HungerRunnable);
		FatigueHandler.removeCallbacks(FatigueRunnable);
		BathroomHandler.removeCallbacks(BathroomRunnable);
		super.onDestroy();
	}
		
	/**
	 * Returns true for the back key so it does nothing here; other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	return true;
	    }
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Day runs from hour 7 through 19 and night from 20 through 6. Only when the hour disagrees
	 * with the saved state does it shift the sky index of the bedroom, kitchen, hall and
	 * livingroom by 9, down for day and up for night, so each sky array keeps a night image 9
	 * entries after its day image; bedroom sky 2 with isDaytime true at 21:00 becomes 11.
	 */
	public void checkTimeOfDay() {
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
 	   	SharedPreferences.Editor editor = settings.edit();
 	   	
		Calendar calendar = new GregorianCalendar();
	    Date d = new Date();
	    calendar.setTime(d);
	    int time = calendar.get(Calendar.HOUR_OF_DAY);
		
	    if(time >= 7 && time <= 19 && !isDaytime) {
 		   	isDaytime = true;
 		   	editor.putBoolean("isDaytime", true);

			int temp = settings.getInt("bedroom_sky_index", 0);
			temp = temp - 9;
			editor.putInt("bedroom_sky_index", temp);
			temp = settings.getInt("kitchen_sky_index", 0);
			temp = temp - 9;
			editor.putInt("kitchen_sky_index", temp);
			temp = settings.getInt("hall_sky_index", 0);
			temp = temp - 9;
			editor.putInt("hall_sky_index", temp);
			temp = settings.getInt("livingroom_sky_index", 0);
			temp = temp - 9;
			editor.putInt("livingroom_sky_index", temp);
			
			editor.commit();
	    }
	    else if((time >= 20 || time <= 6) && isDaytime) {
 		   	isDaytime = false;
 		   	editor.putBoolean("isDaytime", false);

			int temp = settings.getInt("bedroom_sky_index", 0);
			temp = temp + 9;
			editor.putInt("bedroom_sky_index", temp);
			temp = settings.getInt("kitchen_sky_index", 0);
			temp = temp + 9;
			editor.putInt("kitchen_sky_index", temp);
			temp = settings.getInt("hall_sky_index", 0);
			temp = temp + 9;
			editor.putInt("hall_sky_index", temp);
			temp = settings.getInt("livingroom_sky_index", 0);
			temp = temp + 9;
			editor.putInt("livingroom_sky_index", temp);
			
			editor.commit();
	    }

		// Read back after any commit, so skyImage shows the shifted index, or the saved one when
		// nothing changed.
		sky_Index = settings.getInt("bedroom_sky_index", 0);
		skyImage.setImageResource(sky[sky_Index]);
    }
    
    /**
     * Full-size view that draws the pet and hands every touch to a GestureDetector wired to
     * GestureListener.
     */
    private class CharacterView extends View {
        private GestureDetector gestures = new GestureDetector( Bedroom.this, new GestureListener( this ) );
 
        public CharacterView(Context context) {
            super(context);
        }
 
        public boolean onTouchEvent( MotionEvent event ) {
            // Returns the detector's result; on a down event that is onDown's true, which keeps
            // the rest of the gesture coming to this view.
            return gestures.onTouchEvent( event );
        }
        
        /**
         * Draws the layers in order, each through translate: skin, fur and hair, eyes, hats, the
         * current eye frame, the sleep overlay and misc. The eye frame and overlay are decoded on
         * every draw, and the pair from the previous draw is recycled first, which the first draw
         * skips because none exists yet.
         */
        protected void onDraw(Canvas canvas){

    	    if (isBitmapFirstTime){
    	    	
    	    	isBitmapFirstTime = false;
    	    }
    	    else {
	  			tempgender.recycle();
	  			tempanimsleep.recycle();
    	    }
        	
        	canvas.drawBitmap(petball.getskin(), translate, null);
        	canvas.drawBitmap(petball.getfurandhair(), translate, null);
        	canvas.drawBitmap(petball.geteyes(), translate, null);
        	canvas.drawBitmap(petball.gethats(), translate, null);
        	
        	tempgender = BitmapFactory.decodeResource(getResources(), gender[eyesAnim_Index]);
       	
        	canvas.drawBitmap(tempgender, translate, null);

        	tempanimsleep = BitmapFactory.decodeResource(getResources(), animsleep[animsleep_Index]);
        	 
        	canvas.drawBitmap(tempanimsleep, translate, null);
        	 
        	canvas.drawBitmap(petball.getmisc(), translate, null);

        }
	     
	 	public void refreshCanvas(){
		   // Used by the runnables to request a redraw after they change translate or a frame
		   // index.
		   invalidate();

	 	}
	 	
	 	/**
	 	 * Centres the skin on (x, y) by setting the matrix to the top-left corner; a tap at (150,
	 	 * 100) with a 60×60 skin sets the translation to (120, 70) and drops any spin left in the
	 	 * matrix.
	 	 */
	 	public void resetLocation(float x, float y){
	 		petball.setX(x);
		   	petball.setY(y);
		   	float left = x - (petball.getskin().getWidth()/2);
	       	float top = y - (petball.getskin().getHeight()/2);
	       	translate.reset();
	       	translate.setTranslate(left, top);
		   	invalidate();
	 	}
        
	 	
		/**
		 * Moves the drawing and the stored centre by the same delta, then tests the new centre
		 * against the refill zone.
		 */
		public void onMove( float dx, float dy ) {
			SharedPreferences settings2 = getSharedPreferences(PREFS_NAME, 0);
			
			translate.postTranslate(dx, dy);
			petball.setX(petball.getX() + dx);
			petball.setY(petball.getY() + dy);

			invalidate();
			
	    	// Bounds are strict on all sides, and the saved fatigue must be below full; raising
	    	// stops the refill from restarting on every drag step inside the zone.
	    	if (petball.getX() > 70 && petball.getX() < 110 && petball.getY() < 150 && petball.getY() > 120 && settings2.getInt("fatigue_index", 9) != 9 && !raising){ //inside the resting area: start restoring fatigue
	    		RaiseFatigue.removeCallbacks(RaiseFatigueRunnable);
	    		RaiseFatigue.postDelayed(RaiseFatigueRunnable, 0);
	    		// Frame 13 of the gender array is shown while resting; RaiseFatigueRunnable
	    		// cancels the blink, so the frame stays.
	    		eyesAnim_Index = 13;
	    		
	    		FatigueAnimHandler.postDelayed(FatigueAnim, 0);

	      		raising = true;
	    	}
		}
	
	}
	
	/**
	 * Turns touches on CharacterView into moves, tricks and recentring, sharing the pet, matrix
	 * and timers with the activity.
	 */
	private class GestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
		public CharacterView view;
 
		public GestureListener( CharacterView view ) {
		    this.view = view;
		}
 
		/**
		 * Hit test against the skin rectangle around the centre: with centre (140, 130) and a
		 * 60×60 skin, a press at (115, 150) is inside. The reset after the if/else runs for every
		 * press, so any touch restarts the idle count and stops a bounce; returning true lets the
		 * detector keep delivering this gesture.
		 */
		public boolean onDown( MotionEvent e ) {
	    	if (e.getX() < petball.getX() - (petball.getskin().getWidth()/2) ||  e.getX() > petball.getX() + (petball.getskin().getWidth()/2)){
	    		touched = false;
			}
	    	else if (e.getY() < petball.getY() - (petball.getskin().getHeight()/2) ||  e.getY() > petball.getY() + (petball.getskin().getHeight()/2)){
	    		touched = false;	
	    	}
	    	else {
	    		touched = true;	
				jumpcount = 0;
				PetBallJumpHandler.removeCallbacks(PetBallJump);
			    jumping = false;

	    	}
	    	jumpcount = 0;
			PetBallJumpHandler.removeCallbacks(PetBallJump);
		    jumping = false;

		    return true;
		}
 
		public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
		    return true;
		}
 
		public void onLongPress( MotionEvent e ) {
		}
 
		/**
		 * distanceX and distanceY are the previous position minus the current one, so negating
		 * them makes the pet follow the finger.
		 */
		public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {
	    	boolean moved = false;
	    	
	    	jumpcount = 0;
			PetBallJumpHandler.removeCallbacks(PetBallJump);
		    jumping = false;
		    
		    boolean over = false;
		    
	    	// Uses the position before this step's move. Leaving the zone while raising stops the
	    	// refill and overlay, resumes blinking in 5 s, and restarts fatigue decay only after
	    	// 60 s.
	    	if( petball.getX() < 70 || petball.getX() > 110 || petball.getY() > 150 || petball.getY() < 120 ){
	    		over = true;
	    	}

	    	if (over && raising){
	    		FatigueAnimHandler.removeCallbacks(FatigueAnim);
	    		RaiseFatigue.removeCallbacks(RaiseFatigueRunnable);	    	         
	    		FatigueHandler.postDelayed(FatigueRunnable, 60000);
	    		eyesAnim_Index = 0;
	    		animsleep_Index = 0;
		   		EyesAnimHandler.postDelayed(EyesAnim, 5000);

    		   	raising = false;
	      	}
	    	
	    	// Inside 0..320 by 0..230 the drag applies as given. Once the centre reaches an edge,
	    	// that step ignores the finger and pulls the centre back just inside: y = 235 gives
	    	// onMove(0, -6) and lands at 229, and x = -3 gives onMove(4, 0) and lands at 1. The
	    	// branch order checks bottom, right, top, then left, correcting one axis per step.
	    	if (touched && (petball.getY() < 230 && petball.getY() > 0 && petball.getX() > 0 && petball.getX() < 320)) {
		   view.onMove(-distanceX, -distanceY);
		   moved = true;
	      }
	    	else if (touched && petball.getY() >= 230){
	    		view.onMove(0, -(petball.getY()-229));
	    		moved = true;
	      }
		  else if (touched && petball.getX() >= 320) {
		   view.onMove(-(petball.getX()-319), 0);
		   moved = true;
		  }
		  else if (touched && petball.getY() <= 0) {
			view.onMove(0, 1-petball.getY());
		   moved = true;
		  }
		  else if (touched && petball.getX() <= 0) {
			view.onMove(1-petball.getX(), 0);
		   moved = true;
		  }
		    // false when the press started off the pet, since nothing moved.
		    return moved;
		}
 
		public void onShowPress( MotionEvent e ) {
		}
 
		public boolean onSingleTapUp( MotionEvent e ) {
		    return true;
		}
 
		public boolean onDoubleTap( MotionEvent e ) {
	    	return true;
		}
 
		/**
		 * The detector calls this for the down, moves and up of the second tap, so the pet is
		 * recentred under the finger on each of them, and any bounce stops.
		 */
		public boolean onDoubleTapEvent( MotionEvent e ) {
	    	view.resetLocation(e.getX(), e.getY());
	    	
			jumpcount = 0;
			PetBallJumpHandler.removeCallbacks(PetBallJump);
		    jumping = false;
	    	return true;
		}
 
		/**
		 * Runs only once the detector has ruled out a double tap; a tap inside the skin rectangle
		 * picks one of two tricks with equal odds.
		 */
		public boolean onSingleTapConfirmed( MotionEvent e ) {
			if (e.getX() >= petball.getX() - (petball.getskin().getWidth()/2) && e.getX() <= petball.getX() + (petball.getskin().getWidth()/2) && e.getY() >= petball.getY() - (petball.getskin().getHeight()/2) && e.getY() <= petball.getY() + (petball.getskin().getHeight()/2)) {
				Random randomGenerator = new Random();
				boolean force1 = false;
				boolean force2 = false;
				
				forceAnimCounter = 0;
				// nextInt(2) returns only 0 or 1, so exactly one of force1 and force2 is set.
				int rand = randomGenerator.nextInt(2);
				if (rand == 0){
					force1 = true;
				}
				else if (rand==1){
					force2 = true;
				}
				
				if (force1){
					SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
					// Only the hop counts toward totalJumps, which feeds the jump leaderboard and
					// achievements in updateOF.
					int totalJumps = settings.getInt("totalJumps", 0);
					totalJumps++;
				    SharedPreferences.Editor editor = settings.edit();
	   				editor.putInt("totalJumps", totalJumps);
	   				editor.commit();
	   				
					ForceJumpHandler.removeCallbacks(ForceJump);
					ForceJumpHandler.postDelayed(ForceJump, 0);
				   	// Each tap creates its own player and releases it when playback completes, so
				   	// quick taps play overlapping sounds.
				   	MediaPlayer mp2 = MediaPlayer.create(getApplicationContext(), R.raw.squeezeone);
					mp2.setOnCompletionListener(MediaPlayer::release);
					mp2.start();
				}
				else if (force2){
					ForceRotateHandler.removeCallbacks(ForceRotate);
					ForceRotateHandler.postDelayed(ForceRotate, 0);
				    MediaPlayer mp2 = MediaPlayer.create(getApplicationContext(), R.raw.flip);
					mp2.setOnCompletionListener(MediaPlayer::release);
					mp2.start();
				}
				
		
		   	}
         	// Returns true whether or not the tap hit the pet.
         	return true;
        }
		
	}
	
	/**
	 * Submits four lifetime values to fixed leaderboards and unlocks each achievement whose
	 * threshold is met. All calls are asynchronous, and each callback only sets the activity
	 * result, RESULT_OK on success and RESULT_CANCELED on failure.
	 */
	public void updateOF(int totalPetCoins, int jumps, int goldMedals, int currentPetCoins, int vetCount){

		  	// totalPetCoins goes to the first board; jumps, goldMedals and vetCount go to the next
		  	// three in that order.
		  	long scoreValue = totalPetCoins; 
	    	Score s = new Score(scoreValue, null); 
	    	Leaderboard l = new Leaderboard("735537");
	    	s.submitTo(l, new Score.SubmitToCB() { 
	    	        @Override 
	    	        public void onSuccess(boolean newHighScore) { 
	    	         	setResult(Activity.RESULT_OK);
	    	        }

					@Override
					public void onFailure(String exceptionMessage) {
						setResult(Activity.RESULT_CANCELED);
					} 
	    	}); 

		  	long scoreValue2 = jumps; 
	    	Score s2 = new Score(scoreValue2, null); 
	    	Leaderboard l2 = new Leaderboard("736477");
	    	s2.submitTo(l2, new Score.SubmitToCB() { 
	    	        @Override 
	    	        public void onSuccess(boolean newHighScore) { 
	    	         	setResult(Activity.RESULT_OK);
	    	        }

					@Override
					public void onFailure(String exceptionMessage) {
						setResult(Activity.RESULT_CANCELED);
					} 
	    	}); 

		  	long scoreValue3 = goldMedals; 
	    	Score s3 = new Score(scoreValue3, null); 
	    	Leaderboard l3 = new Leaderboard("736487");
	    	s3.submitTo(l3, new Score.SubmitToCB() { 
	    	        @Override 
	    	        public void onSuccess(boolean newHighScore) { 
	    	         	setResult(Activity.RESULT_OK);
	    	        }

					@Override
					public void onFailure(String exceptionMessage) {
						setResult(Activity.RESULT_CANCELED);
					} 
	    	}); 
			
		  	long scoreValue4 = vetCount; 
	    	Score s4 = new Score(scoreValue4, null); 
	    	Leaderboard l4 = new Leaderboard("737847");
	    	s4.submitTo(l4, new Score.SubmitToCB() { 
	    	        @Override 
	    	        public void onSuccess(boolean newHighScore) { 
	    	         	setResult(Activity.RESULT_OK);
	    	        }

					@Override
					public void onFailure(String exceptionMessage) {
						setResult(Activity.RESULT_CANCELED);
					} 
	    	}); 
	    
		    // Each threshold is checked on its own, so 700 jumps requests all three jump
		    // achievements in one call and a vetCount of 100 requests both vet ones.
		    if (goldMedals >= 100){

		    	Achievement raceKing = new Achievement("961912");
		    	raceKing.unlock(new Achievement.UnlockCB() {

					@Override
					public void onFailure(String exceptionMessage) {
						setResult(Activity.RESULT_CANCELED);
					}

					@Override
					public void onSuccess(boolean newUnlock) {
						setResult(Activity.RESULT_OK);
					}
		    	});  
	    
		    	
	    	}	    
	    	// currentPetCoins is the saved balance passed by the button, not the lifetime total.
	    	if (currentPetCoins >= 50000){
		    	Achievement midas = new Achievement("961922");
		    	midas.unlock(new Achievement.UnlockCB() {

					@Override
					public void onFailure(String exceptionMessage) {
						setResult(Activity.RESULT_CANCELED);
					}

					@Override
					public void onSuccess(boolean newUnlock) {
						setResult(Activity.RESULT_OK);
					}
		    	});  
	    	}
	    	if (jumps >= 100){
	    		
		    	Achievement jump1 = new Achievement("961942");
		    	jump1.unlock(new Achievement.UnlockCB() {

					@Override
					public void onFailure(String exceptionMessage) {
						setResult(Activity.RESULT_CANCELED);
					}

					@Override
					public void onSuccess(boolean newUnlock) {
						setResult(Activity.RESULT_OK);
					}
		    	});  
	    	}
	    	if (jumps >= 300){
	    		
		    	Achievement jump2 = new Achievement("962442");
		    	jump2.unlock(new Achievement.UnlockCB() {

					@Override
					public void onFailure(String exceptionMessage) {
						setResult(Activity.RESULT_CANCELED);
					}

					@Override
					public void onSuccess(boolean newUnlock) {
						setResult(Activity.RESULT_OK);
					}
		    	});  
	    	}
	    	if (jumps >= 700){
	    		
		    	Achievement jump3 = new Achievement("961952");
		    	jump3.unlock(new Achievement.UnlockCB() {

					@Override
					public void onFailure(String exceptionMessage) {
						setResult(Activity.RESULT_CANCELED);
					}

					@Override
					public void onSuccess(boolean newUnlock) {
						setResult(Activity.RESULT_OK);
					}
		    	});  
	    	}
	    	if (vetCount >= 50){
	    		
		    	Achievement sick1 = new Achievement("962422");
		    	sick1.unlock(new Achievement.UnlockCB() {

					@Override
					public void onFailure(String exceptionMessage) {
						setResult(Activity.RESULT_CANCELED);
					}

					@Override
					public void onSuccess(boolean newUnlock) {
						setResult(Activity.RESULT_OK);
					}
		    	});  
	    	}
	    	if (vetCount >= 100){

		    	Achievement sick2 = new Achievement("962432");
		    	sick2.unlock(new Achievement.UnlockCB() {

					@Override
					public void onFailure(String exceptionMessage) {
						setResult(Activity.RESULT_CANCELED);
					}

					@Override
					public void onSuccess(boolean newUnlock) {
						setResult(Activity.RESULT_OK);
					}
		    	});  
	    	}
	    	
}
	

}
