/*
 * Keeps the pet's needs, coins and room choices in one SharedPreferences file and takes the
 * appearance arrays from the launching intent. Every timer is a Handler callback on the main
 * thread, so timers, touch callbacks and drawing never overlap. Each decay or raise loop rereads
 * and rewrites preferences on every run, which makes preferences, not the index fields, the live
 * copy of the needs. Touches pass from CharacterView through a GestureDetector to GestureListener,
 * which moves one shared Matrix and the pet's stored center together. Each button that finishes
 * the screen first cancels the timers and saves the pet's top-left position.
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

import java.util.Random;

/**
 * Bathroom screen. It draws the pet over the room, runs the stat decay, blink and bounce timers,
 * raises the bathroom need when the pet is dragged onto the toilet and cleanliness when it is
 * dragged onto the bath, and passes the pet's appearance on to the other rooms.
 */
public class Bathroom extends Activity {

	/**
	 * The only custom view. Every timer redraws the pet by calling refreshCanvas on it, so it is
	 * created in onCreate before the first timer is posted.
	 */
	private CharacterView image;
	private Handler PetBallJumpCountdownHandler = new Handler();
	/**
	 * True while the bounce loop is posted. The countdown stops counting while it is set, and
	 * every press, scroll or double tap clears it and cancels the loop.
	 */
	private boolean jumping = false;
	/**
	 * Idle seconds since the last press, scroll or double tap. The bounce starts when it reaches
	 * 10.
	 */
	private int jumpcount = 0;
	private Handler PetBallJumpHandler = new Handler();
	/**
	 * Step within the bounce cycle, from 0 to 10. See PetBallJump for how it is used.
	 */
	private int petballAnimCounter = 0;
	private Handler EyesAnimHandler = new Handler();
	private Handler ForceRotateHandler = new Handler();
	private Handler ForceJumpHandler = new Handler();
	/**
	 * Step counter shared by the tap jump and the tap spin. A confirmed tap resets it to 0 before
	 * starting either one, and each animation sets it back to 0 on its last step.
	 */
	private int forceAnimCounter = 0;
	/**
	 * Each Handler is created during construction on the main thread, so it posts to the main
	 * looper. A separate Handler for each timer lets each one be cancelled on its own with
	 * removeCallbacks.
	 */
	private Handler VetHandler = new Handler();
	private Handler FatigueHandler = new Handler();
	private Handler HungerHandler = new Handler();
	private Handler HappinessHandler = new Handler();
	private Handler CleanlinessHandler = new Handler();
	private Handler BathroomHandler = new Handler();
	private Handler RaiseBathroom = new Handler();
	private Handler RaiseCleanliness = new Handler();
	/**
	 * Set when a drag starts a raise loop. Cleared when that loop finds the need full or when the
	 * pet is dragged out of the area. It keeps onMove from reposting a loop that is already
	 * running, and it holds off the idle bounce.
	 */
	private boolean raisingBathroom = false;
	private boolean raisingCleanliness = false;
	/**
	 * Whether the current press began inside the pet's box. Only such a press drags the pet in
	 * onScroll.
	 */
	private boolean touched;
	private GSSDK sdk;

	private ImageView wallpaperImage;
	private ImageView mirrorImage;
	private ImageView toiletImage;
	private ImageView floorImage;
	private ImageView bathImage;
	/**
	 * True until the first onDraw. While it is true no eye frame has been decoded yet, so onDraw
	 * and onDestroy skip recycling tempgender.
	 */
	private boolean isBitmapFirstTime = true;
	private Bitmap eyesB;
	private Bitmap skinB;
	private Bitmap furB;
	private Bitmap hatsB;
	private Bitmap miscB;
	/**
	 * Frame of the gender array decoded by the latest draw. It is recycled by the next draw or by
	 * onDestroy.
	 */
	private Bitmap tempgender;
	private ImageView fatigueView;
	private ImageView hungerView;
	private ImageView happinessView;
	private ImageView cleanlinessView;
	private ImageView bathroomView;
	/**
	 * Shared drawing matrix. Every layer of the pet is drawn through it, and dragging, double
	 * tapping and the three animations all move the pet by changing it. It is also handed to
	 * PetBall.
	 */
	private Matrix translate;
	public Intent intent;
	private int[] skin;
	private int[] furandhair;
	private int[] eyes;
	public int[] hats;
	public int[] misc;
	public int[] gender;
	/**
	 * Need levels on a 0 to 9 scale. They are read once in onCreate to pick the first bar images
	 * and to decide which decay loops start. The loops never write these fields, so after onCreate
	 * the current levels are the ones in preferences.
	 */
	public int fatigue_Index;
	public int hunger_Index;
	public int cleanliness_Index;
	public int happiness_Index;
	public int bathroom_Index;
	/**
	 * Appearance choices. Each one indexes the array of the same name that came with the intent.
	 */
	public int misc_Index;
	public int hats_Index;
	public int gender_Index;
	private int skin_Index;
	private int furandhair_Index;
	private int eyes_Index;
	private int wallpaper_Index;
	private int mirror_Index;
	private int toilet_Index;
	private int floor_Index;
	private int bath_Index;
	/**
	 * Coin count shown on screen. The raise loops recompute it from preferences, and save-and-exit
	 * writes it back.
	 */
	private int petPoints;
	public static final String PREFS_NAME = "PetBallsFreePreferences";
	private String name;
	private PetBall petball;

	private TextView points;
	private TextView character_name;

	/**
	 * Bar image for each need level, with level 0 at index 0 up to level 9. A stored level outside
	 * 0 to 9 throws when it is used here.
	 */
	private int[] statsBar = {R.drawable.bar10,R.drawable.bar9,R.drawable.bar8,R.drawable.bar7,R.drawable.bar6,R.drawable.bar5,R.drawable.bar4,R.drawable.bar3,R.drawable.bar2,R.drawable.bar};
	/**
	 * These refer to the static arrays in InitializeRoomContents themselves. The stored room
	 * indices pick entries from them, and the room editor receives these same arrays.
	 */
	private int[] wallpaper = InitializeRoomContents.wallpaper;
	private int[] mirror = InitializeRoomContents.mirror;
	private int[] toilet = InitializeRoomContents.toilet;
	private int[] floor = InitializeRoomContents.floor;
	private int[] bath = InitializeRoomContents.bath;
	/**
	 * Current frame in the gender array, stepped by EyesAnim from 0 up to 23.
	 */
	private int eyesAnim_Index = 0;

	/**
	 * Loads the appearance arrays from the intent and everything else from preferences, shows the
	 * bars and room, starts the timers, decodes the pet layers and wires the buttons. The arrays
	 * must be read before the bitmaps are decoded from them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bathroom);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setWindowAnimations(0);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		sdk = GSSDK.initialize(this.getApplicationContext(), "YOUR_GREYSTRIPE_APP_ID");
		BannerView myBanner = (BannerView) findViewById(R.id.gsBanner);
		myBanner.refresh();
		// commit() writes at once, so currentRoom is stored before the rest of setup runs.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("currentRoom", "Bathroom");
		editor.commit();

		FrameLayout frame = (FrameLayout) findViewById(R.id.graphics_holder);
		image = new CharacterView (this);
		frame.addView(image);

		Button chatButton = (Button) findViewById(R.id.chat);
		Button helpButton = (Button) findViewById(R.id.help);
		Button save_and_exitButton = (Button) findViewById(R.id.save_and_exit);
		Button leaderboard = (Button) findViewById(R.id.night_day);
		Button left_button = (Button) findViewById(R.id.left_button);
		Button right_button = (Button) findViewById(R.id.right_button);
		Button edit_room = (Button) findViewById(R.id.edit_room);
		Button edit_petball = (Button) findViewById(R.id.edit_petball);

		// The six appearance arrays come only from the launching intent. A caller that leaves one
		// out gives null here, and the decode or draw that indexes it throws.
		intent = getIntent();
		skin = intent.getIntArrayExtra("skinArray");
		furandhair = intent.getIntArrayExtra("furandhairArray");
		eyes = intent.getIntArrayExtra("eyesArray");
		hats = intent.getIntArrayExtra("hatArray");
		misc = intent.getIntArrayExtra("miscArray");
		gender = intent.getIntArrayExtra("genderArray");
		name = settings.getString("newName", name);
		petPoints = settings.getInt("petPoints", 0);
		// These defaults apply only before any screen has saved a position. Saved values are the
		// top-left corner that the exit buttons write.
		float petballX = settings.getFloat("petballX", 110);
		float petballY = settings.getFloat("petballY", 100);
		// Needs default to 9, the top of the scale. Appearance and room choices default to the
		// first entry of each array.
		fatigue_Index = settings.getInt("fatigue_index", 9);
		hunger_Index = settings.getInt("hunger_index", 9);
		cleanliness_Index = settings.getInt("cleanliness_index", 9);
		happiness_Index = settings.getInt("happiness_index", 9);
		bathroom_Index = settings.getInt("bathroom_index", 9);
		hats_Index = settings.getInt("hats_index", 0);
		misc_Index = settings.getInt("misc_index", 0);
		gender_Index = settings.getInt("gender_index", 0);
		skin_Index = settings.getInt("skin_index", 0);
		furandhair_Index = settings.getInt("furandhair_index", 0);
		eyes_Index = settings.getInt("eyes_index", 0);
		// The bathroom has no window, so it keeps no sky index and needs no day and night check.
		wallpaper_Index = settings.getInt("bathroom_wallpaper_index", 0);
		mirror_Index = settings.getInt("bathroom_mirror_index", 0);
		toilet_Index = settings.getInt("bathroom_toilet_index", 0);
		floor_Index = settings.getInt("bathroom_floor_index", 0);
		bath_Index = settings.getInt("bathroom_bath_index", 0);

		hungerView = (ImageView)findViewById(R.id.hunger_bar);
		// Each bar starts at the image for the stored level. The decay and raise loops replace it
		// as the level changes.
		hungerView.setImageResource(statsBar[hunger_Index]);
		happinessView =(ImageView)findViewById(R.id.happiness_bar);
		happinessView.setImageResource(statsBar[happiness_Index]);
		cleanlinessView =(ImageView)findViewById(R.id.cleanliness_bar);
		cleanlinessView.setImageResource(statsBar[cleanliness_Index]);
		bathroomView =(ImageView)findViewById(R.id.bathroom_bar);
		bathroomView.setImageResource(statsBar[bathroom_Index]);
		fatigueView =(ImageView)findViewById(R.id.fatigue_bar);
		fatigueView.setImageResource(statsBar[fatigue_Index]);
		wallpaperImage = (ImageView)findViewById(R.id.wallpaper);
		wallpaperImage.setImageResource(wallpaper[wallpaper_Index]);
		mirrorImage = (ImageView)findViewById(R.id.mirror);
		mirrorImage.setImageResource(mirror[mirror_Index]);
		toiletImage = (ImageView)findViewById(R.id.toilet);
		toiletImage.setImageResource(toilet[toilet_Index]);
		floorImage = (ImageView)findViewById(R.id.floor);
		floorImage.setImageResource(floor[floor_Index]);
		bathImage = (ImageView)findViewById(R.id.bath);
		bathImage.setImageResource(bath[bath_Index]);
		points = (TextView)findViewById(R.id.points);
		points.setText(Integer.toString(petPoints));
		character_name =  (TextView)findViewById(R.id.name);
		// The name initializedchecks counts as no name chosen, so the string resource is shown
		// instead.
		if (!name.equals("initializedchecks")) {
			character_name.setText(name);
		}
		else character_name.setText(R.string.character_name);
		Display display = getWindowManager().getDefaultDisplay();
	    int height = display.getHeight();
	    if (height >= 569) {
			character_name.setPadding(0, 20, 0, 35);
	    }
		// The vet check runs only while a bill is unpaid. payedBill defaults to true, so with
		// nothing stored the check never starts; when it does start, the first check comes after
		// 60 s.
		boolean payedBill = settings.getBoolean("payedBill", true);
		if (!payedBill) {
			VetHandler.removeCallbacks(VetRunnable);
			VetHandler.postDelayed(VetRunnable, 60000);
		}
		// A decay loop starts after 3 s only for a need above 0, because a need at 0 has already
		// run its loop to the end. The removeCallbacks before each post keeps a second copy from
		// being queued.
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
		// The first blink comes after 5 s, and the idle countdown ticks every second from here on.
		EyesAnimHandler.removeCallbacks(EyesAnim);
		EyesAnimHandler.postDelayed(EyesAnim, 5000);
		PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
		PetBallJumpCountdownHandler.postDelayed(PetBallJumpCountdown, 1000);

		// Built before PetBall because the same matrix goes into PetBall and into every draw.
		translate = new Matrix();		
		Context mContext = this.getApplicationContext();
		// The five layers are decoded once, at the stored indices, and recycled in onDestroy. The
		// eye frames from the gender array are decoded on each draw instead.
		skinB = BitmapFactory.decodeResource(getResources(), skin[skin_Index]);
		furB = BitmapFactory.decodeResource(getResources(), furandhair[furandhair_Index]);
		eyesB = BitmapFactory.decodeResource(getResources(), eyes[eyes_Index]);
		miscB = BitmapFactory.decodeResource(getResources(), misc[misc_Index]);
		hatsB = BitmapFactory.decodeResource(getResources(), hats[hats_Index]);
		petball = new PetBall(skinB,furB,eyesB,hatsB,miscB,petballX,petballY,translate,mContext);

		Button heyZap = (Button) findViewById(R.id.downloadfull);
		// Posts a check-in that names the pet, or a general line when no name was chosen.
		heyZap.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!name.equals("initializedchecks")) {
					HeyzapLib.checkin(getBaseContext(), name + " just took a nice warm bath!");
				}
				else HeyzapLib.checkin(getBaseContext(), "My PetBall just took a nice warm bath!");
			}
		});

		// Opens the social screen without finishing this one, so onDestroy is not called and the
		// decay timers stay posted. Only the bounce is cancelled and the countdown reposted.
		chatButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpCountdownHandler.postDelayed(PetBallJumpCountdown, 1000);
				Intent newintent = new Intent(Bathroom.this, Social.class);
				startActivity (newintent);
			}
		});

		// Reads the totals from preferences, sends them through updateOF and opens the OpenFeint
		// dashboard. Each default applies only when that key was never written.
		leaderboard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				int totalpetcoins = settings.getInt("totalPetCoins", petPoints);
				int totalJumps = settings.getInt("totalJumps", 0);
				int goldMedals = settings.getInt("goldMedals", 0);
				int currentPetcoins = settings.getInt("petPoints", 200);
				int vetCount = settings.getInt("vetCount", 0);

				updateOF(totalpetcoins, totalJumps, goldMedals, currentPetcoins, vetCount);
				Dashboard.open();
			}
		});

		// Leaving for the living room: cancel every timer first so none runs after finish, save
		// the position, then pass on the six appearance arrays this screen itself took from its
		// intent.
		right_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
				RaiseBathroom.removeCallbacks(RaiseBathroomRunnable);
				RaiseCleanliness.removeCallbacks(RaiseCleanlinessRunnable);
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// The stored center minus half the skin size gives the top-left corner, which is
				// the form positions are saved in. Example: a center of (150, 140) with a 64 by 64
				// skin saves (118, 108).
				editor.putFloat("petballX", petball.getX() - petball.getskin().getWidth()/2);
				editor.putFloat("petballY", petball.getY() - petball.getskin().getHeight()/2);
				editor.commit();
				Intent newintent = new Intent(Bathroom.this, Livingroom.class);
				newintent.putExtra("hatArray",hats);
				newintent.putExtra("miscArray",misc);
				newintent.putExtra("genderArray",gender);
				newintent.putExtra("skinArray",skin);
				newintent.putExtra("furandhairArray",furandhair);
				newintent.putExtra("eyesArray",eyes);
				startActivity(newintent);
				finish();
			}
		});

		// Same steps as the right button, but the destination is the bedroom.
		left_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
				RaiseBathroom.removeCallbacks(RaiseBathroomRunnable);
				RaiseCleanliness.removeCallbacks(RaiseCleanlinessRunnable);
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("petballX", petball.getX() - petball.getskin().getWidth()/2);
				editor.putFloat("petballY", petball.getY() - petball.getskin().getHeight()/2);
				editor.commit();
				Intent newintent = new Intent(Bathroom.this, Bedroom.class);
				newintent.putExtra("hatArray",hats);
				newintent.putExtra("miscArray",misc);
				newintent.putExtra("genderArray",gender);
				newintent.putExtra("skinArray",skin);
				newintent.putExtra("furandhairArray",furandhair);
				newintent.putExtra("eyesArray",eyes);
				startActivity(newintent);
				finish();
			}
		});

		// Opens the room editor with this room's five item arrays and their current indices, plus
		// the appearance arrays.
		edit_room.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
				RaiseBathroom.removeCallbacks(RaiseBathroomRunnable);
				RaiseCleanliness.removeCallbacks(RaiseCleanlinessRunnable);
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("petballX", petball.getX() - petball.getskin().getWidth()/2);
				editor.putFloat("petballY", petball.getY() - petball.getskin().getHeight()/2);
				editor.commit();
				Intent newintent =  new Intent(Bathroom.this, EditRoom.class);
				// The numbered extras pair by number: roomArray1 with roomArray1_Index is the
				// wallpaper, 2 is the mirror, 3 the toilet, 4 the floor and 5 the bath.
				// current_Room names this room.
				newintent.putExtra("current_Room", "Bathroom");
				newintent.putExtra("roomArray1",wallpaper);
				newintent.putExtra("roomArray2",mirror);
				newintent.putExtra("roomArray3",toilet);
				newintent.putExtra("roomArray4",floor);
				newintent.putExtra("roomArray5",bath);
				newintent.putExtra("roomArray1_Index",wallpaper_Index);
				newintent.putExtra("roomArray2_Index",mirror_Index);
				newintent.putExtra("roomArray3_Index",toilet_Index);
				newintent.putExtra("roomArray4_Index",floor_Index);
				newintent.putExtra("roomArray5_Index",bath_Index);
				newintent.putExtra("hatArray",hats);
				newintent.putExtra("miscArray",misc);
				newintent.putExtra("genderArray",gender);
				newintent.putExtra("skinArray",skin);
				newintent.putExtra("furandhairArray",furandhair);
				newintent.putExtra("eyesArray",eyes);
				startActivity(newintent);
				finish();
			}
		});
		// Goes back to the pet editor. Unlike the room exits it passes no appearance arrays, and
		// it sets firstTime in preferences instead.
		edit_petball.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
				RaiseBathroom.removeCallbacks(RaiseBathroomRunnable);
				RaiseCleanliness.removeCallbacks(RaiseCleanlinessRunnable);
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("firstTime", true);
				editor.putFloat("petballX", petball.getX() - petball.getskin().getWidth()/2);
				editor.putFloat("petballY", petball.getY() - petball.getskin().getHeight()/2);
				editor.commit();		
				Intent newintent = new Intent(Bathroom.this, Begin.class);
				startActivity(newintent);
				finish();
			}
		});

		// Ends the screen without starting another one.
		save_and_exitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
				RaiseBathroom.removeCallbacks(RaiseBathroomRunnable);
				RaiseCleanliness.removeCallbacks(RaiseCleanlinessRunnable);
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// This is the only exit here that writes petPoints from memory. The raising loops
				// already write it as points are earned.
				editor.putInt("petPoints", petPoints);
				editor.putFloat("petballX", petball.getX() - petball.getskin().getWidth()/2);
				editor.putFloat("petballY", petball.getY() - petball.getskin().getHeight()/2);
				editor.commit();
				finish();
			}
		});

		// Opens help and finishes, passing the appearance arrays as the room exits do.
		helpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				PetBallJumpCountdownHandler.removeCallbacks(PetBallJumpCountdown);
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
				RaiseBathroom.removeCallbacks(RaiseBathroomRunnable);
				RaiseCleanliness.removeCallbacks(RaiseCleanlinessRunnable);
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("petballX", petball.getX() - petball.getskin().getWidth()/2);
				editor.putFloat("petballY", petball.getY() - petball.getskin().getHeight()/2);
				editor.commit();
				Intent newintent = new Intent(Bathroom.this, Help.class);
				newintent.putExtra("hatArray",hats);
				newintent.putExtra("miscArray",misc);
				newintent.putExtra("genderArray",gender);
				newintent.putExtra("skinArray",skin);
				newintent.putExtra("furandhairArray",furandhair);
				newintent.putExtra("eyesArray",eyes);
				startActivity(newintent);
				finish();
			}
		});

	}

	/**
	 * Draws the pet in layers through the shared matrix and turns drags into moves of both the
	 * matrix and the pet's stored center. It also starts the toilet and bath raise loops when a
	 * drag lands in their areas.
	 */
	private class CharacterView extends View{

		/**
		 * Created with this view so the listener can call resetLocation and onMove on it.
		 */
		private GestureDetector gestures = new GestureDetector(Bathroom.this, new GestureListener(this));		


		@Override
		protected void onDraw(Canvas canvas) {
			// Recycles the frame from the previous draw before decoding the next one. The first
			// draw has no earlier frame to recycle.
			if (isBitmapFirstTime){
				isBitmapFirstTime = false;
			}
			else {
				tempgender.recycle();
			}
			// Layers are drawn bottom to top: skin, fur and hair, eyes, hat, the animated gender
			// frame, then misc on top.
			canvas.drawBitmap(petball.getskin(), translate, null);
			canvas.drawBitmap(petball.getfurandhair(), translate, null);
			canvas.drawBitmap(petball.geteyes(), translate, null);	
			canvas.drawBitmap(petball.gethats(), translate, null);
			// The eye frame is decoded on every draw and recycled at the start of the next draw.
			// Only the last frame's copy is alive at any time.
			tempgender = BitmapFactory.decodeResource(getResources(), gender[eyesAnim_Index]);
			canvas.drawBitmap(tempgender, translate, null);
			canvas.drawBitmap(petball.getmisc(), translate, null);
		}

		public CharacterView(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event){
			// Returns the detector's result. onDown returns true, which accepts the press, so the
			// view goes on receiving the moves of that gesture.
			return gestures.onTouchEvent(event);
		}		
		/**
		 * invalidate() only schedules onDraw, so several timers that call this before a frame is
		 * drawn cause one redraw.
		 */
		public  void refreshCanvas() { 
			invalidate();
		} 	

		/**
		 * Puts the pet's center at (x, y) and rebuilds the matrix from scratch as a plain
		 * translation to the top-left corner. This also drops any rotation or bounce offset left
		 * in the matrix. Example: (160, 120) with a 64 by 64 skin translates to (128, 88).
		 */
		public void resetLocation(float x, float y){
			petball.setX(x);
			petball.setY(y);
			float dx = x - petball.getskin().getWidth()/2; 
			float dy = y - petball.getskin().getHeight()/2;
			translate.reset();
			translate.setTranslate(dx, dy);
			invalidate();
		}

		/**
		 * Moves the matrix and the stored center by the same amount, so the hit box used by the
		 * touch callbacks stays on the drawing. The region checks then run on the new center.
		 */
		public void onMove(float dx, float dy){					
			// Need levels are read from preferences, not from the fields, because only preferences
			// hold the current levels. A full need (9) starts no raise.
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			translate.postTranslate(dx, dy);
			petball.setX(petball.getX() + dx);
			petball.setY(petball.getY() + dy);
			invalidate();
			// Dragging the pet onto the toilet starts raising the bathroom need. The area is where
			// the layout shows the toilet.
			if (petball.getX() < 110.0f && petball.getX() > 20.0f && petball.getY() > 110.0f && petball.getY() < 220.0f && settings.getInt("bathroom_index", 9) != 9 && !raisingBathroom) {
				RaiseBathroom.removeCallbacks(RaiseBathroomRunnable);
				// Even with zero delay, the first raise step runs as a later message, after this
				// drag callback returns.
				RaiseBathroom.postDelayed(RaiseBathroomRunnable, 0);
				raisingBathroom = true;
			}
			// Dragging the pet into the bath starts raising cleanliness. The area is where the
			// layout shows the bath.
			if (petball.getX() < 315.0f && petball.getX() > 195.0f && petball.getY() > 130.0f && petball.getY() < 220.0f && settings.getInt("cleanliness_index", 9) != 9 && !raisingCleanliness) {
				RaiseCleanliness.removeCallbacks(RaiseCleanlinessRunnable);
				RaiseCleanliness.postDelayed(RaiseCleanlinessRunnable, 0);
				raisingCleanliness = true;
			}
		}
	}

	/**
	 * Turns gestures on the view into pet actions. A press picks up the pet, a drag moves it
	 * inside the play area, a confirmed single tap plays a jump or a spin, and a double tap moves
	 * it to the finger.
	 */
	private class GestureListener implements GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener  {
		public CharacterView view; 
		public GestureListener(CharacterView view) { 
			this.view = view; 
		} 

		/**
		 * Marks the press as touching the pet when it falls inside a box the size of the skin
		 * around the stored center. Every press, inside the box or not, clears the idle count and
		 * stops the bounce. Returning true lets the rest of the gesture reach this listener.
		 */
		public boolean onDown(MotionEvent e) {
			// Example: a center of (150, 140) with a 64 by 64 skin gives a box from x 118 to 182
			// and y 108 to 172.
			if (e.getX() >= petball.getX() - petball.getskin().getWidth()/2 && e.getX() <= petball.getX() + petball.getskin().getWidth()/2){
				if (e.getY() >= petball.getY() - petball.getskin().getHeight()/2 && e.getY() <= petball.getY() + petball.getskin().getHeight()/2) {
					touched = true;
					jumpcount = 0;
					PetBallJumpHandler.removeCallbacks(PetBallJump);
					jumping = false;
				}
				else {
					touched = false;
				}
				jumpcount = 0;
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				jumping = false;
			}
			else {
				touched = false;
			}
			jumpcount = 0;
			PetBallJumpHandler.removeCallbacks(PetBallJump);
			jumping = false;
			return true;
		}

		public boolean onSingleTapUp(MotionEvent e) {
			return true;
		}

		/**
		 * GestureDetector calls this only after the double-tap timeout passes with no second tap,
		 * so a double tap never also plays these animations.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (e.getX() >= petball.getX() - petball.getskin().getWidth()/2 && e.getX() <= petball.getX() + petball.getskin().getWidth()/2){
				if (e.getY() >= petball.getY() - petball.getskin().getHeight()/2 && e.getY() <= petball.getY() + petball.getskin().getHeight()/2) {
					forceAnimCounter = 0;
					Random generator = new Random();
					// nextInt(2) returns 0 or 1 with equal odds. 0 plays the jump and counts it; 1
					// plays the spin, which is not counted.
					int rand = generator.nextInt(2);
					if (rand == 0) {
						SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						// totalJumps is the total the leaderboard button reports.
						int totalJumps = settings.getInt("totalJumps", 0);
						totalJumps++;
						SharedPreferences.Editor editor1 = settings.edit();
						editor1.putInt("totalJumps", totalJumps);
						editor1.commit();
						ForceJumpHandler.removeCallbacks(ForceJump);
						ForceJumpHandler.postDelayed(ForceJump, 0);
						MediaPlayer mp2 = MediaPlayer.create(getApplicationContext(), R.raw.squeezeone);
						// Each tap makes its own player and frees it when the sound ends.
						mp2.setOnCompletionListener(MediaPlayer::release);
						mp2.start();
					}
					else {
						ForceRotateHandler.removeCallbacks(ForceRotate);
						ForceRotateHandler.postDelayed(ForceRotate, 0);
						MediaPlayer mp2 = MediaPlayer.create(getApplicationContext(), R.raw.flip);
						mp2.setOnCompletionListener(MediaPlayer::release);
						mp2.start();
					}
				}
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}

		/**
		 * Called for the down, the moves and the up of the second tap, so the pet follows the
		 * finger during that tap and ends where the finger lifts. Each call also stops the bounce.
		 */
		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			view.resetLocation(e.getX(), e.getY());
			jumpcount = 0;
			PetBallJumpHandler.removeCallbacks(PetBallJump);
			jumping = false;
			return true;
		}

		public void onShowPress(MotionEvent e) {}

		/**
		 * distanceX and distanceY are the last position minus the current one, so the pet moves by
		 * their negatives to follow the finger. Every scroll also stops the bounce.
		 */
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			jumpcount = 0;
			PetBallJumpHandler.removeCallbacks(PetBallJump);
			jumping = false;
			// These flags are worked out from the center before this event's move.
			boolean offToilet = false;
			boolean offBath = false;
			// The bounds match the toilet and bath areas checked in onMove. Leaving one while its
			// need is rising stops the raise and resumes that need's decay after 60 s.
			if (petball.getX() > 110.0f || petball.getX() < 20.0f || petball.getY() < 110.0f || petball.getY() > 220.0f)
				offToilet = true;
			if (petball.getX() > 315.0f || petball.getX() < 195.0f || petball.getY() < 130.0f || petball.getY() > 220.0f)
				offBath = true;
			if (offToilet && raisingBathroom) {
				RaiseBathroom.removeCallbacks(RaiseBathroomRunnable);
				BathroomHandler.postDelayed(BathroomRunnable, 60000);
				raisingBathroom = false;
			}
			if (offBath && raisingCleanliness) {
				RaiseCleanliness.removeCallbacks(RaiseCleanlinessRunnable);
				CleanlinessHandler.postDelayed(CleanlinessRunnable, 60000);
				raisingCleanliness = false;
			}
			// While the center is inside 0 to 230 down and 0 to 320 across, the pet follows the
			// finger. Past an edge it is pushed back one pixel inside instead, one axis per event,
			// checked in the order bottom, right, top, left.
			if (touched && petball.getY() < 230.0f && petball.getY() > 0.0f && petball.getX() > 0.0f && petball.getX() < 320.0f){					
				view.onMove(-distanceX,-distanceY);
				return true;}
			else if (touched && petball.getY() >= 230.0f){
				// Example: a center y of 234.5 gives dy 5.5, and onMove(0, -5.5) puts the center
				// at 229.
				float dy = petball.getY() - 229.0f;
				view.onMove(0,-dy);
				return true;}
			else if (touched && petball.getX() >= 320.0f){
				float dx = petball.getX() - 319.0f;
				view.onMove(-dx,0);
				return true;}
			else if (touched && petball.getY() <= 0.0f){
				float dy = 1.0f - petball.getY();
				view.onMove(0,dy);
				return true;}			
			else if (touched && petball.getX() <= 0.0f){
				float dx = 1.0f - petball.getX();
				view.onMove(dx,0);
				return true;}
			else {
				// A drag that began off the pet is not handled.
				return false;
			}
		}

		/**
		 * Consumed with no effect, so the pet stays where the last scroll put it.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return true;
		}

		public void onLongPress(MotionEvent e) {		
		}
	}

	/**
	 * Recycles the decoded bitmaps and removes the pending timer callbacks, so none of them
	 * redraws with a recycled bitmap after the screen is gone.
	 */
	@Override
	public void onDestroy(){
		// tempgender exists only once a draw has run.
		if (isBitmapFirstTime){
			isBitmapFirstTime = false;
		}
		else {
			tempgender.recycle();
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
		EyesAnimHandler.removeCallbacks(EyesAnim);
		RaiseBathroom.removeCallbacks(RaiseBathroomRunnable);
		RaiseCleanliness.removeCallbacks(RaiseCleanlinessRunnable);
		CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
		HappinessHandler.removeCallbacks(HappinessRunnable);
		HungerHandler.removeCallbacks(HungerRunnable);
		FatigueHandler.removeCallbacks(FatigueRunnable);
		BathroomHandler.removeCallbacks(BathroomRunnable);
		super.onDestroy();
	}

	/**
	 * Ticks once a second for the whole life of the screen. After 10 idle seconds it starts the
	 * bounce loop. Any touch, scroll or double tap puts the count back to 0, and raising a need
	 * blocks the bounce.
	 */
	private Runnable PetBallJumpCountdown = new Runnable() { 

		public void run() {
			// The count stands still while the pet is bouncing, and it is set back to 0 when the
			// bounce starts.
			if (!jumping) {
				jumpcount = jumpcount + 1;
			}
			if (jumpcount == 10 && jumping == false && raisingBathroom == false && raisingCleanliness == false) {
				jumping = true;
				jumpcount = 0;
				PetBallJumpHandler.postDelayed(PetBallJump, 0);
			}

			// Reposted on every run, so the countdown stops only when it is removed.
			PetBallJumpCountdownHandler.postDelayed(this, 1000);
		} 
	};

	/**
	 * Blink loop. It steps through frames 1 to 23 of the gender array back to back with no delay,
	 * then shows frame 0 and waits 5 s. The gender array needs at least 24 entries.
	 */
	private Runnable EyesAnim = new Runnable() { 

		public void run() {
			if (eyesAnim_Index == 23) {
				eyesAnim_Index = 0;
				EyesAnimHandler.postDelayed(this, 5000);
				image.refreshCanvas();
			}
			else {
				eyesAnim_Index = eyesAnim_Index + 1;
				EyesAnimHandler.postDelayed(this, 0);
				image.refreshCanvas();
			}
		} 
	};

	/**
	 * Idle bounce. Each run moves the matrix 1.15 pixels and redraws, with no delay between runs.
	 * It moves up for counter values up to 5 and down for 6 to 10. On 10 the counter is set to 0
	 * and then raised to 1, so each later cycle moves up five steps and down five. Only the matrix
	 * moves; the stored center used for hit tests stays where it is.
	 */
	private Runnable PetBallJump= new Runnable() { 

		public void run() {
			if (petballAnimCounter <= 5) {
				translate.postTranslate(0.0f, -1.15f);
			}
			else if (petballAnimCounter >= 6 && petballAnimCounter <= 9) {
				translate.postTranslate(0.0f, 1.15f);
			}
			if (petballAnimCounter == 10) {
				translate.postTranslate(0.0f, 1.15f);
				petballAnimCounter = 0;
			}
			petballAnimCounter++;
			image.refreshCanvas(); 
			PetBallJumpHandler.postDelayed(this, 0);
		} 
	};
	/**
	 * Tap jump. It moves three steps of 5.55 pixels up (counter 0 to 2) and three down (counter 3,
	 * 4 and 5), 16.65 pixels each way, so the pet ends where it started. On step 5 it resets the
	 * counter and posts nothing more.
	 */
	private Runnable ForceJump = new Runnable() {

		public void run() {
			if (forceAnimCounter <= 2) {
				translate.postTranslate(0.0f, -5.55f);
				forceAnimCounter++;
				image.refreshCanvas(); 
				ForceJumpHandler.postDelayed(this, 0);
			}
			else if (forceAnimCounter >= 3 && forceAnimCounter <= 4) {
				translate.postTranslate(0.0f, 5.55f);
				forceAnimCounter++;
				image.refreshCanvas(); 
				ForceJumpHandler.postDelayed(this, 0);
			}
			else if (forceAnimCounter == 5) {
				translate.postTranslate(0.0f, 5.55f);
				forceAnimCounter = 0;
				image.refreshCanvas();
				ForceJumpHandler.removeCallbacks(ForceJump);
			}
		} 
	};

	/**
	 * Tap spin. It makes six turns of 60 degrees, 360 in all, about the stored center, so the pet
	 * ends upright in the same place. The counter steps from 0 to 5 as in the jump.
	 */
	private Runnable ForceRotate = new Runnable() {

		public void run() {
			if (forceAnimCounter <= 2) {
				translate.postRotate(60.0f, petball.getX(), petball.getY());
				forceAnimCounter++;
				image.refreshCanvas(); 
				ForceRotateHandler.postDelayed(this, 0);
			}
			else if (forceAnimCounter >= 3 && forceAnimCounter <= 4) {
				translate.postRotate(60.0f, petball.getX(), petball.getY());
				forceAnimCounter++;
				image.refreshCanvas(); 
				ForceRotateHandler.postDelayed(this, 0);
			}
			else if (forceAnimCounter == 5) {
				translate.postRotate(60.0f, petball.getX(), petball.getY());
				forceAnimCounter = 0;
				image.refreshCanvas();
				ForceRotateHandler.removeCallbacks(ForceRotate);
			}
		} 
	};

	/**
	 * Runs every 60 s while a bill is unpaid. When all five needs stored in preferences are 0, it
	 * stops the decay and blink loops, saves the position and sends the pet to the vet screen with
	 * its appearance arrays. Otherwise it checks again in 60 s.
	 */
	private Runnable VetRunnable= new Runnable() { 

		public void run() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			if (settings.getInt("cleanliness_index", 9) == 0 && settings.getInt("happiness_index", 9) == 0 && settings.getInt("hunger_index", 9) == 0 && settings.getInt("fatigue_index", 9) == 0 && settings.getInt("bathroom_index", 9) == 0) {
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
				Intent newintent = new Intent(Bathroom.this, Veterinarian.class);
				newintent.putExtra("hatArray",hats);
				newintent.putExtra("miscArray",misc);
				newintent.putExtra("genderArray",gender);
				newintent.putExtra("skinArray",skin);
				newintent.putExtra("furandhairArray",furandhair);
				newintent.putExtra("eyesArray",eyes);
				startActivity(newintent);
				finish();
			}
			else
				VetHandler.postDelayed(this, 60000);
		} 
	};

	/**
	 * Cleanliness decay. Each run, every 3 s, takes 0.5 off the stored minutes, which start at 85.
	 * At 80, 70 and so on down to 10, and again at 0, it also lowers the level by one. Example:
	 * from 85 at level 9, the 11th run sees 80 and lowers the level to 8, and each later step
	 * takes 20 runs, 60 s.
	 */
	private Runnable CleanlinessRunnable= new Runnable() { 

		public void run() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			int curInd= settings.getInt("cleanliness_index", 9);
			float min = settings.getFloat("cleanlinessMinutes", 85.0f);
			// Exact float compares work because 85 and every half step below it are exact binary
			// floats, and the raise loop adds only whole numbers.
			if (min == 10.0f || min == 20.0f || min == 30.0f || min == 40.0f || min == 50.0f || min == 60.0f || min == 70.0f || min == 80.0f)
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("cleanliness_index", curInd - 1);
				editor.putFloat("cleanlinessMinutes", (float) (min - 0.5));
				editor.commit();
				cleanlinessView.setImageResource(statsBar[settings.getInt("cleanliness_index", 9)]);
				CleanlinessHandler.postDelayed(this, 3000);
			}
			else
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("cleanlinessMinutes", (float) (min - 0.5));
				editor.commit();
				CleanlinessHandler.postDelayed(this, 3000);
			}

			// This runs after the branch above has already reposted the loop. removeCallbacks
			// cancels that post, so the loop ends with the level lowered one last time.
			if (min == 0.0f)
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("cleanliness_index", curInd - 1);
				editor.commit();
				cleanlinessView.setImageResource(statsBar[settings.getInt("cleanliness_index", 9)]);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
			}
		} 
	};

	/**
	 * Happiness decay, on the same schedule as cleanliness: 85 stored minutes, with a level lost
	 * at each multiple of 10 and at 0. Nothing on this screen raises happiness.
	 */
	private Runnable HappinessRunnable= new Runnable() { 

		public void run() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			int curInd = settings.getInt("happiness_index", 9);
			float min = settings.getFloat("happinessMinutes", 85.0f);
			if (min == 10.0f || min == 20.0f || min == 30.0f || min == 40.0f || min == 50.0f || min == 60.0f || min == 70.0f || min == 80.0f)
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("happiness_index", curInd - 1);
				editor.putFloat("happinessMinutes", (float) (min - 0.5));
				editor.commit();
				happinessView.setImageResource(statsBar[settings.getInt("happiness_index", 9)]);
				HappinessHandler.postDelayed(this, 3000);
			}
			else
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("happinessMinutes", (float) (min - 0.5));
				editor.commit();
				HappinessHandler.postDelayed(this, 3000);
			}

			if (min == 0.0f)
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("happiness_index", curInd - 1);
				editor.commit();
				happinessView.setImageResource(statsBar[settings.getInt("happiness_index", 9)]);
				HappinessHandler.removeCallbacks(HappinessRunnable);
			}
		} 
	};

	/**
	 * Toilet loop, run once a second while the pet sits on the toilet. Each run that finds the need
	 * below 9 adds one bathroom step, 5 counter minutes and 5 coins. The 5 minutes match the width
	 * of one bathroom decay step. A run that finds the need at 9 pays nothing and ends the loop.
	 */
	private Runnable RaiseBathroomRunnable = new Runnable() {

		public void run() {
			// Decay is halted while raising so the two loops do not push the index in opposite
			// directions. It is restarted when raising ends, either here or in onScroll.
			BathroomHandler.removeCallbacks(BathroomRunnable);
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			int curInd = settings.getInt("bathroom_index", 9);
			float min = settings.getFloat("bathroomMinutes", 45.0f);
			if (curInd != 9) {
				// Coins are added to the stored count rather than to the field, and the field
				// takes the result.
				petPoints = settings.getInt("petPoints", 0) + 5;
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("bathroom_index", curInd + 1);
				// Example: level 6 at 29.5 minutes becomes level 7 at 34.5, which falls in the
				// range where decay next lowers the level at 30.
				editor.putFloat("bathroomMinutes", 5 + min);
				editor.putInt("petPoints", petPoints);
				editor.putInt("totalPetCoins", settings.getInt("totalPetCoins", 0) + 5);
				editor.commit();
				bathroomView.setImageResource(statsBar[settings.getInt("bathroom_index", 9)]);
				RaiseBathroom.postDelayed(this, 1000);
				points.setText(Integer.toString(petPoints));
			}
			else {
				raisingBathroom = false;
				RaiseBathroom.removeCallbacks(RaiseBathroomRunnable);
				BathroomHandler.postDelayed(BathroomRunnable, 3000);
			}
		} 
	};

	/**
	 * Bath loop, the same as the toilet loop for cleanliness: each run below 9 adds one step, 10
	 * counter minutes (one cleanliness decay step) and 10 coins.
	 */
	private Runnable RaiseCleanlinessRunnable = new Runnable() {

		public void run() {
			// Cleanliness decay is halted here for the same reason as in the toilet loop.
			CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			int curInd = settings.getInt("cleanliness_index", 9);
			float min = settings.getFloat("cleanlinessMinutes", 85.0f);
			if (curInd != 9) {
				// Example: level 5 at 44.5 minutes becomes level 6 at 54.5 and adds 10 coins, and
				// decay next lowers the level at 50.
				petPoints = settings.getInt("petPoints", 0) + 10;
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("cleanliness_index", curInd + 1);
				editor.putFloat("cleanlinessMinutes", 10 + min);
				editor.putInt("petPoints", petPoints);
				editor.putInt("totalPetCoins", settings.getInt("totalPetCoins", 0) + 10);
				editor.commit();
				cleanlinessView.setImageResource(statsBar[settings.getInt("cleanliness_index", 9)]);
				RaiseCleanliness.postDelayed(this, 1000);
				points.setText(Integer.toString(petPoints));
			}
			else {
				raisingCleanliness = false;
				RaiseCleanliness.removeCallbacks(RaiseCleanlinessRunnable);
				CleanlinessHandler.postDelayed(CleanlinessRunnable, 3000);
			}
		} 
	};

	/**
	 * Hunger decay. The stored minutes start at 130, and a level is lost at each multiple of 15
	 * from 120 down, and at 0. From 130 the first loss comes on the 21st run, 60 s in, and each
	 * later loss comes 30 runs, 90 s, apart.
	 */
	private Runnable HungerRunnable = new Runnable() {

		public void run() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			int curInd = settings.getInt("hunger_index", 9);
			float min = settings.getFloat("hungerMinutes", 130.0f);
			if (min == 15.0f || min == 30.0f || min == 45.0f || min == 60.0f || min == 75.0f || min == 90.0f || min == 105.0f || min == 120.0f)
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("hunger_index", curInd - 1);
				editor.putFloat("hungerMinutes", (float) (min - 0.5));
				editor.commit();
				hungerView.setImageResource(statsBar[settings.getInt("hunger_index", 9)]);
				HungerHandler.postDelayed(this, 3000);
			}
			else
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("hungerMinutes", (float) (min - 0.5));
				editor.commit();
				HungerHandler.postDelayed(this, 3000);
			}

			if (min == 0.0f)
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("hunger_index", curInd - 1);
				editor.commit();
				hungerView.setImageResource(statsBar[settings.getInt("hunger_index", 9)]);
				HungerHandler.removeCallbacks(HungerRunnable);
			}
		} 
	};

	/**
	 * Fatigue decay. The stored minutes start at 265, and a level is lost at each multiple of 30
	 * from 240 down, and at 0. The first loss comes on the 51st run, 150 s in, and later losses
	 * come 60 runs, 180 s, apart.
	 */
	private Runnable FatigueRunnable = new Runnable() {

		public void run() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			int curInd = settings.getInt("fatigue_index", 9);
			float min = settings.getFloat("fatigueMinutes", 265.0f);
			if (min == 30.0f || min == 60.0f || min == 90.0f || min == 120.0f || min == 150.0f || min == 180.0f || min == 210.0f || min == 240.0f)
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("fatigue_index", curInd - 1);
				editor.putFloat("fatigueMinutes", (float) (min - 0.5));
				editor.commit();
				fatigueView.setImageResource(statsBar[settings.getInt("fatigue_index", 9)]);
				FatigueHandler.postDelayed(this, 3000);
			}
			else
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("fatigueMinutes", (float) (min - 0.5));
				editor.commit();
				FatigueHandler.postDelayed(this, 3000);
			}

			if (min == 0.0f)
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("fatigue_index", curInd - 1);
				editor.commit();
				fatigueView.setImageResource(statsBar[settings.getInt("fatigue_index", 9)]);
				FatigueHandler.removeCallbacks(FatigueRunnable);
			}
		} 
	};

	/**
	 * Bathroom decay. The stored minutes start at 45, and a level is lost at each multiple of 5
	 * from 40 down, and at 0, so a level goes every 10 runs, 30 s. Level 9 at 45 reaches 0 on the
	 * 91st run.
	 */
	private Runnable BathroomRunnable = new Runnable() {

		public void run() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			int curInd = settings.getInt("bathroom_index", 9);
			float min = settings.getFloat("bathroomMinutes", 45.0f);
			if (min == 5.0f || min == 10.0f || min == 15.0f || min == 20.0f || min == 25.0f || min == 30.0f || min == 35.0f || min == 40.0f)
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("bathroom_index", curInd - 1);
				editor.putFloat("bathroomMinutes", (float) (min - 0.5));
				editor.commit();
				bathroomView.setImageResource(statsBar[settings.getInt("bathroom_index", 9)]);
				BathroomHandler.postDelayed(this, 3000);
			}
			else
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("bathroomMinutes", (float) (min - 0.5));
				editor.commit();
				BathroomHandler.postDelayed(this, 3000);
			}

			if (min == 0.0f)
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("bathroom_index", curInd - 1);
				editor.commit();
				bathroomView.setImageResource(statsBar[settings.getInt("bathroom_index", 9)]);
				BathroomHandler.removeCallbacks(BathroomRunnable);
			}
		} 
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so the screen is left only through its buttons or the vet check, each
		// of which saves the position first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);

	}

	/**
	 * Sends four totals as leaderboard scores and unlocks each achievement whose threshold is met.
	 * Submits and unlocks are asynchronous, and their callbacks only set this activity's result.
	 * Thresholds are checked one by one, so 350 jumps unlocks both the 100-jump and the 300-jump
	 * achievements.
	 */
	public void updateOF(int totalpetcoins, int totalJumps, int goldMedals, int currentPetcoins, int vetCount) {
		Score s = new Score (totalpetcoins, null);
		Leaderboard l = new Leaderboard("735537");
		s.submitTo(l, new Score.SubmitToCB() {
			@Override
			public void onSuccess(boolean newHighScore) {
				setResult(RESULT_OK);
			}

			@Override
			public void onFailure(String exceptionMessage) {
				setResult(RESULT_CANCELED);
			}
		});
		Score s2 = new Score (totalJumps, null);
		Leaderboard l2 = new Leaderboard("736477");
		s2.submitTo(l2, new Score.SubmitToCB() {
			@Override
			public void onSuccess(boolean newHighScore) {
				setResult(RESULT_OK);
			}

			@Override
			public void onFailure(String exceptionMessage) {
				setResult(RESULT_CANCELED);
			}
		});
		Score s3 = new Score (goldMedals, null);
		Leaderboard l3 = new Leaderboard("736487");
		s3.submitTo(l3, new Score.SubmitToCB() {
			@Override
			public void onSuccess(boolean newHighScore) {
				setResult(RESULT_OK);
			}

			@Override
			public void onFailure(String exceptionMessage) {
				setResult(RESULT_CANCELED);
			}
		});
		Score s4 = new Score (vetCount, null);
		Leaderboard l4 = new Leaderboard("737847");
		s4.submitTo(l4, new Score.SubmitToCB() {
			@Override
			public void onSuccess(boolean newHighScore) {
				setResult(RESULT_OK);
			}

			@Override
			public void onFailure(String exceptionMessage) {
				setResult(RESULT_CANCELED);
			}
		});
		// Once a threshold is met, the unlock is requested again on every press of the button.
		if (goldMedals >= 100) {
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
		if (currentPetcoins >= 50000) {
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
		if (totalJumps >= 100) {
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
		if (totalJumps >= 300) {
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
		if (totalJumps >= 700) {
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
		if (vetCount >= 50) {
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
		if (vetCount >= 100) {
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
}
