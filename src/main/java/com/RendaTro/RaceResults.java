/*
 * Shows the screen after a race and settles its outcome. It reads the finishing order and the two
 * rival pets' appearance indices from the launching Intent. It awards pet1 a medal and coins by
 * place and racing tier, saves them to shared preferences, and draws all three pets with the
 * winner hopping. While the screen is up, five stat runnables count down their stored minute
 * counters every 3 seconds and step the bar images down, a vet runnable checks once a minute
 * whether every stat has reached zero, and an eye runnable steps the overlay frame that
 * CharacterView redraws. Leaving through the button or Back cancels every posted runnable, saves
 * the points and starts the next screen with the appearance arrays, and onDestroy releases the
 * bitmaps.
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
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.greystripe.android.sdk.GSSDK;
import com.openfeint.api.resource.Achievement;

import java.util.Random;

/**
 * All handlers are created on the main thread with the activity, so every runnable below runs on
 * the UI thread and may touch views directly.
 */
public class RaceResults extends Activity
{
	/**
	 * Drives PetBallJump, which reposts itself with zero delay until it is removed on exit.
	 */
	private Handler PetBallJumpHandler = new Handler();

	public LinearLayout background;
	
    /**
     * Added to graphics_holder in onCreate; the jump and eye runnables redraw it through
     * refreshCanvas.
     */
    private CharacterView image;
    private String name;
    /**
     * Each holds "pet1", "pet2" or "pet3"; pet1 is the pet whose medals and coins are updated and
     * whose appearance indices come from preferences.
     */
    private String firstPlace;
    private String secondPlace;
    private String thirdPlace;  
    private PetBall petball;
    private PetBall petball2;
    private PetBall petball3;
	/**
	 * Unsuffixed fields belong to pet1, suffix 2 to pet2 and suffix 3 to pet3; they are decoded in
	 * onCreate and recycled in onDestroy after their PetBall is closed.
	 */
	private Bitmap hatsB;
	private Bitmap hatsB2;
	private Bitmap hatsB3;
	private Bitmap miscB;
	private Bitmap miscB2;
	private Bitmap miscB3;
    /**
     * Scaled overlay frame from the latest onDraw, recycled at the start of the next draw or in
     * onDestroy.
     */
    private Bitmap tempgender;
    private Bitmap skinB;
    private Bitmap skinB2;
    private Bitmap skinB3;
    private Bitmap furB;
    private Bitmap furB2;
    private Bitmap furB3;
    private Bitmap eyesB;
    private Bitmap eyesB2;
    private Bitmap eyesB3;
    /**
     * Each matrix is handed to the PetBall for the same pet and is also the matrix onDraw uses, so
     * PetBallJump moves a pet just by post-translating its matrix.
     */
    private Matrix translate;
    private Matrix translate2;
    private Matrix translate3;

    /**
     * Arrays of drawable resource ids from the Intent; the index fields select entries, and the
     * arrays are forwarded unchanged to the next screen.
     */
    public int[] hats;
    public int[] misc;
    /**
     * Indexed by eyesAnim_Index in onDraw, not by gender_Index, so it needs at least 24 entries (0
     * to 23).
     */
    public int[] gender;
    private int[] skin;
    private int[] furandhair;
    private int[] eyes;
    
    /**
     * Pet1 indices, loaded from preferences keys ending in "_index" with a default of 0.
     */
    public int hats_Index;
	public int misc_Index;
	public int gender_Index;
	private int skin_Index;
	private int furandhair_Index;
	private int eyes_Index;
	
	/**
	 * Rival indices come from the Intent; when an extra is missing the default is the field's own
	 * value, 0.
	 */
	public int hats_Index2;
	public int misc_Index2;
	private int skin_Index2;
	private int furandhair_Index2;
	private int eyes_Index2;
	
	public int hats_Index3;
	public int misc_Index3;
	private int skin_Index3;
	private int furandhair_Index3;
	private int eyes_Index3;
	
	/**
	 * Coin balance; starts at 200 when nothing is stored, and coinsEarned is added once in
	 * onCreate.
	 */
	private int petPoints;
	public static final String PREFS_NAME = "PetBallsFreePreferences";
	private int coinsEarned;
	private TextView points;
	private ImageView placeView;
	/**
	 * Position within the hop cycle; it is reset to 0 at 10 and then incremented, so after the
	 * first cycle it runs from 1 to 10.
	 */
	private int petballAnimCounter = 0;

	private Handler VetHandler = new Handler();
	private Handler FatigueHandler = new Handler();
	private Handler HungerHandler = new Handler();
	private Handler HappinessHandler = new Handler();
	private Handler CleanlinessHandler = new Handler();
	private Handler BathroomHandler = new Handler();
	private ImageView fatigueView;
	private ImageView hungerView;
	private ImageView happinessView;
	private ImageView cleanlinessView;
	private ImageView bathroomView;
	private int goldMedals;
	private int silverMedals;
	private int bronzeMedals;
	/**
	 * Raised by one when the gold count reaches 10, 20, and so on up to 70, and used to pick the
	 * coin payout.
	 */
	private int racingTier;

	/**
	 * Values 0 to 9, used directly as statsBar positions; 9 is the default on fresh preferences.
	 */
	public int cleanliness_Index;
	public int happiness_Index;
	public int fatigue_Index;
	public int hunger_Index;
	public int bathroom_Index;
	public boolean isDaytime;
	/**
	 * Reversed order: index 9 shows bar and index 0 shows bar10, so any stat index outside 0 to 9
	 * would throw.
	 */
	private int[] statsBar = { R.drawable.bar10, R.drawable.bar9, R.drawable.bar8, R.drawable.bar7, R.drawable.bar6, R.drawable.bar5, R.drawable.bar4, R.drawable.bar3, R.drawable.bar2, R.drawable.bar};
	
    private Handler EyesAnimHandler = new Handler();
    private int eyesAnim_Index = 0;
    public Intent intent;

    /**
     * Becomes false after the first onDraw, which tells onDraw and onDestroy that tempgender holds
     * a bitmap that can be recycled.
     */
    private boolean isBitmapFirstTime = true;
    
    // downscaled size of the gender overlay
    private static int genderWidth = 110;
    private static int genderHeight = 127;
    
	/**
	 * Assigned only on the random branch in onCreate; otherwise it stays null.
	 */
	private GSSDK sdk;
    
    /**
     * Runs once a minute while the bill is unpaid; when all five stored stat indices are 0 it
     * records gotSickOutside and stops reposting, otherwise it schedules itself again.
     */
    private Runnable VetRunnable = new Runnable() {
		public void run()
		{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			if(settings.getInt("cleanliness_index", 9) == 0 && settings.getInt("happiness_index", 9) == 0 && settings.getInt("hunger_index", 9) == 0 && settings.getInt("fatigue_index", 9) == 0 && settings.getInt("bathroom_index", 9) == 0) {
				VetHandler.removeCallbacks(VetRunnable);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("gotSickOutside", true);
				editor.commit();
			} else {
				VetHandler.postDelayed(this, 60000); //1min.
			}
		}
	};
    
	/**
	 * Each run, every 3 s, takes 0.5 off cleanlinessMinutes. Halves are exact in float, so the ==
	 * tests below work. From the default 85, the counter reaches 80 after 10 runs (30 s) and then
	 * each later multiple of ten after 20 runs (60 s), dropping the index once per mark; from
	 * index 9 the marks 80 to 10 bring it to 1, and the zero check brings it to 0.
	 */
	private Runnable CleanlinessRunnable = new Runnable() {
		public void run()
		{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			final int curInd = settings.getInt("cleanliness_index", 9);
			float min = settings.getFloat("cleanlinessMinutes", 85f);
			// The index drops only when the counter sits exactly on a multiple of ten from 10 to
			// 80; every other value only loses 0.5.
			if(min == 10 || min == 20 || min == 30 || min == 40 || min == 50 || min == 60 || min == 70 || min == 80) { 
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("cleanliness_index", curInd - 1);
		        editor.putFloat("cleanlinessMinutes", (float) (min - .5));
				editor.commit();
				// Reads the stored value back after commit, so the bar matches what was saved.
				cleanlinessView.setImageResource(statsBar[settings.getInt("cleanliness_index", 9)]);
				CleanlinessHandler.postDelayed(this, 3000); //3sec
			} else {
				SharedPreferences.Editor editor1 = settings.edit();
				editor1.putFloat("cleanlinessMinutes", (float) (min - .5));
				editor1.commit();
				CleanlinessHandler.postDelayed(this, 3000); //3sec
			}
			// At 0 the else branch above has already posted another run and stored -0.5;
			// removeCallbacks here cancels that post, ending the countdown after the last index
			// drop.
			if(min == 0) {
				SharedPreferences.Editor editor2 = settings.edit();
				editor2.putInt("cleanliness_index", curInd - 1);
				editor2.commit();
				cleanlinessView.setImageResource(statsBar[settings.getInt("cleanliness_index", 9)]);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
			}
		}
	};
	
	/**
	 * Same scheme as cleanliness on the happiness keys: default 85, marks every 10 from 10 to 80,
	 * 0.5 per 3 s run, and a final drop with cancellation at 0.
	 */
	private Runnable HappinessRunnable = new Runnable() {
		public void run()
		{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			final int curInd = settings.getInt("happiness_index", 9);
			float min = settings.getFloat("happinessMinutes", 85f);
			if(min == 10 || min == 20 || min == 30 || min == 40 || min == 50 || min == 60 || min == 70 || min == 80) { 
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("happiness_index", curInd - 1);
		        editor.putFloat("happinessMinutes", (float) (min - .5));
				editor.commit();
				happinessView.setImageResource(statsBar[settings.getInt("happiness_index", 9)]);
				HappinessHandler.postDelayed(this, 3000); //3sec
			} else {
				SharedPreferences.Editor editor1 = settings.edit();
				editor1.putFloat("happinessMinutes", (float) (min - .5));
				editor1.commit();
				HappinessHandler.postDelayed(this, 3000); //3sec
			}
			if(min == 0) {
				SharedPreferences.Editor editor2 = settings.edit();
				editor2.putInt("happiness_index", curInd - 1);
				editor2.commit();
				happinessView.setImageResource(statsBar[settings.getInt("happiness_index", 9)]);
				HappinessHandler.removeCallbacks(HappinessRunnable);
			}
		}
	};
	
	/**
	 * Hunger variant: default 130 and marks every 15 from 15 to 120. From the default, the first
	 * drop comes after 20 runs (60 s) and each later one after 30 runs (90 s).
	 */
	private Runnable HungerRunnable = new Runnable() {
		public void run()
		{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			final int curInd = settings.getInt("hunger_index", 9);
			float min = settings.getFloat("hungerMinutes", 130f);
			if(min == 15 || min == 30 || min == 45 || min == 60 || min == 75 || min == 90 || min == 105 || min == 120) { 
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("hunger_index", curInd - 1);
		        editor.putFloat("hungerMinutes", (float) (min - .5));
				editor.commit();
				hungerView.setImageResource(statsBar[settings.getInt("hunger_index", 9)]);
				HungerHandler.postDelayed(this, 3000); //3sec
			} else {
				SharedPreferences.Editor editor1 = settings.edit();
				editor1.putFloat("hungerMinutes", (float) (min - .5));
				editor1.commit();
				HungerHandler.postDelayed(this, 3000); //3sec
			}
			if(min == 0) {
				SharedPreferences.Editor editor2 = settings.edit();
				editor2.putInt("hunger_index", curInd - 1);
				editor2.commit();
				hungerView.setImageResource(statsBar[settings.getInt("hunger_index", 9)]);
				HungerHandler.removeCallbacks(HungerRunnable);
			}
		}
	};
	
	/**
	 * Fatigue variant: default 265 and marks every 30 from 30 to 240. The first drop comes after
	 * 50 runs (150 s) and each later one after 60 runs (180 s).
	 */
	private Runnable FatigueRunnable = new Runnable() {
		public void run()
		{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			final int curInd = settings.getInt("fatigue_index", 9);
			float min = settings.getFloat("fatigueMinutes", 265f);
			if(min == 30 || min == 60 || min == 90 || min == 120 || min == 150 || min == 180 || min == 210 || min == 240) { 
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("fatigue_index", curInd - 1);
		        editor.putFloat("fatigueMinutes", (float) (min - .5));
				editor.commit();
				fatigueView.setImageResource(statsBar[settings.getInt("fatigue_index", 9)]);
				FatigueHandler.postDelayed(this, 3000); //3sec
			} else {
				SharedPreferences.Editor editor1 = settings.edit();
				editor1.putFloat("fatigueMinutes", (float) (min - .5));
				editor1.commit();
				FatigueHandler.postDelayed(this, 3000); //3sec
			}
			if(min == 0) {
				SharedPreferences.Editor editor2 = settings.edit();
				editor2.putInt("fatigue_index", curInd - 1);
				editor2.commit();
				fatigueView.setImageResource(statsBar[settings.getInt("fatigue_index", 9)]);
				FatigueHandler.removeCallbacks(FatigueRunnable);
			}
		}
	};
	
	/**
	 * Bathroom variant: default 45 and marks every 5 from 5 to 40, so each drop comes after 10
	 * runs (30 s), including the first.
	 */
	private Runnable BathroomRunnable = new Runnable() {
		public void run()
		{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			final int curInd = settings.getInt("bathroom_index", 9);
			float min = settings.getFloat("bathroomMinutes", 45f);
			if(min == 5 || min == 10 || min == 15 || min == 20 || min == 25 || min == 30 || min == 35 || min == 40) { 
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("bathroom_index", curInd - 1);
		        editor.putFloat("bathroomMinutes", (float) (min - .5));
				editor.commit();
				bathroomView.setImageResource(statsBar[settings.getInt("bathroom_index", 9)]);
				BathroomHandler.postDelayed(this, 3000); //3sec
			} else {
				SharedPreferences.Editor editor1 = settings.edit();
				editor1.putFloat("bathroomMinutes", (float) (min - .5));
				editor1.commit();
				BathroomHandler.postDelayed(this, 3000); //3sec
			}
			if(min == 0) {
				SharedPreferences.Editor editor2 = settings.edit();
				editor2.putInt("bathroom_index", curInd - 1);
				editor2.commit();
				bathroomView.setImageResource(statsBar[settings.getInt("bathroom_index", 9)]);
				BathroomHandler.removeCallbacks(BathroomRunnable);
			}
		}
	};
	
	/**
	 * Plays the 24 overlay frames back to back by posting with zero delay, then holds frame 0 for
	 * 5 s before the next sweep; each step redraws so onDraw picks up the new eyesAnim_Index.
	 */
	private Runnable EyesAnim = new Runnable() {
		public void run()
		{
	        // After frame 23 the index wraps to 0, and the long delay starts the pause between
	        // sweeps.
	        if(eyesAnim_Index == 23) {
	        	eyesAnim_Index = 0;
	        	EyesAnimHandler.postDelayed(this, 5000); //5s
	        	image.refreshCanvas();
	        } else {
	        	eyesAnim_Index++;
	        	EyesAnimHandler.postDelayed(this, 0); //skip
	        	image.refreshCanvas();
	        }
			
		}
	};
	
	/**
	 * Moves only the first-place pet. Each tick moves it 1.15 up while the counter is 0 to 5, and
	 * down while it is 6 to 10. The first cycle starts at 0, so it has six up steps and five down
	 * and ends 1.15 higher. Later cycles run 1 to 10, with five up and five down, and return to
	 * the same height.
	 */
	private Runnable PetBallJump = new Runnable() {
		public void run()
		{
			if(petballAnimCounter <= 5) {
				if (firstPlace.equals("pet1")) {
					translate.postTranslate(0, -1.15f);
				} else if (firstPlace.equals("pet2")) { 
					translate2.postTranslate(0, -1.15f);
				} else if (firstPlace.equals("pet3")) {
					translate3.postTranslate(0, -1.15f);
				}
			} else if(petballAnimCounter >= 6 && petballAnimCounter <= 9) {
				if(firstPlace.equals("pet1")) {
					translate.postTranslate(0, 1.15f);
				} else if (firstPlace.equals("pet2")) { 
					translate2.postTranslate(0, 1.15f);
				} else if (firstPlace.equals("pet3")) {
					translate3.postTranslate(0, 1.15f);
				}
			}
			if(petballAnimCounter == 10) {
				if(firstPlace.equals("pet1")) {
					translate.postTranslate(0, 1.15f);
				} else if (firstPlace.equals("pet2")) { 
					translate2.postTranslate(0, 1.15f);
				} else if (firstPlace.equals("pet3")) {
					translate3.postTranslate(0, 1.15f);
				}
				petballAnimCounter = 0;
			}
			petballAnimCounter++;
			image.refreshCanvas();
			// Zero delay makes the hop advance once per pass of the main looper until
			// removeCallbacks stops it.
			PetBallJumpHandler.postDelayed(this, 0);
		}
	};
	
	/**
	 * Order matters here: the appearance arrays and indices must be read before decoding, and the
	 * PetBalls must exist before the jump starts. onDraw dereferences all three PetBalls, which
	 * are assigned only in the placement branches below; the view first draws after onCreate
	 * returns.
	 */
	@Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.raceresults);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setWindowAnimations(0); 

        Random randomGenerator = new Random();
        // nextInt(2) gives 0 or 1, so the ad is shown on about half of the visits.
        if(randomGenerator.nextInt(2) == 1) {
	        sdk = GSSDK.initialize(getApplicationContext(), "YOUR_GREYSTRIPE_APP_ID");
	        sdk.displayAd(null);
        }
        
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		intent = getIntent();
		
		skin = intent.getIntArrayExtra("skinArray");
    	furandhair = intent.getIntArrayExtra("furandhairArray");
    	eyes = intent.getIntArrayExtra("eyesArray");
    	hats = intent.getIntArrayExtra("hatArray");
    	misc = intent.getIntArrayExtra("miscArray"); 
    	gender = intent.getIntArrayExtra("genderArray");
	    // The fallback is the field's current value, which is still 0 here.
	    hats_Index2 = intent.getIntExtra ("hats_Index2", hats_Index2);
	    misc_Index2 = intent.getIntExtra ("misc_Index2", misc_Index2);
	    skin_Index2 = intent.getIntExtra ("skin_Index2", skin_Index2);
	    furandhair_Index2 = intent.getIntExtra ("furandhair_Index2", furandhair_Index2);
	    eyes_Index2 = intent.getIntExtra ("eyes_Index2", eyes_Index2);
	    hats_Index3 = intent.getIntExtra ("hats_Index3", hats_Index3);
	    misc_Index3 = intent.getIntExtra ("misc_Index3", misc_Index3);
	    skin_Index3 = intent.getIntExtra ("skin_Index3", skin_Index3);
	    furandhair_Index3 = intent.getIntExtra ("furandhair_Index3", furandhair_Index3);
	    eyes_Index3 = intent.getIntExtra ("eyes_Index3", eyes_Index3);
	    // These strings have equals called on them below, so the launching Intent must supply all
	    // three.
	    firstPlace = intent.getStringExtra("firstPlace");
    	secondPlace = intent.getStringExtra("secondPlace");
    	thirdPlace = intent.getStringExtra("thirdPlace");

    	FrameLayout frame = (FrameLayout) findViewById(R.id.graphics_holder); // get the view where we put the draw holder
        image = new CharacterView(this);      
        frame.addView(image);                
        
        name = settings.getString("newName", name);
        petPoints = settings.getInt("petPoints", 200);
        isDaytime = settings.getBoolean("isDaytime", true);
        goldMedals = settings.getInt("goldMedals", 0);
        silverMedals = settings.getInt("silverMedals", 0);
        bronzeMedals = settings.getInt("bronzeMedals", 0);
        racingTier = settings.getInt("racingTier", 0);
        
        name = settings.getString("newName", name);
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
		
		// Each stored stat index indexes statsBar directly, so it must lie in 0 to 9.
		hungerView = (ImageView) findViewById(R.id.hunger_bar);
		hungerView.setImageResource(statsBar[hunger_Index]);
		happinessView = (ImageView) findViewById(R.id.happiness_bar);
		happinessView.setImageResource(statsBar[happiness_Index]);
		cleanlinessView = (ImageView) findViewById(R.id.cleanliness_bar);
		cleanlinessView.setImageResource(statsBar[cleanliness_Index]);
		bathroomView = (ImageView) findViewById(R.id.bathroom_bar);
		bathroomView.setImageResource(statsBar[bathroom_Index]);
		fatigueView = (ImageView) findViewById(R.id.fatigue_bar);
		fatigueView.setImageResource(statsBar[fatigue_Index]);
		
		// The default is true, so the vet check runs only when payedBill has been stored as false.
		if(settings.getBoolean("payedBill", true) == false) {
			VetHandler.removeCallbacks(VetRunnable);
			VetHandler.postDelayed(VetRunnable, 60000); //1min
		}

		// A stat already at 0 gets no countdown; the others start their 3 s cycle here.
		if(cleanliness_Index != 0) {
			CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
			CleanlinessHandler.postDelayed(CleanlinessRunnable, 3000); //3s
		}
		
		if(happiness_Index != 0) {
			HappinessHandler.removeCallbacks(HappinessRunnable);
			HappinessHandler.postDelayed(HappinessRunnable, 3000); //3s
		}
		
		if(hunger_Index != 0) {
			HungerHandler.removeCallbacks(HungerRunnable);
			HungerHandler.postDelayed(HungerRunnable, 3000); //3s
		}
		
		if(fatigue_Index != 0) {
			FatigueHandler.removeCallbacks(FatigueRunnable);
			FatigueHandler.postDelayed(FatigueRunnable, 3000); //3s
		}

		if(bathroom_Index != 0) {
			BathroomHandler.removeCallbacks(BathroomRunnable);
			BathroomHandler.postDelayed(BathroomRunnable, 3000); //3s
		}
    	// The first overlay sweep starts after 5 s; until then frame 0 is drawn.
    	EyesAnimHandler.removeCallbacks(EyesAnim);
    	EyesAnimHandler.postDelayed(EyesAnim, 5000);//5 secs
	        
		translate = new Matrix();
		translate2 = new Matrix();
		translate3 = new Matrix();

		Context mContext = getApplicationContext(); 
        
		background = (LinearLayout) findViewById(R.id.background);
        if(isDaytime == true) {
        	background.setBackgroundResource(R.drawable.background_afterraceday);
        } else {
        	background.setBackgroundResource(R.drawable.background_afterracenight);
        }

		// Pet1 is checked for first, second and third place in that order; if it holds none of
		// them, coinsEarned stays 0 and no medal is counted.
		SharedPreferences.Editor editor = settings.edit();
        if (firstPlace.equals("pet1")) {
	       	++goldMedals;
	        editor.putInt("goldMedals", goldMedals);
        	// The tier rises after the increment, so the payout below already uses the new tier.
        	// Example: 9 golds at tier 0, then a win, gives 10 golds, tier 1 and 40 coins.
        	if(goldMedals == 10 || goldMedals == 20 || goldMedals == 30 || goldMedals == 40 || goldMedals == 50 || goldMedals == 60  || goldMedals == 70) {
    	       	++racingTier;
    	        editor.putInt("racingTier", racingTier);
        	}
        	// First-place payout by tier; every tier from 7 up pays 250.
        	if(racingTier == 0) {
        		coinsEarned = 30; 
        	} else if(racingTier == 1) {
        		coinsEarned = 40; 
        	} else if(racingTier == 2) {
        		coinsEarned = 50; 
        	} else if(racingTier == 3) {
        		coinsEarned = 100; 
        	} else if(racingTier == 4) {
        		coinsEarned = 125; 
        	} else if(racingTier == 5) {
        		coinsEarned = 150; 
        	} else if(racingTier == 6) {
        		coinsEarned = 175; 
        	} else if(racingTier >= 7) {
        		coinsEarned = 250; 
        	}
        	
	    } else if (secondPlace.equals("pet1")) {
	       	++silverMedals;
	        editor.putInt("silverMedals", silverMedals);
        	if(racingTier == 0) {
        		coinsEarned = 20; 
        	} else if(racingTier == 1) {
        		coinsEarned = 30; 
        	} else if(racingTier == 2) {
        		coinsEarned = 40; 
        	} else if(racingTier == 3) {
        		coinsEarned = 60; 
        	} else if(racingTier == 4) {
        		coinsEarned = 80; 
        	} else if(racingTier == 5) {
        		coinsEarned = 100; 
        	} else if(racingTier == 6) {
        		coinsEarned = 120; 
        	} else if(racingTier >= 7) {
        		coinsEarned = 150; 
        	}
	    	
	    } else if (thirdPlace.equals("pet1")) {
	       	++bronzeMedals;
	        editor.putInt("bronzeMedals", bronzeMedals);
        	if(racingTier == 0) {
        		coinsEarned = 10; 
        	} else if(racingTier == 1) {
        		coinsEarned = 20; 
        	} else if(racingTier == 2) {
        		coinsEarned = 30; 
        	} else if(racingTier == 3) {
        		coinsEarned = 40; 
        	} else if(racingTier == 4) {
        		coinsEarned = 50; 
        	} else if(racingTier == 5) {
        		coinsEarned = 60; 
        	} else if(racingTier == 6) {
        		coinsEarned = 70; 
        	} else if(racingTier >= 7) {
        		coinsEarned = 100; 
        	}
	    	
	    }
        
        // The balance is committed in the same write as the medal count and tier.
        petPoints += coinsEarned;
        editor.putInt("petPoints", petPoints);
        editor.commit();                  
        
        // The lifetime total is read after the commit above and updated with its own editor.
        int totalPetCoins = settings.getInt("totalPetCoins", 0);
        totalPetCoins += coinsEarned;
	    SharedPreferences.Editor editor11 = settings.edit();
	    editor11.putInt("totalPetCoins", totalPetCoins);
        editor11.commit();
        
	    // Pet1 uses the preference indices and the rivals use the Intent indices; each index must
	    // lie within its array.
	    skinB = BitmapFactory.decodeResource(this.getResources(), skin[skin_Index]); 
	    furB = BitmapFactory.decodeResource(this.getResources(), furandhair[furandhair_Index]); 
	    eyesB = BitmapFactory.decodeResource(this.getResources(), eyes[eyes_Index]); 
	    miscB = BitmapFactory.decodeResource(this.getResources(), misc[misc_Index]);
	    hatsB = BitmapFactory.decodeResource(this.getResources(), hats[hats_Index]); 
	    
	    skinB2 = BitmapFactory.decodeResource(this.getResources(), skin[skin_Index2]); 
	    furB2 = BitmapFactory.decodeResource(this.getResources(), furandhair[furandhair_Index2]); 
	    eyesB2 = BitmapFactory.decodeResource(this.getResources(), eyes[eyes_Index2]); 
	    miscB2 = BitmapFactory.decodeResource(this.getResources(), misc[misc_Index2]); 
	    hatsB2 = BitmapFactory.decodeResource(this.getResources(), hats[hats_Index2]); 

	    skinB3 = BitmapFactory.decodeResource(this.getResources(), skin[skin_Index3]); 
	    furB3 = BitmapFactory.decodeResource(this.getResources(), furandhair[furandhair_Index3]); 
	    eyesB3 = BitmapFactory.decodeResource(this.getResources(), eyes[eyes_Index3]); 
	    miscB3 = BitmapFactory.decodeResource(this.getResources(), misc[misc_Index3]); 
	    hatsB3 = BitmapFactory.decodeResource(this.getResources(), hats[hats_Index3]); 
        
        // The six branches cover every order of the three pets and pick the banner by pet1's
        // place. The first-place pet gets 110,170, the second 20,215 and the third 200,230.
        placeView = (ImageView) findViewById(R.id.place);
        if(firstPlace.equals("pet1") && secondPlace.equals("pet2")) {
            placeView.setImageResource(R.drawable.wonfirst);
    	    petball = new PetBall(skinB, furB, eyesB, hatsB, miscB, 110f, 170f, translate, mContext, 2);
    	    petball2 = new PetBall(skinB2, furB2, eyesB2, hatsB2, miscB2, 20f, 215f, translate2, mContext, 2);
    	    petball3 = new PetBall(skinB3, furB3, eyesB3, hatsB3, miscB3, 200f, 230f, translate3, mContext, 2);	
        } else if(firstPlace.equals("pet1") && secondPlace.equals("pet3")) {
            placeView.setImageResource(R.drawable.wonfirst);
    	    petball = new PetBall(skinB, furB, eyesB, hatsB, miscB, 110f, 170f, translate, mContext, 2);
    	    petball2 = new PetBall(skinB2, furB2, eyesB2, hatsB2, miscB2, 200f, 230f, translate2, mContext, 2);
    	    petball3 = new PetBall(skinB3, furB3, eyesB3, hatsB3, miscB3, 20f, 215f, translate3, mContext, 2);
        } else if(secondPlace.equals("pet1") && firstPlace.equals("pet2")){
            placeView.setImageResource(R.drawable.wonsecond);
    	    petball = new PetBall(skinB, furB, eyesB, hatsB, miscB, 20f, 215f, translate, mContext, 2);
    	    petball2 = new PetBall(skinB2, furB2, eyesB2, hatsB2, miscB2, 110f, 170f, translate2, mContext, 2);
    	    petball3 = new PetBall(skinB3, furB3, eyesB3, hatsB3, miscB3, 200f, 230f, translate3, mContext, 2);
        } else if(secondPlace.equals("pet1") && firstPlace.equals("pet3")){
            placeView.setImageResource(R.drawable.wonsecond);
    	    petball = new PetBall(skinB, furB, eyesB, hatsB, miscB, 20f, 215f, translate, mContext, 2);
    	    petball2 = new PetBall(skinB2, furB2, eyesB2, hatsB2, miscB2, 200f, 230f, translate2, mContext, 2);
    	    petball3 = new PetBall(skinB3, furB3, eyesB3, hatsB3, miscB3, 110f, 170f, translate3, mContext, 2);
        } else if(thirdPlace.equals("pet1") && firstPlace.equals("pet2")){
            placeView.setImageResource(R.drawable.wonthird);
    	    petball = new PetBall(skinB, furB, eyesB, hatsB, miscB, 200f, 230f, translate, mContext, 2);
    	    petball2 = new PetBall(skinB2, furB2, eyesB2, hatsB2, miscB2, 110f, 170f, translate2, mContext, 2);
    	    petball3 = new PetBall(skinB3, furB3, eyesB3, hatsB3, miscB3, 20f, 215f, translate3, mContext, 2);
        } else if(thirdPlace.equals("pet1") && firstPlace.equals("pet3")){
            placeView.setImageResource(R.drawable.wonthird);
    	    petball = new PetBall(skinB, furB, eyesB, hatsB, miscB, 200f, 230f, translate, mContext, 2);
    	    petball2 = new PetBall(skinB2, furB2, eyesB2, hatsB2, miscB2, 20f, 215f, translate2, mContext, 2);
    	    petball3 = new PetBall(skinB3, furB3, eyesB3, hatsB3, miscB3, 110f, 170f, translate3, mContext, 2);
        }
		
		// Shows the balance after this race's coins are added.
		points = (TextView) findViewById(R.id.points);
		points.setText(Integer.toString(petPoints));
        

		TextView coins = (TextView) findViewById(R.id.coins);
		coins.setText(Integer.toString(coinsEarned));

	    // Started only after the PetBalls exist, since each tick redraws them.
	    PetBallJumpHandler.removeCallbacks(PetBallJump);
	    PetBallJumpHandler.postDelayed(PetBallJump, 0);
		
	    
		Button return_outside = (Button) findViewById(R.id.return_outside);
		return_outside.setOnClickListener(new View.OnClickListener() 
		{
			// Every runnable is removed first so that none redraws or writes preferences after the
			// screen finishes.
			public void onClick(View v)
			{
				PetBallJumpHandler.removeCallbacks(PetBallJump);
				VetHandler.removeCallbacks(VetRunnable);
				EyesAnimHandler.removeCallbacks(EyesAnim);
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
				
				Intent newintent;  
        	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				// The default is true, so the hundred-gold screen is due until the flag is stored
				// as false.
				boolean showed100 = settings.getBoolean("showed100", true);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("petPoints", petPoints);
				// Exactly 100 golds is required; reaching another count does not lead here.
				if(goldMedals == 100 && showed100 == true) {
					Achievement raceKing = new Achievement("961912");
					// The unlock reports back through the callback, which only sets the result or
					// shows a toast; navigation below does not wait for it.
					raceKing.unlock(new Achievement.UnlockCB() {
						@Override
						public void onSuccess(boolean newUnlock) {
							RaceResults.this.setResult(Activity.RESULT_OK);
						}

						@Override
						public void onFailure(String exceptionMessage) {
							Toast.makeText(RaceResults.this, "Error (" + exceptionMessage + ") unlocking achievement.", Toast.LENGTH_SHORT).show();
							RaceResults.this.setResult(Activity.RESULT_CANCELED);
						}
					});
						
   	    	        newintent = new Intent(RaceResults.this, Won100.class);
            		// Cleared so that later visits go to Outside even while the gold count stays
            		// at 100.
            		editor.putBoolean("showed100", false);
   	    		
				} else {
       	        	newintent = new Intent(RaceResults.this, Outside.class);
				}
				editor.commit();
        	    // The next screen gets the same resource arrays it needs to draw the pet.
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
	 * Back follows the button's path without the achievement check and always returns to Outside;
	 * returning true consumes the key so the default Back handling does not also run. Other keys
	 * go to the superclass.
	 */
	@Override
    public boolean onKeyDown(
        int keyCode,
        KeyEvent event
    )
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			PetBallJumpHandler.removeCallbacks(PetBallJump);
			VetHandler.removeCallbacks(VetRunnable);
			EyesAnimHandler.removeCallbacks(EyesAnim);
			CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
			HappinessHandler.removeCallbacks(HappinessRunnable);
			HungerHandler.removeCallbacks(HungerRunnable);
			FatigueHandler.removeCallbacks(FatigueRunnable);
			BathroomHandler.removeCallbacks(BathroomRunnable);

			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("petPoints", petPoints);
			editor.commit();
			Intent newintent1 = new Intent(this, Outside.class);
    	    newintent1.putExtra("hatArray", hats);
    	    newintent1.putExtra("miscArray", misc);
    	    newintent1.putExtra("genderArray", gender);
        	newintent1.putExtra("skinArray", skin);
        	newintent1.putExtra("furandhairArray", furandhair);
        	newintent1.putExtra("eyesArray", eyes);
        	startActivity(newintent1);
        	finish();
            return (true);
        }

        return (super.onKeyDown(keyCode, event));
    }
    
    /**
     * Each PetBall is closed before its source bitmaps are recycled. The handlers are cleared
     * again for exits that did not pass through the button or Back.
     */
    @Override
    public void onDestroy()
    {
		petball3.close();
		skinB3.recycle();
		furB3.recycle();
		eyesB3.recycle();
		hatsB3.recycle();
		miscB3.recycle();

		petball2.close();
		skinB2.recycle();
		furB2.recycle();
		eyesB2.recycle();
		hatsB2.recycle();
		miscB2.recycle();
		
		petball.close();
		skinB.recycle();
		furB.recycle();
		eyesB.recycle();
		hatsB.recycle();
		miscB.recycle();
		
		if (!isBitmapFirstTime) tempgender.recycle(); // only a draw decodes it
  		EyesAnimHandler.removeCallbacks(EyesAnim);
  		PetBallJumpHandler.removeCallbacks(PetBallJump);
  		VetHandler.removeCallbacks(VetRunnable);
  		CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
  		HappinessHandler.removeCallbacks(HappinessRunnable);
  		HungerHandler.removeCallbacks(HungerRunnable);
  		FatigueHandler.removeCallbacks(FatigueRunnable);
  		BathroomHandler.removeCallbacks(BathroomRunnable);
    	super.onDestroy();
    }

    /**
     * Draws pet2 and pet3 first so that pet1's layers paint over them. Pet1's overlay frame is
     * drawn between its hats and misc layers.
     */
    private class CharacterView extends View
    {
        @Override
        protected void onDraw( Canvas canvas )
        {
	        // the previous frame's gender overlay is released before a new one is decoded
	        if(isBitmapFirstTime == true) {
	        	isBitmapFirstTime = false;
	        }else {
	        	tempgender.recycle();
	        } 
          
	        canvas.drawBitmap( petball2.getskin(), translate2, null );
	        canvas.drawBitmap( petball2.getfurandhair(), translate2, null );
	        canvas.drawBitmap( petball2.geteyes(), translate2, null );
	        canvas.drawBitmap( petball2.gethats(), translate2, null );
	        canvas.drawBitmap( petball2.getmisc(), translate2, null );
	        canvas.drawBitmap( petball3.getskin(), translate3, null );
	        canvas.drawBitmap( petball3.getfurandhair(), translate3, null );
	        canvas.drawBitmap( petball3.geteyes(), translate3, null );
	        canvas.drawBitmap( petball3.gethats(), translate3, null );
	        canvas.drawBitmap( petball3.getmisc(), translate3, null );
			canvas.drawBitmap( petball.getskin(), translate, null );
			canvas.drawBitmap( petball.getfurandhair(), translate, null );
			canvas.drawBitmap( petball.geteyes(), translate, null );
			canvas.drawBitmap( petball.gethats(), translate, null );
	        
	        // Decodes the current frame on every draw and scales it to 110 by 127;
	        // createScaledBitmap can return its source when the size already matches, so the
	        // decoded bitmap is recycled only when it is a separate object.
	        Bitmap decoded = BitmapFactory.decodeResource(getResources(), gender[eyesAnim_Index]);
    		tempgender = Bitmap.createScaledBitmap(decoded, genderWidth, genderHeight, true);
    		if (decoded != tempgender) decoded.recycle();
        	// Drawn with pet1's matrix so the frame moves together with the rest of pet1.
        	canvas.drawBitmap(tempgender, translate, null);
			canvas.drawBitmap( petball.getmisc(), translate, null );
        } // void onDraw( Canvas canvas )

        public CharacterView(Context context)
        {
            super(context);
        } // public CharacterView(Context context)
        
		/**
		 * invalidate only schedules a redraw; onDraw then runs on the UI thread with the current
		 * matrices and frame index.
		 */
		public void refreshCanvas() {
          invalidate();
        }
        
        
    } // private class CharacterView extends View

}
