/*
 * Runs the outdoor screen of a virtual-pet game. onCreate reads the pet's stats, medals and
 * cosmetic indices from the shared preferences file, fills the stat bars and labels, and builds a
 * layered PetBall sprite from arrays of drawable ids passed in the launching Intent. Five stat
 * runnables tick every 3 seconds on the main thread; each counts a per-stat minutes value down by
 * 0.5 in preferences and lowers that stat's index at fixed thresholds. A vet runnable checks once
 * a minute whether all five stats have reached zero, and two animation runnables cycle the gender
 * frame index and bounce the shared translation Matrix, each asking CharacterView to redraw. Every
 * exit path (race button, home button, back key, onDestroy) removes all eight runnables, and the
 * three navigation paths also save petPoints and forward the six arrays.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.greystripe.android.sdk.BannerView;
import com.greystripe.android.sdk.GSSDK;

/**
 * Most state lives in SharedPreferences: the runnables read and write that file on each tick, not
 * the index fields, so the *_Index fields keep only the values loaded in onCreate.
 */
public class Outside extends Activity
{

	/**
	 * Arrays of drawable resource ids taken from the launching Intent. gender also serves as the
	 * animation frame list, indexed by eyesAnim_Index from 0 to 23, so it needs at least 24
	 * entries.
	 */
	public int[] gender, hats, misc;
	private int[] skin, furandhair, eyes;
	/**
	 * One transform shared by PetBallJump, which shifts it, by the PetBall built in onCreate, and
	 * by every layer CharacterView draws, so all the layers move together.
	 */
	private Matrix translate;
	/**
	 * These Handlers are created during field initialization on the main thread, so they use its
	 * looper. Every runnable here therefore runs on the UI thread and may touch views directly.
	 */
	private Handler PetBallJumpHandler = new Handler();
	/**
	 * Step counter for PetBallJump; see that runnable for how it cycles.
	 */
	private int petballAnimCounter = 0;
	private Handler EyesAnimHandler = new Handler();
	private Handler VetHandler = new Handler();
	public Intent intent;
	private Handler FatigueHandler = new Handler();
	public static final String PREFS_NAME = "PetBallsFreePreferences";
	private String name;
	public int cleanliness_Index, fatigue_Index, hunger_Index, happiness_Index, bathroom_Index, gender_Index, hats_Index, misc_Index;
	private int skin_Index, furandhair_Index, eyes_Index;
	private ImageView fatigueView, hungerView, happinessView, cleanlinessView, bathroomView;
	private Handler HungerHandler = new Handler();
	private Handler HappinessHandler = new Handler();
	private Handler CleanlinessHandler = new Handler();
	private Handler BathroomHandler = new Handler();
	private TextView points, gold, silver, bronze, character_name, tier;
	private int petPoints, goldMedals, silverMedals, bronzeMedals, racingTier;
	private PetBall petball;
	private Bitmap tempgender, skinB, furB, eyesB, hatsB, miscB;
	/**
	 * Bar images indexed by a stat value from 0 to 9: 9 selects the last entry and 0 the first. An
	 * index outside 0..9 throws ArrayIndexOutOfBoundsException.
	 */
	private int[] statsBar =
	{ R.drawable.bar10, R.drawable.bar9, R.drawable.bar8, R.drawable.bar7, R.drawable.bar6, R.drawable.bar5, R.drawable.bar4,
		R.drawable.bar3, R.drawable.bar2, R.drawable.bar };
	private CharacterView image;
	/**
	 * The gender frame onDraw shows; EyesAnim moves it from 0 up to 23 and then back to 0.
	 */
	private int eyesAnim_Index = 0;
	public boolean isDaytime;
	/**
	 * True until the first onDraw; it tells onDraw and onDestroy whether tempgender holds a
	 * decoded bitmap to recycle.
	 */
	private boolean isBitmapFirstTime = true;
	public LinearLayout background;

	private GSSDK sdk;

	/**
	 * Polls once a minute. When all five stats read zero it records gotSickOutside and stops;
	 * otherwise it reposts itself. The defaults of 9 mean a missing key never counts as zero.
	 */
	private Runnable VetRunnable = new Runnable()
	{
		public void run()
		{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int c = settings.getInt("cleanliness_index", 9);
			int h2 = settings.getInt("happiness_index", 9);
			int h = settings.getInt("hunger_index", 9);
			int f = settings.getInt("fatigue_index", 9);
			int b = settings.getInt("bathroom_index", 9);

			if (c == 0 && h2 == 0 && h == 0 && f == 0 && b == 0)
			{
				VetHandler.removeCallbacks(VetRunnable);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("gotSickOutside", true);
				editor.commit();
			}
			else
			{
				VetHandler.postDelayed(this, 60000);
			}
		}
	};

	/**
	 * Each tick takes 0.5 off cleanlinessMinutes and lowers cleanliness_index when the value read
	 * is a multiple of 10 from 80 down to 10. Halves are exact in binary floating point, so the ==
	 * tests match exactly. From the default 85, the first drop comes after 10 half-steps, then one
	 * every 20 ticks (60 s), for eight drops down to index 1.
	 */
	private Runnable CleanlinessRunnable = new Runnable()
	{
		public void run()
		{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int index = settings.getInt("cleanliness_index", 9);
			float minutes = settings.getFloat("cleanlinessMinutes", 85);

			if (minutes == 10 || minutes == 20 || minutes == 30 || minutes == 40 || minutes == 50 || minutes == 60
				|| minutes == 70 || minutes == 80)
			{
				index = index - 1;
				// Storing the value one half-step on keeps the next reading off the threshold, so
				// each threshold lowers the index only once.
				minutes = minutes - (float) 0.5;

				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("cleanliness_index", index);
				editor.putFloat("cleanlinessMinutes", minutes);
				editor.commit();
				// Change image to see if the health bar was decreased at a
				// visible level.

				cleanlinessView.setImageResource((statsBar[settings.getInt("cleanliness_index", 9)]));
				// Change the image that is being showed.

				CleanlinessHandler.postDelayed(this, 3000);
				// 3,000 milliseconds since 1 minute is 60,000 milliseconds and
				// there is 20 drops of health per minute.

			}
			else
			{
				// Ticks that hit no threshold only advance the countdown and leave the index as it
				// is.
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("cleanlinessMinutes", (minutes - (float) 0.5));
				editor.commit();
				CleanlinessHandler.postDelayed(this, 3000);
			}

			// Tests the value read at the start of this tick, after the else branch has already
			// stored -0.5 and reposted. removeCallbacks then cancels that pending post, so the
			// countdown stops with the index one lower: 0 on a full run from 9 and 85, 170
			// half-steps in.
			if (minutes == 0)
			{
				SharedPreferences.Editor editor = settings.edit();
				index = index - 1;
				editor.putInt("cleanliness_index", index);
				editor.commit();

				cleanlinessView.setImageResource((statsBar[settings.getInt("cleanliness_index", 9)]));
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				// We make sure we push it over the edge one final time in order
				// to show that the health bar is indeed at zero before
				// removing the callback entirely.

			}
		}
	};

	/**
	 * Same countdown as CleanlinessRunnable, on the happiness keys, with the same 85 start and
	 * thresholds every 10.
	 */
	private Runnable HappinessRunnable = new Runnable()
	{
		public void run()
		{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int index = settings.getInt("happiness_index", 9);
			float minutes = settings.getFloat("happinessMinutes", 85);

			if (minutes == 10 || minutes == 20 || minutes == 30 || minutes == 40 || minutes == 50 || minutes == 60
				|| minutes == 70 || minutes == 80)
			{
				index = index - 1;
				minutes = minutes - (float) 0.5;

				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("happiness_index", index);
				editor.putFloat("happinessMinutes", minutes);
				editor.commit();
				// Change image to see if the health bar was decreased at a
				// visible level.

				happinessView.setImageResource((statsBar[settings.getInt("happiness_index", 9)]));
				// Change the image that is being showed.

				HappinessHandler.postDelayed(this, 3000);
				// 3,000 milliseconds since 1 minute is 60,000 milliseconds and
				// there is 20 drops of health per minute.

			}
			else
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("happinessMinutes", (minutes - (float) 0.5));
				editor.commit();
				HappinessHandler.postDelayed(this, 3000);
			}

			if (minutes == 0)
			{
				SharedPreferences.Editor editor = settings.edit();
				index = index - 1;
				editor.putInt("happiness_index", index);
				editor.commit();

				happinessView.setImageResource((statsBar[settings.getInt("happiness_index", 9)]));
				HappinessHandler.removeCallbacks(HappinessRunnable);
				// We make sure we push it over the edge one final time in order
				// to show that the health bar is indeed at zero before
				// removing the callback entirely.

			}
		}
	};

	/**
	 * Same countdown pattern, starting at 130 with thresholds every 15 from 120 to 15. That gives
	 * a drop every 30 ticks (90 s), the first after 20 half-steps, and the last at 0 after 260
	 * half-steps.
	 */
	private Runnable HungerRunnable = new Runnable()
	{
		public void run()
		{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int index = settings.getInt("hunger_index", 9);
			float minutes = settings.getFloat("hungerMinutes", 130);

			if (minutes == 15 || minutes == 30 || minutes == 45 || minutes == 60 || minutes == 75 || minutes == 90
				|| minutes == 105 || minutes == 120)
			{
				index = index - 1;
				minutes = minutes - (float) 0.5;

				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("hunger_index", index);
				editor.putFloat("hungerMinutes", minutes);
				editor.commit();
				// Change image to see if the health bar was decreased at a
				// visible level.

				hungerView.setImageResource((statsBar[settings.getInt("hunger_index", 9)]));
				// Change the image that is being showed.

				HungerHandler.postDelayed(this, 3000);
				// 3,000 milliseconds since 1 minute is 60,000 milliseconds and
				// there is 20 drops of health per minute.

			}
			else
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("hungerMinutes", (minutes - (float) 0.5));
				editor.commit();
				HungerHandler.postDelayed(this, 3000);
			}

			if (minutes == 0)
			{
				SharedPreferences.Editor editor = settings.edit();
				index = index - 1;
				editor.putInt("hunger_index", index);
				editor.commit();

				hungerView.setImageResource((statsBar[settings.getInt("hunger_index", 9)]));
				HungerHandler.removeCallbacks(HungerRunnable);
				// We make sure we push it over the edge one final time in order
				// to show that the health bar is indeed at zero before
				// removing the callback entirely.

			}
		}
	};

	/**
	 * Same countdown pattern, starting at 265 with thresholds every 30 from 240 to 30. That gives
	 * a drop every 60 ticks (180 s), the first after 50 half-steps, and the last at 0 after 530
	 * half-steps.
	 */
	private Runnable FatigueRunnable = new Runnable()
	{
		public void run()
		{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int index = settings.getInt("fatigue_index", 9);
			float minutes = settings.getFloat("fatigueMinutes", 265);

			if (minutes == 30 || minutes == 60 || minutes == 90 || minutes == 120 || minutes == 150 || minutes == 180
				|| minutes == 210 || minutes == 240)
			{
				index = index - 1;
				minutes = minutes - (float) 0.5;

				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("fatigue_index", index);
				editor.putFloat("fatigueMinutes", minutes);
				editor.commit();
				// Change image to see if the health bar was decreased at a
				// visible level.

				fatigueView.setImageResource((statsBar[settings.getInt("fatigue_index", 9)]));
				// Change the image that is being showed.

				FatigueHandler.postDelayed(this, 3000);
				// 3,000 milliseconds since 1 minute is 60,000 milliseconds and
				// there is 20 drops of health per minute.

			}
			else
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("fatigueMinutes", (minutes - (float) 0.5));
				editor.commit();
				FatigueHandler.postDelayed(this, 3000);
			}

			if (minutes == 0)
			{
				SharedPreferences.Editor editor = settings.edit();
				index = index - 1;
				editor.putInt("fatigue_index", index);
				editor.commit();

				fatigueView.setImageResource((statsBar[settings.getInt("fatigue_index", 9)]));
				FatigueHandler.removeCallbacks(FatigueRunnable);
				// We make sure we push it over the edge one final time in order
				// to show that the health bar is indeed at zero before
				// removing the callback entirely.

			}
		}
	};

	/**
	 * Same countdown pattern, starting at 45 with thresholds every 5 from 40 to 5. That gives a
	 * drop every 10 ticks (30 s), the first after 10 half-steps, and the last at 0 after 90
	 * half-steps.
	 */
	private Runnable BathroomRunnable = new Runnable()
	{
		public void run()
		{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int index = settings.getInt("bathroom_index", 9);
			float minutes = settings.getFloat("bathroomMinutes", 45);

			if (minutes == 5 || minutes == 10 || minutes == 15 || minutes == 20 || minutes == 25 || minutes == 30
				|| minutes == 35 || minutes == 40)
			{
				index = index - 1;
				minutes = minutes - (float) 0.5;

				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("bathroom_index", index);
				editor.putFloat("bathroomMinutes", minutes);
				editor.commit();
				// Change image to see if the health bar was decreased at a
				// visible level.

				bathroomView.setImageResource((statsBar[settings.getInt("bathroom_index", 9)]));
				// Change the image that is being showed.

				BathroomHandler.postDelayed(this, 3000);
				// 3,000 milliseconds since 1 minute is 60,000 milliseconds and
				// there is 20 drops of health per minute.

			}
			else
			{
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("bathroomMinutes", (minutes - (float) 0.5));
				editor.commit();
				BathroomHandler.postDelayed(this, 3000);
			}

			if (minutes == 0)
			{
				SharedPreferences.Editor editor = settings.edit();
				index = index - 1;
				editor.putInt("bathroom_index", index);
				editor.commit();

				bathroomView.setImageResource((statsBar[settings.getInt("bathroom_index", 9)]));
				BathroomHandler.removeCallbacks(BathroomRunnable);
				// We make sure we push it over the edge one final time in order
				// to show that the health bar is indeed at zero before
				// removing the callback entirely.

			}
		}
	};

	/**
	 * Plays gender frames 1 through 23 back to back, each posted with zero delay, so a frame is
	 * drawn as often as the main looper allows. It then returns to frame 0 and holds it for 5
	 * seconds before the next pass.
	 */
	private Runnable EyesAnim = new Runnable()
	{
		public void run()
		{
			if (eyesAnim_Index == 23)
			{
				eyesAnim_Index = 0;
				EyesAnimHandler.postDelayed(this, 5000);
				image.refreshCanvas();
			}
			else
			{
				eyesAnim_Index = eyesAnim_Index + 1;
				EyesAnimHandler.postDelayed(this, 0);
				image.refreshCanvas();

			}
		}
	};

	/**
	 * Bounces the sprite by shifting translate 1.15 vertically per step, with no delay between
	 * steps. In the steady cycle the counter runs 1 to 10: steps 1 to 5 move up (negative y), 6 to
	 * 9 move down, and 10 moves down once more, so five ups cancel five downs. The first pass
	 * starts at 0 and rises six times, so the bounce ends up 1.15 above the starting position.
	 */
	private Runnable PetBallJump = new Runnable()
	{
		@SuppressWarnings("synthetic-access")
		public void run()
		{
			if (petballAnimCounter <= 5)
			{
				translate.postTranslate(0, -1.15F);
			}
			else if (petballAnimCounter >= 6 && petballAnimCounter <= 9)
			{
				translate.postTranslate(0, 1.15F);
			}

			if (petballAnimCounter == 10)
			{
				translate.postTranslate(0, 1.15F);
				// Reset to 0 so that the increment below starts the next pass at 1.
				petballAnimCounter = 0;
			}
			petballAnimCounter = petballAnimCounter + 1;
			image.refreshCanvas();
			PetBallJumpHandler.postDelayed(this, 0);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.outside);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setWindowAnimations(0);

		sdk = GSSDK.initialize(getApplicationContext(), "YOUR_GREYSTRIPE_APP_ID");

		// get the banner in the xml
		BannerView myBanner = (BannerView) findViewById(R.id.gsBanner);

		// refresh the banner
		myBanner.refresh();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		intent = getIntent();

		// Each array holds drawable ids; the *_index preferences loaded below pick one entry from
		// each array.
		skin = intent.getIntArrayExtra("skinArray");
		furandhair = intent.getIntArrayExtra("furandhairArray");
		eyes = intent.getIntArrayExtra("eyesArray");
		hats = intent.getIntArrayExtra("hatArray");
		misc = intent.getIntArrayExtra("miscArray");
		gender = intent.getIntArrayExtra("genderArray");

		FrameLayout frame = (FrameLayout) findViewById(R.id.graphics_holder);
		image = new CharacterView(this);
		frame.addView(image);

		name = settings.getString("newName", name);
		petPoints = settings.getInt("petPoints", 200);

		// Chooses the day or night background below.
		isDaytime = settings.getBoolean("isDaytime", true);

		goldMedals = settings.getInt("goldMedals", 0);
		silverMedals = settings.getInt("silverMedals", 0);
		bronzeMedals = settings.getInt("bronzeMedals", 0);
		racingTier = settings.getInt("racingTier", 0);

		name = settings.getString("newName", name);

		// Stat indices from 0 to 9, defaulting to 9. They index statsBar and decide which
		// countdowns start.
		fatigue_Index = settings.getInt("fatigue_index", 9);
		hunger_Index = settings.getInt("hunger_index", 9);
		cleanliness_Index = settings.getInt("cleanliness_index", 9);
		happiness_Index = settings.getInt("happiness_index", 9);
		bathroom_Index = settings.getInt("bathroom_index", 9);

		// Cosmetic indices default to 0, the first entry of each Intent array.
		hats_Index = settings.getInt("hats_index", 0);
		misc_Index = settings.getInt("misc_index", 0);

		gender_Index = settings.getInt("gender_index", 0);

		skin_Index = settings.getInt("skin_index", 0);
		furandhair_Index = settings.getInt("furandhair_index", 0);
		eyes_Index = settings.getInt("eyes_index", 0);

		background = (LinearLayout) findViewById(R.id.background);
		if (isDaytime)
		{
			background.setBackgroundResource(R.drawable.outside_day);
		}
		else
		{
			background.setBackgroundResource(R.drawable.outside_night);
		}

		hungerView = (ImageView) findViewById(R.id.hunger_bar);
		hungerView.setImageResource((statsBar[hunger_Index]));

		happinessView = (ImageView) findViewById(R.id.happiness_bar);
		happinessView.setImageResource((statsBar[happiness_Index]));

		cleanlinessView = (ImageView) findViewById(R.id.cleanliness_bar);
		cleanlinessView.setImageResource((statsBar[cleanliness_Index]));

		bathroomView = (ImageView) findViewById(R.id.bathroom_bar);
		bathroomView.setImageResource((statsBar[bathroom_Index]));

		fatigueView = (ImageView) findViewById(R.id.fatigue_bar);
		fatigueView.setImageResource((statsBar[fatigue_Index]));

		points = (TextView) findViewById(R.id.points);
		points.setText(Integer.toString(petPoints));

		gold = (TextView) findViewById(R.id.gold);
		gold.setText(Integer.toString(goldMedals));

		silver = (TextView) findViewById(R.id.silver);
		silver.setText(Integer.toString(silverMedals));

		bronze = (TextView) findViewById(R.id.bronze);
		bronze.setText(Integer.toString(bronzeMedals));

		tier = (TextView) findViewById(R.id.tier);
		// racingTier values 0 to 7 map to tier labels; any other value leaves the layout's text
		// unchanged.
		if (racingTier == 0)
		{
			tier.setText("SlowBall");
		}
		else if (racingTier == 1)
		{
			tier.setText("Tumbleweed");
		}
		else if (racingTier == 2)
		{
			tier.setText("Big Bouncer");
		}
		else if (racingTier == 3)
		{
			tier.setText("High Roller");
		}
		else if (racingTier == 4)
		{
			tier.setText("Speedy Sphere");
		}
		else if (racingTier == 5)
		{
			tier.setText("Vicious Circle");
		}
		else if (racingTier == 6)
		{
			tier.setText("FastBall");
		}
		else if (racingTier == 7)
		{
			tier.setText("ProBall");
		}

		character_name = (TextView) findViewById(R.id.name);

		// A stored name of initializedchecks counts as no chosen name, so the default string
		// resource is shown instead.
		if (!name.equals("initializedchecks"))
		{
			character_name.setText(name);
		}
		else
		{
			character_name.setText(R.string.character_name);
		}

		// Sees whether the player paid their bill yet. Checks every 60 seconds.
		if (!settings.getBoolean("payedBill", true))
		{
			// Removing before posting keeps a second copy of the runnable from being queued; each
			// stat check below follows the same pattern.
			VetHandler.removeCallbacks(VetRunnable);
			VetHandler.postDelayed(VetRunnable, 60000); // 60
			// seconds
		}

		// Cleanliness check
		if (cleanliness_Index != 0)
		{
			CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
			CleanlinessHandler.postDelayed(CleanlinessRunnable, 3000);
		}
		// Happiness check
		if (happiness_Index != 0)
		{
			HappinessHandler.removeCallbacks(HappinessRunnable);
			HappinessHandler.postDelayed(HappinessRunnable, 3000);
		}

		// Hunger check
		if (hunger_Index != 0)
		{
			HungerHandler.removeCallbacks(HungerRunnable);
			HungerHandler.postDelayed(HungerRunnable, 3000);
		}

		// Fatigue check
		if (fatigue_Index != 0)
		{
			FatigueHandler.removeCallbacks(FatigueRunnable);
			FatigueHandler.postDelayed(FatigueRunnable, 3000);
		}

		// Bathroom check
		if (bathroom_Index != 0)
		{
			BathroomHandler.removeCallbacks(BathroomRunnable);
			BathroomHandler.postDelayed(BathroomRunnable, 3000);
		}

		EyesAnimHandler.removeCallbacks(EyesAnim);
		EyesAnimHandler.postDelayed(EyesAnim, 5000);

		PetBallJumpHandler.removeCallbacks(PetBallJump);
		// Posted before translate is created below. This works because the Handler runs it only
		// after onCreate returns to the main looper.
		PetBallJumpHandler.postDelayed(PetBallJump, 0);

		translate = new Matrix();

		// Initialize PetBall to be drawn during gameplay
		Context mContext = getApplicationContext();

		// Decodes one bitmap per cosmetic slot and hands them to PetBall; onDestroy recycles each
		// of them.
		skinB = BitmapFactory.decodeResource(getResources(), skin[skin_Index]);

		furB = BitmapFactory.decodeResource(getResources(), furandhair[furandhair_Index]);
		eyesB = BitmapFactory.decodeResource(getResources(), eyes[eyes_Index]);
		miscB = BitmapFactory.decodeResource(getResources(), misc[misc_Index]);
		hatsB = BitmapFactory.decodeResource(getResources(), hats[hats_Index]);
		petball = new PetBall(skinB, furB, eyesB, hatsB, miscB, 40, 10, translate, mContext);

		final Button return_home = (Button) findViewById(R.id.return_home);
		final Button race = (Button) findViewById(R.id.race);
		final Button racehelp = (Button) findViewById(R.id.racehelp);

		racehelp.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent newintent = new Intent(Outside.this, RaceHelp.class);
				startActivity(newintent);
			}
		});

		// Stops all eight runnables and saves petPoints. A pet with no medals at all goes to
		// RaceHelp2 with firstRace set true; any other pet goes straight to Race.
		race.setOnClickListener(new OnClickListener()
		{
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

				SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				SharedPreferences.Editor editor = settings.edit();
				settings.getBoolean("firstRace", false);

				Intent newintent;

				editor.putInt("petPoints", petPoints);

				if (goldMedals == 0 && silverMedals == 0 && bronzeMedals == 0)
				{
					newintent = new Intent(Outside.this, RaceHelp2.class);
					editor.putBoolean("firstRace", true);
				}
				else
				{
					newintent = new Intent(Outside.this, Race.class);
				}

				// commit writes synchronously, so the values are stored before the next activity
				// starts.
				editor.commit();

				// Forwards the six drawable-id arrays under the same keys this screen reads them
				// from.
				newintent.putExtra("hatArray", hats);
				newintent.putExtra("miscArray", misc);
				newintent.putExtra("genderArray", gender);
				newintent.putExtra("skinArray", skin);
				newintent.putExtra("furandhairArray", furandhair);
				newintent.putExtra("eyesArray", eyes);

				startActivity(newintent);
				// finish removes this screen, so its onDestroy then recycles the bitmaps.
				finish();
			}
		});
		// Same teardown as the race button, then returns to Hall.
		return_home.setOnClickListener(new OnClickListener()
		{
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

				SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				SharedPreferences.Editor editor = settings.edit();

				editor.putInt("petPoints", petPoints);
				editor.commit();

				Intent newintent = new Intent(Outside.this, Hall.class);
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
	 * Back repeats the home button's teardown and returns to Hall. Returning true consumes the key
	 * so the default back handling does not also run; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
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

			Intent newintent = new Intent(Outside.this, Hall.class);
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
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Recycles the decoded bitmaps and removes all eight runnables. onDestroy runs on the main
	 * thread, so no pending runnable can run between the recycling and the removals.
	 */
	@Override
	public void onDestroy()
	{
		if (!isBitmapFirstTime) tempgender.recycle(); // only a draw decodes it
		petball.close();
		skinB.recycle();
		furB.recycle();
		eyesB.recycle();
		hatsB.recycle();
		miscB.recycle();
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
	 * Draws the pet as stacked bitmaps, all through translate. refreshCanvas only invalidates, so
	 * each actual draw happens later on the UI thread.
	 */
	private class CharacterView extends View
	{
		@SuppressWarnings("synthetic-access")
		@Override
		protected void onDraw(Canvas canvas)
		{

			// The first draw has no earlier gender frame to free; later draws recycle the frame
			// decoded last time before decoding a new one.
			if (isBitmapFirstTime == true)
			{
				isBitmapFirstTime = false;
			}
			else
			{
				tempgender.recycle();
			}

			// Layer order sets what covers what: skin at the bottom, then fur and hair, eyes,
			// hats, the current gender frame, and misc on top.
			canvas.drawBitmap(petball.getskin(), translate, null);
			canvas.drawBitmap(petball.getfurandhair(), translate, null);
			canvas.drawBitmap(petball.geteyes(), translate, null);
			canvas.drawBitmap(petball.gethats(), translate, null);
			// The frame is decoded on every draw from gender[eyesAnim_Index], so only one frame
			// bitmap is held at a time.
			tempgender = BitmapFactory.decodeResource(getResources(), gender[eyesAnim_Index]);
			canvas.drawBitmap(tempgender, translate, null);
			canvas.drawBitmap(petball.getmisc(), translate, null);

		}

		@SuppressWarnings("synthetic-access")
		public CharacterView(Context context)
		{
			super(context);
		}

		@SuppressWarnings("synthetic-access")
		public void refreshCanvas()
		{
			invalidate();
		}
	}
}
