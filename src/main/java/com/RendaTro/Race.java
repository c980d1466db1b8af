/*
 * Runs a three-runner race screen for a virtual pet. The player's pet moves only when the player
 * taps whichever of six buttons is lit, while two randomly dressed opponents move on timers whose
 * delays depend on a stored racing tier. A countdown-light runnable starts everything: when it
 * ends, it starts the bounce animation, the scrolling track, both opponent timers and the first
 * lit button via race(). Each runner that finishes is ranked by checking the other two finished
 * flags, and once the last needed place is known, exitrace() stops every handler and passes the
 * outfits and places to RaceResults. Beside the race, five stat timers count down values stored in
 * shared preferences and redraw their bars, all on the activity's own thread.
 */
package com.RendaTro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.widget.TextView;

import com.greystripe.android.sdk.BannerView;
import com.greystripe.android.sdk.GSSDK;

import java.util.Random;

/**
 * Activity that keeps all race state in fields. The inner CharacterView reads those fields in
 * onDraw, so any runnable that changes positions, the track offset or the light counter calls
 * image.refreshCanvas() afterwards to get the change drawn.
 */
public class Race extends Activity {
     
	/**
	 * Name of the shared-preferences file that holds stats, points, outfit indices and racingTier;
	 * every read and write in this screen goes through it.
	 */
	public static final String PREFS_NAME = "PetBallsFreePreferences";

	/**
	 * Stat index fields are loaded once in onCreate from preferences, with a default of 9. The
	 * stat runnables update the stored values, not these fields, so onResume decides which timers
	 * to restart from the values seen at creation.
	 */
	public int cleanliness_Index;
	private int petPoints;
	public int fatigue_Index;
	public int hunger_Index;
	public int happiness_Index;
	public int bathroom_Index;
	/**
	 * Selects the opponents' delay table in PetBall2AI and PetBall3AI. It is read from preferences
	 * with a default of 0, and only tiers 0 through 7 have a table.
	 */
	private int racingTier;

	public int hats_Index;
	public int misc_Index;
	public int gender_Index;
	/**
	 * Outfit indices for the two opponents, chosen at random in onCreate and passed to RaceResults
	 * so it can draw the same outfits again.
	 */
	public int hats_Index2;
	public int misc_Index2;
	public int hats_Index3;
	public int misc_Index3;

	public int[] hats;
	public int[] misc;
	public int[] gender;

	private int skin_Index;
	private int skin_Index2;
	private int skin_Index3;

	private int furandhair_Index;
	private int furandhair_Index2;
	private int furandhair_Index3;

	private int eyes_Index;
	private int eyes_Index2;
	private int eyes_Index3;

	private TextView points;
	private ImageView hungerView;
	private ImageView happinessView;
	private ImageView cleanlinessView;
	private ImageView bathroomView;
	private ImageView fatigueView;
	
	/**
	 * Each place holds "pet1", "pet2" or "pet3". A place is assigned when a runner first crosses,
	 * decided by the finished flags, and all three are sent to RaceResults.
	 */
	private String firstPlace;
	private String secondPlace;
	private String thirdPlace;
	
	/**
	 * A Handler built with no argument binds to the looper of the thread that constructs it, so
	 * these field initializers tie every runnable here to the activity's main thread, the same
	 * thread as clicks and drawing.
	 */
	private Handler PetBallJumpHandler	= new Handler();
	/**
	 * Position within one bounce cycle of PetBallJump; it runs from 0 to 10 and then wraps.
	 */
	private int petballAnimCounter = 0;
	
	/**
	 * Indexes light[] in onDraw, so it must stay between 0 and 3. LightAnim stops advancing it at
	 * 3, and onResume sets it back to 0.
	 */
	private int lightAnimCounter = 0;
	private Handler RaceLightHandler	= new Handler();

	private Handler MoveTrackHandler	= new Handler();
	/**
	 * Counts MoveTrack steps; the scroll stops after 24 steps, and onResume does not reset this
	 * count.
	 */
	private int movetrackCounter = 0;
	
	private Handler PetBall2AIHandler	= new Handler();
	private Handler PetBall3AIHandler	= new Handler();

	private Handler FatigueHandler = new Handler();
    private Handler HungerHandler = new Handler();
    private Handler HappinessHandler = new Handler();
    private Handler CleanlinessHandler = new Handler();
    private Handler BathroomHandler = new Handler();

    /**
     * Bar drawable for each stat index from 0 to 9. A full countdown takes an index from 9 down to
     * 0, and each step selects the previous entry.
     */
    private int[] statsBar = new int[] {R.drawable.bar10,R.drawable.bar9,R.drawable.bar8,R.drawable.bar7,R.drawable.bar6,R.drawable.bar5,R.drawable.bar4,R.drawable.bar3,R.drawable.bar2,R.drawable.bar};

    /**
     * Stays true until the first onDraw. onDraw and onDestroy use it to know whether templight
     * holds a decoded bitmap that can be recycled.
     */
    private boolean isBitmapFirstTime = true;
	
	private CharacterView image;
	public Intent intent;
	private GSSDK sdk;
	private Bitmap skinB;
	private Bitmap furB;
	private Bitmap eyesB;
	private Bitmap hatsB;
	private Bitmap miscB;

	private Bitmap skinB2;
	private Bitmap furB2;
	private Bitmap eyesB2;
	private Bitmap hatsB2;
	private Bitmap miscB2;

	private Bitmap skinB3;
	private Bitmap furB3;
	private Bitmap eyesB3;
	private Bitmap hatsB3;
	private Bitmap miscB3;
	
	/**
	 * Finished flag per runner. Each is set once, when that runner first reaches Y 310, and it is
	 * what the ranking and the early-return guards test.
	 */
	private boolean pet1finished = false;
	Button run1;
	Button run2;
	Button run3;
	Button run4;
	Button run5;
	Button run6;
	
	private boolean pet2finished = false;
	private boolean pet3finished = false;
	/**
	 * At most one of these is true at a time: race() lights one button, and that button's click
	 * handler clears its flag before calling race() again.
	 */
	private boolean but1active = false;
	private boolean but2active = false;
	private boolean but3active = false;
	private boolean but4active = false;
	private boolean but5active = false;
	private boolean but6active = false;
	
	/**
	 * Vertical draw offset of the track. MoveTrack lowers it by 5 per step, so 24 steps take it
	 * from 60 to -60.
	 */
	private int trackY = 60;
	
	/**
	 * Countdown images indexed by lightAnimCounter; index 3 stays on screen for the rest of the
	 * race.
	 */
	public int[] light = {R.drawable.redlight,R.drawable.yellowlight,R.drawable.greenlight,R.drawable.blank};
	/**
	 * track holds the scaled copy drawn every frame. trackT is only the decoded source and is
	 * recycled right after scaling. templight holds the light decoded for the latest frame.
	 */
	private Bitmap track;
	private Bitmap trackT;
	private Bitmap templight;
    private int[] skin;
    private int[] furandhair;
    private int[] eyes;
    private PetBall petball;
    private PetBall petball2;

    private PetBall petball3;
    /**
     * Drawing matrices for the player and the two opponents. Every forward step moves both a
     * matrix and the PetBall's Y, because onDraw draws with the matrix while the finish checks
     * read getY().
     */
    private Matrix translate;
    private Matrix translate2;
    private Matrix translate3;
    private boolean paused = false;
    
    
    
    /**
     * Lowers the stored cleanliness count by 0.5 every 3 seconds. When the count is at one of the
     * eight checkpoints, or at zero, it also lowers the cleanliness index and redraws the bar. The
     * exact float test works because halves are exact in binary: from the default 85, ten ticks
     * reach exactly 80.0, and 170 ticks (510 seconds) reach 0.
     */
    private Runnable CleanlinessRunnable = new Runnable() {
		   @Override
		   public void run() {
		   	  // Values come from preferences on every tick, not from fields, so progress is kept
		   	  // across a pause and the index fields stay as loaded.
		   	  SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			         int curInd = settings.getInt("cleanliness_index", 9);
			         float cleanlinessMinutes = settings.getFloat("cleanlinessMinutes", 85);
						// On a checkpoint tick the index drops by one along with the count. Eight
						// checkpoints plus the zero case take the default index from 9 down to 0.
						if ((cleanlinessMinutes==10) ||(cleanlinessMinutes==20) ||(cleanlinessMinutes==30) ||(cleanlinessMinutes==40) ||(cleanlinessMinutes==50) ||(cleanlinessMinutes==60) ||(cleanlinessMinutes==70) ||(cleanlinessMinutes==80))
								{
							SharedPreferences.Editor editor = settings.edit();
							editor.putInt("cleanliness_index", curInd - 1);
							editor.putFloat("cleanlinessMinutes", (float) (cleanlinessMinutes - 0.5));
							editor.commit();
					         // The index is read back after commit, so the bar shows the value
					         // just written.
					         cleanlinessView.setImageResource(statsBar[settings.getInt("cleanliness_index", 9)]);
							CleanlinessHandler.postDelayed(this, 3000);
							
							
								}      
						else{
							// A non-checkpoint tick only lowers the count. Zero is not in the
							// checkpoint list, so at 0 this branch runs too: it stores -0.5 and
							// posts the next tick, and the block below then cancels it.
							SharedPreferences.Editor editor = settings.edit();
							editor.putFloat("cleanlinessMinutes", (float) (cleanlinessMinutes - 0.5));
							editor.commit();
							CleanlinessHandler.postDelayed(this, 3000);

							}
						// At zero the index drops one last time, and the tick posted just above is
						// removed, so this timer stops here.
						if (cleanlinessMinutes==0)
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
	 * Same countdown as the cleanliness timer, applied to happiness, with the same default of 85
	 * and checkpoints every 10.
	 */
	private Runnable HappinessRunnable = new Runnable() {
		   @Override
		   public void run() {
		   	  SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			         int curInd = settings.getInt("happiness_index", 9);
			         float happinessMinutes = settings.getFloat("happinessMinutes", 85);
						if ((happinessMinutes==10) ||(happinessMinutes==20) ||(happinessMinutes==30) ||(happinessMinutes==40) ||(happinessMinutes==50) ||(happinessMinutes==60) ||(happinessMinutes==70) ||(happinessMinutes==80))
								{
							SharedPreferences.Editor editor = settings.edit();
							editor.putInt("happiness_index", curInd - 1);
							editor.putFloat("happinessMinutes", (float) (happinessMinutes - 0.5));
							editor.commit();
					         happinessView.setImageResource(statsBar[settings.getInt("happiness_index", 9)]);
							HappinessHandler.postDelayed(this, 3000);
							
							
								}      
						else{
							SharedPreferences.Editor editor = settings.edit();
							editor.putFloat("happinessMinutes", (float) (happinessMinutes - 0.5));
							editor.commit();
							HappinessHandler.postDelayed(this, 3000);

							}
						if (happinessMinutes==0)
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
		 * Hunger version of the countdown: default 130, with checkpoints every 15 from 15 to 120.
		 * Starting from 130, the stored count first reaches 120 after 20 ticks, or 60 seconds, and
		 * only then does the index drop.
		 */
		private Runnable HungerRunnable = new Runnable() {
								   @Override
								   public void run() {
								   	  SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
									         int curInd = settings.getInt("hunger_index", 9);
									         float hungerMinutes = settings.getFloat("hungerMinutes", 130);
												if ((hungerMinutes==15) ||(hungerMinutes==30) ||(hungerMinutes==45) ||(hungerMinutes==60) ||(hungerMinutes==75) ||(hungerMinutes==90) ||(hungerMinutes==105) ||(hungerMinutes==120))
														{
													SharedPreferences.Editor editor = settings.edit();
													editor.putInt("hunger_index", curInd - 1);
													editor.putFloat("hungerMinutes", (float) (hungerMinutes - 0.5));
													editor.commit();
											         hungerView.setImageResource(statsBar[settings.getInt("hunger_index", 9)]);
													HungerHandler.postDelayed(this, 3000);
													
													
														}      
												else{
													SharedPreferences.Editor editor = settings.edit();
													editor.putFloat("hungerMinutes", (float) (hungerMinutes - 0.5));
													editor.commit();
													HungerHandler.postDelayed(this, 3000);

													}
												if (hungerMinutes==0)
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
		 * Fatigue version of the countdown: default 265, with checkpoints every 30 from 30 to 240.
		 * From 265 it takes 50 ticks (150 seconds) to reach 240 and 530 ticks to reach 0.
		 */
		private Runnable FatigueRunnable = new Runnable() {
											   @Override
											   public void run() {
											   	  SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
												         int curInd = settings.getInt("fatigue_index", 9);
												         float fatigueMinutes = settings.getFloat("fatigueMinutes", 265);
															if ((fatigueMinutes==30) ||(fatigueMinutes==60) ||(fatigueMinutes==90) ||(fatigueMinutes==120) ||(fatigueMinutes==150) ||(fatigueMinutes==180) ||(fatigueMinutes==210) ||(fatigueMinutes==240))
																	{
																SharedPreferences.Editor editor = settings.edit();
																editor.putInt("fatigue_index", curInd - 1);
																editor.putFloat("fatigueMinutes", (float) (fatigueMinutes - 0.5));
																editor.commit();
														         fatigueView.setImageResource(statsBar[settings.getInt("fatigue_index", 9)]);
																FatigueHandler.postDelayed(this, 3000);
																
																
																	}      
															else{
																SharedPreferences.Editor editor = settings.edit();
																editor.putFloat("fatigueMinutes", (float) (fatigueMinutes - 0.5));
																editor.commit();
																FatigueHandler.postDelayed(this, 3000);

																}
															if (fatigueMinutes==0)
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
		 * Bathroom version of the countdown: default 45, with checkpoints every 5 from 5 to 40.
		 * From 45 it takes 10 ticks (30 seconds) to reach 40 and 90 ticks (270 seconds) to reach
		 * 0.
		 */
		private Runnable BathroomRunnable = new Runnable() {
			   @Override
			   public void run() {
			   	  SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				         int curInd = settings.getInt("bathroom_index", 9);
				         float bathroomMinutes = settings.getFloat("bathroomMinutes", 45);
							if ((bathroomMinutes==5) ||(bathroomMinutes==10) ||(bathroomMinutes==15) ||(bathroomMinutes==20) ||(bathroomMinutes==25) ||(bathroomMinutes==30) ||(bathroomMinutes==35) ||(bathroomMinutes==40))
									{
								SharedPreferences.Editor editor = settings.edit();
								editor.putInt("bathroom_index", curInd - 1);
								editor.putFloat("bathroomMinutes", (float) (bathroomMinutes - 0.5));
								editor.commit();
						         bathroomView.setImageResource(statsBar[settings.getInt("bathroom_index", 9)]);
								BathroomHandler.postDelayed(this, 3000);
								
								
									}      
							else{
								SharedPreferences.Editor editor = settings.edit();
								editor.putFloat("bathroomMinutes", (float) (bathroomMinutes - 0.5));
								editor.commit();
								BathroomHandler.postDelayed(this, 3000);

								}
							if (bathroomMinutes==0)
							{
								SharedPreferences.Editor editor = settings.edit();
								editor.putInt("bathroom_index", curInd - 1);
								editor.commit();
						         bathroomView.setImageResource(statsBar[settings.getInt("bathroom_index", 9)]);
								BathroomHandler.removeCallbacks(BathroomRunnable);
							}
								}
			    };
    // runnable for jumping pet, game will do post of the runnable to call it later
    private Runnable PetBallJump = new Runnable()
    {
      @Override
      public void run()          
      {
    	  
    	  // Counter values 0 to 5 move all three matrices up by 1.15 each, and 6 to 9 move them
    	  // down. Only the drawing matrices change, not getY(), so the bounce never affects who
    	  // finishes.
    	  if (petballAnimCounter <=5)
    	  {
    		  translate.postTranslate(0, -1.15f);
    		  translate2.postTranslate(0, -1.15f);
    		  translate3.postTranslate(0, -1.15f);
    		  
          }
    	  else if ((petballAnimCounter >=6) && (petballAnimCounter <=9))
    	  {
    		  translate.postTranslate(0, 1.15f);
    		  translate2.postTranslate(0, 1.15f);
    		  translate3.postTranslate(0, 1.15f);
    		  
    	  }
    	  // At 10 the last downward step is taken and the counter wraps; the increment below makes
    	  // the next cycle start at 1. Later cycles therefore go up 5 times and down 5 times and
    	  // end at the same height, while the first cycle (6 up, 5 down) leaves a net upward shift
    	  // of 1.15.
    	  if (petballAnimCounter ==10)
    	  {
    		  translate.postTranslate(0, 1.15f);
    		  translate2.postTranslate(0, 1.15f);
			  translate3.postTranslate(0, 1.15f);
    		  petballAnimCounter =0;
    	  } 	  
    	  petballAnimCounter+=1;
    	  image.refreshCanvas();
          // A delay of 0 puts the step straight back on the message queue, so it repeats on every
          // pass of the UI loop until exitrace, onPause or onDestroy removes it.
          PetBallJumpHandler.postDelayed(this, 0);
      }
    };    

    // runnable for RaceLight, game will do post of the runnable to call it later
    private Runnable LightAnim = new Runnable()
    {
      @Override
      public void run()          
      {
    	  // The counter arrives at 0 after the 1000 ms post from onCreate or onResume. Two
    	  // one-second steps show light[1] and light[2], and the third run moves to light[3] and
    	  // starts the race.
    	  if (lightAnimCounter == 2)
    	  {
    		  lightAnimCounter += 1;
    		  image.refreshCanvas();
        	  RaceLightHandler.removeCallbacks(LightAnim);
        	  // Removing before each post keeps a second copy of a runnable from running when the
        	  // countdown is replayed after a resume.
        	  PetBallJumpHandler.removeCallbacks(PetBallJump);
        	  PetBallJumpHandler.postDelayed(PetBallJump, 0);
        	  // Lights the first button for the player. If the player had already crossed before a
        	  // pause, race() takes its guarded finish path instead.
        	  race();
        	  MoveTrackHandler.postDelayed(MoveTrack, 0);
        	  PetBall2AIHandler.removeCallbacks(PetBall2AI);
        	  PetBall2AIHandler.postDelayed(PetBall2AI, 0);
        	  PetBall3AIHandler.removeCallbacks(PetBall3AI);
        	  PetBall3AIHandler.postDelayed(PetBall3AI, 0);
    		  
    	  }
    	  else
    	  {
        	  lightAnimCounter += 1;
        	  image.refreshCanvas();
        	  RaceLightHandler.postDelayed(this, 1000);
    	  }
      }
    };    
    private Runnable MoveTrack = new Runnable()
    {
      @Override
      public void run()          
      {
    	  // The run that finds the counter at 24 only redraws and does not repost, leaving trackY
    	  // at -60.
    	  if (movetrackCounter==24)
    	  {
    		  image.refreshCanvas();
        	  MoveTrackHandler.removeCallbacks(MoveTrack);  		  
    	  }
    	  else
    	  {
    		  movetrackCounter+=1;
    		  trackY-=5;
    		  image.refreshCanvas();
    		  MoveTrackHandler.postDelayed(this, 200);   
    	  }

      }
    };   
    /**
     * Moves opponent 2 down by 10 per run and reschedules itself with one of three random delays
     * from its racingTier table, until its Y reaches 310. A racingTier outside 0 to 7 matches no
     * branch, so nothing is posted and this runner stops after one step. For example, from a Y of
     * 25 it needs 29 steps (25 + 290 = 315); at tier 0, with delays averaging 1250 ms, that is
     * about 36 seconds.
     */
    private Runnable PetBall2AI = new Runnable()
    {
      @Override
      public void run()          
      {
    	  // 310 is the finish line shared with PetBall3AI and race(). Nothing is reposted in this
    	  // branch, so the runnable ends once the runner is placed.
    	  if (petball2.getY() >= 310)
    	  {
    		  if (pet2finished) return; // placed already, before a pause restarted this runnable
    		  pet2finished = true;	
  				// Ranking from the other two flags: if both are done this runner is third, if
  				// neither is done it is first, and if exactly one is done it is second.
  				if ((pet1finished == true) && (pet3finished == true))
  				{
  					thirdPlace = "pet2";
  				}
  				else
  					if ((pet1finished == false) && (pet3finished == false))
  					{
  						firstPlace = "pet2";
  					}
  					else
  					{
  						secondPlace = "pet2";
  					}
  				// All three done means this runner crossed last, so the results can be shown.
  				if ((pet1finished ==true) && (pet2finished ==true) && (pet3finished ==true))
				{
  
					exitrace();	
				}
				// If both opponents are done while the player is not, the player is given third
				// place and the race ends without waiting for the player to cross.
				if ((pet2finished ==true) && (pet3finished ==true) && (pet1finished ==false))
				{
					thirdPlace = "pet1";
					exitrace();	
				}
    	  }
    	  else
    	  {
        	  // nextInt(3) returns 0, 1 or 2, which selects the short, middle or long delay of the
        	  // current tier.
        	  Random ai2Generator = new Random(); // Construct a new Random number generator
        	  int ai2 = ai2Generator.nextInt(3);
        	  translate2.postTranslate(0, 10);
        	  petball2.setY(petball2.getY()+10);
	    	  image.refreshCanvas();
	    	  // Higher tiers shorten the delays: tier 0 uses 1000, 1250 or 1500 ms, and tier 7
	    	  // uses 350, 600 or 850 ms. The middle delay stays at 800 ms for tiers 4 through 6.
	    	  if (racingTier == 0)
        	  {

	    		if (ai2 == 0 )
	    		{
      	    	  PetBall2AIHandler.postDelayed(PetBall2AI, 1000);
	    		}
	    		else if (ai2 == 1 )
	    		{
      	    	  PetBall2AIHandler.postDelayed(PetBall2AI, 1250);
	    		}
	    		else if (ai2 == 2 )
	    		{
      	    	  PetBall2AIHandler.postDelayed(PetBall2AI, 1500);
	    		}
        	  }

	    	  else if (racingTier == 1)
        	  {

    	    		if (ai2 == 0 )
    	    		{
      		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 900);
    	    		}
    	    		else if (ai2 == 1 )
    	    		{
      		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 1150);
    	    		}
    	    		else if (ai2 == 2 )
    	    		{
      		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 1400);
    	    		}
    	    		
        	  }
	    	  else if (racingTier == 2)
        	  {

      	    		if (ai2 == 0 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 700);
      	    		}
      	    		else if (ai2 == 1 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 950);
      	    		}
      	    		else if (ai2 == 2 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 1200);
      	    		}
        	  
        	  }
	    	  else if (racingTier == 3)
        	  {

      	    		if (ai2 == 0 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 600);
      	    		}
      	    		else if (ai2 == 1 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 850);
      	    		}
      	    		else if (ai2 == 2 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 1100);
      	    		}
        	  
        	  }
	    	  else if (racingTier == 4)
        	  {

      	    		if (ai2 == 0 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 550);
      	    		}
      	    		else if (ai2 == 1 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 800);
      	    		}
      	    		else if (ai2 == 2 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 1050);
      	    		}
        	  
        	  }
	    	  else if (racingTier == 5)
        	  {

      	    		if (ai2 == 0 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 450);
      	    		}
      	    		else if (ai2 == 1 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 800);
      	    		}
      	    		else if (ai2 == 2 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 1000);
      	    		}
        	  
        	  }
	    	  else if (racingTier == 6)
        	  {

      	    		if (ai2 == 0 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 350);
      	    		}
      	    		else if (ai2 == 1 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 800);
      	    		}
      	    		else if (ai2 == 2 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 900);
      	    		}
        	  
        	  }
	    	  else if (racingTier == 7)
        	  {

      	    		if (ai2 == 0 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 350);
      	    		}
      	    		else if (ai2 == 1 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 600);
      	    		}
      	    		else if (ai2 == 2 )
      	    		{
        		    	  PetBall2AIHandler.postDelayed(PetBall2AI, 850);
      	    		}
        	  
        	  }
		}

      }
    };
    // runnable for the third pet's AI, game will do post of the runnable to call it later
    private Runnable PetBall3AI = new Runnable()
    {
      @Override
      public void run()          
      {
          // Mirrors PetBall2AI with the roles of opponent 2 and opponent 3 swapped; both use the
          // same tier tables and the same finish line.
          if (petball3.getY() >= 310)
    	  {
      	    	if (pet3finished) return; // placed already, before a pause restarted this runnable
      	    	pet3finished = true;	
  				if ((pet1finished == true) && (pet2finished == true))
  				{
  					thirdPlace = "pet3";
  				}
  				else
  					if ((pet1finished == false) && (pet2finished == false))
  					{
  						firstPlace = "pet3";
  					}
  					else
  					{
  						secondPlace = "pet3";
  					}
  		    					
  				if ((pet1finished ==true) && (pet2finished ==true) && (pet3finished ==true))
				{

					exitrace();	
				}
				// Both opponents are done and the player has not crossed, so the player is placed
				// third and the race ends.
				if ((pet2finished ==true) && (pet3finished ==true) && (pet1finished ==false))
				{
					thirdPlace = "pet1";
					exitrace();	
				}
    	  }
    	  else
    	  {
        	  Random ai3Generator = new Random(); // Construct a new Random number generator
        	  int ai3 = ai3Generator.nextInt(3);
        	  translate3.postTranslate(0, 10);
        	  petball3.setY(petball3.getY()+10);
	    	  image.refreshCanvas();
	    	  if (racingTier == 0)
        	  {

	    		if (ai3 == 0 )
	    		{
      	    	  PetBall3AIHandler.postDelayed(PetBall3AI, 1000);
	    		}
	    		else if (ai3 == 1 )
	    		{
      	    	  PetBall3AIHandler.postDelayed(PetBall3AI, 1250);
	    		}
	    		else if (ai3 == 2 )
	    		{
      	    	  PetBall3AIHandler.postDelayed(PetBall3AI, 1500);
	    		}
        	  
        	  }

	    	  else if (racingTier == 1)
        	  {

    	    		if (ai3 == 0 )
    	    		{
      		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 900);
    	    		}
    	    		else if (ai3 == 1 )
    	    		{
      		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 1150);
    	    		}
    	    		else if (ai3 == 2 )
    	    		{
      		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 1400);
    	    		}
    	    		
        	  }
	    	  else if (racingTier == 2)
        	  {

      	    		if (ai3 == 0 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 700);
      	    		}
      	    		else if (ai3 == 1 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 950);
      	    		}
      	    		else if (ai3 == 2 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 1200);
      	    		}
        	  
        	  }
	    	  else if (racingTier == 3)
        	  {

      	    		if (ai3 == 0 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 600);
      	    		}
      	    		else if (ai3 == 1 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 850);
      	    		}
      	    		else if (ai3 == 2 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 1100);
      	    		}
        	  
        	  }
	    	  else if (racingTier == 4)
        	  {

      	    		if (ai3 == 0 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 550);
      	    		}
      	    		else if (ai3 == 1 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 800);
      	    		}
      	    		else if (ai3 == 2 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 1050);
      	    		}
        	  
        	  }
	    	  else if (racingTier == 5)
        	  {

      	    		if (ai3 == 0 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 450);
      	    		}
      	    		else if (ai3 == 1 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 800);
      	    		}
      	    		else if (ai3 == 2 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 1000);
      	    		}
        	  
        	  }
	    	  else if (racingTier == 6)
        	  {

      	    		if (ai3 == 0 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 350);
      	    		}
      	    		else if (ai3 == 1 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 800);
      	    		}
      	    		else if (ai3 == 2 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 900);
      	    		}
        	  
        	  }
	    	  else if (racingTier == 7)
        	  {

      	    		if (ai3 == 0 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 350);
      	    		}
      	    		else if (ai3 == 1 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 600);
      	    		}
      	    		else if (ai3 == 2 )
      	    		{
        		    	  PetBall3AIHandler.postDelayed(PetBall3AI, 850);
      	    		}
        	  
        	  }
    	  }

      }
    };

	/**
	 * Builds the screen, loads stats and outfit data, creates the three runners and wires the six
	 * run buttons. It posts the first countdown step; onResume, which always follows onCreate,
	 * removes and reposts that step, so only one copy runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.race);

        // Keeps the screen on and the window fullscreen for the race, with no window animations.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
 	   this.getWindow().setWindowAnimations(0);
        
 	    // Initializes the ad SDK and loads the banner placed in the layout.
 	    sdk = GSSDK.initialize(getApplicationContext(), "YOUR_GREYSTRIPE_APP_ID");
 	    BannerView myBanner = (BannerView)findViewById(R.id.gsBanner);
 	    myBanner.refresh();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	    // The launching intent has to carry the skin, fur, eyes, hats and misc arrays. They are
	    // indexed below, so a missing extra ends onCreate with an exception.
	    intent = getIntent();
	       //Get skin array
	        skin = intent.getIntArrayExtra("skinArray");
	      //Get furandhair array
	        furandhair = intent.getIntArrayExtra("furandhairArray");
	      //Get eyes array
	        eyes = intent.getIntArrayExtra("eyesArray");
	      //Get hats array
	        hats = intent.getIntArrayExtra("hatArray");
	      //Get misc array
	        misc = intent.getIntArrayExtra("miscArray");
	      //Get gender array
	        gender = intent.getIntArrayExtra("genderArray");


		// The custom view goes into graphics_holder and draws the track, the runners and the
		// light.
		FrameLayout  frame = (FrameLayout) findViewById(R.id.graphics_holder);
		image = new CharacterView(this);
		frame.addView(image);

        fatigue_Index = settings.getInt("fatigue_index", 9);
        hunger_Index = settings.getInt("hunger_index", 9);
        cleanliness_Index = settings.getInt("cleanliness_index", 9);
        happiness_Index = settings.getInt("happiness_index", 9);
        bathroom_Index = settings.getInt("bathroom_index", 9);
        petPoints = settings.getInt("petPoints", 200);
        racingTier = settings.getInt("racingTier", 0);

        hats_Index = settings.getInt("hats_index", 0);
        misc_Index = settings.getInt("misc_index", 0);
        gender_Index = settings.getInt("gender_index", 0);
        skin_Index = settings.getInt("skin_index", 0);
        furandhair_Index = settings.getInt("furandhair_index", 0);
        eyes_Index = settings.getInt("eyes_index", 0);
        
        hungerView = (ImageView)findViewById(R.id.hunger_bar);
        hungerView.setImageResource(statsBar[hunger_Index]);
        happinessView = (ImageView)findViewById(R.id.happiness_bar);
               happinessView.setImageResource(statsBar[happiness_Index]);
        cleanlinessView = (ImageView)findViewById(R.id.cleanliness_bar);
               cleanlinessView.setImageResource(statsBar[cleanliness_Index]);
        bathroomView = (ImageView)findViewById(R.id.bathroom_bar);
               bathroomView.setImageResource(statsBar[bathroom_Index]);
        fatigueView = (ImageView)findViewById(R.id.fatigue_bar);
               fatigueView.setImageResource(statsBar[fatigue_Index]);
                points = (TextView) findViewById(R.id.points);
                points.setText(Integer.toString(petPoints));

			// A stat timer starts only for a stat whose index is not already 0. The 3000 ms delay
			// is the length of one tick.
			if (cleanliness_Index != 0)
			{
			CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
			CleanlinessHandler.postDelayed(CleanlinessRunnable, 3000);
			}
			if (happiness_Index != 0)
			{
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HappinessHandler.postDelayed(HappinessRunnable, 3000);
			}
			if (hunger_Index != 0)
			{
				HungerHandler.removeCallbacks(HungerRunnable);
				HungerHandler.postDelayed(HungerRunnable, 3000);
			}
			if (fatigue_Index != 0)
			{
				FatigueHandler.removeCallbacks(FatigueRunnable);
				FatigueHandler.postDelayed(FatigueRunnable, 3000);
			}
			if (bathroom_Index != 0)
			{
				BathroomHandler.removeCallbacks(BathroomRunnable);
				BathroomHandler.postDelayed(BathroomRunnable, 3000);
			}

    	  // First countdown step, one second after creation.
    	  RaceLightHandler.removeCallbacks(LightAnim);
    	  RaceLightHandler.postDelayed(LightAnim, 1000);

		    // The matrices must exist before the PetBall constructors below receive them and
		    // before the first draw.
		    translate= new Matrix();
		    translate2= new Matrix();
		    translate3= new Matrix();
		    

		    
		    Context mContext = getApplicationContext();
		    
		    // Player outfit: each saved index selects a resource id from the matching array passed
		    // in the intent.
		    skinB = BitmapFactory.decodeResource(
		        this.getResources(), skin[skin_Index]);
		    furB = BitmapFactory.decodeResource(
			        this.getResources(), furandhair[furandhair_Index]);
		    eyesB = BitmapFactory.decodeResource(
			        this.getResources(), eyes[eyes_Index]);
		        miscB = BitmapFactory.decodeResource(
		 		        this.getResources(), misc[misc_Index]);
		        hatsB = BitmapFactory.decodeResource(
		 		        this.getResources(), hats[hats_Index]);
		        petball = new PetBall(skinB, furB, eyesB, hatsB, miscB,112,25,translate,mContext,1);
		        
		        Random randomGen = new Random(); // Construct a new Random number generator
		        // Opponent indices are uniform over fixed bounds, so the intent arrays need at
		        // least 43 hats, 32 misc, 21 skin, 69 fur-and-hair and 11 eyes entries.
		        hats_Index2 = randomGen.nextInt(43);
		        misc_Index2 = randomGen.nextInt(32);
		        skin_Index2 = randomGen.nextInt(21);
		        furandhair_Index2 = randomGen.nextInt(69);
		        eyes_Index2 = randomGen.nextInt(11);


		        hats_Index3 = randomGen.nextInt(43);
		        misc_Index3 = randomGen.nextInt(32);
		        skin_Index3 = randomGen.nextInt(21);
		        furandhair_Index3 = randomGen.nextInt(69);
		        eyes_Index3 = randomGen.nextInt(11);

		    skinB2 = BitmapFactory.decodeResource(
		 		        this.getResources(), skin[skin_Index2]);
		    furB2 = BitmapFactory.decodeResource(
		        this.getResources(), furandhair[furandhair_Index2]);
		    eyesB2 = BitmapFactory.decodeResource(
			        this.getResources(), eyes[eyes_Index2]);
		        miscB2 = BitmapFactory.decodeResource(
			 		        this.getResources(), misc[misc_Index2]);
		        hatsB2 = BitmapFactory.decodeResource(
			 		        this.getResources(), hats[hats_Index2]);
		    petball2 = new PetBall(skinB2, furB2, eyesB2, hatsB2, miscB2,40,25,translate2,mContext,1);

		    skinB3 = BitmapFactory.decodeResource(
			 		        this.getResources(), skin[skin_Index3]);
		    furB3 = BitmapFactory.decodeResource(
			        this.getResources(), furandhair[furandhair_Index3]);
		    eyesB3 = BitmapFactory.decodeResource(
				        this.getResources(), eyes[eyes_Index3]);
		        miscB3 = BitmapFactory.decodeResource(
				 		        this.getResources(), misc[misc_Index3]);
		        hatsB3 = BitmapFactory.decodeResource(
				 		        this.getResources(), hats[hats_Index3]);
		    petball3 = new PetBall(skinB3, furB3, eyesB3, hatsB3, miscB3,184,25,translate3,mContext,1);


		    
		    // The track is scaled to 200 by 450 once here. The unscaled bitmap is recycled
		    // straight away because only the scaled copy is ever drawn.
		    trackT = BitmapFactory.decodeResource(
			 		        this.getResources(), R.drawable.track2);

		   track = Bitmap.createScaledBitmap(trackT, 200, 450, true);
		   trackT.recycle();
		        run1 = (Button) findViewById(R.id.run1);
		        run2 = (Button) findViewById(R.id.run2);
		        run3 = (Button) findViewById(R.id.run3);
		        run4 = (Button) findViewById(R.id.run4);
		        run5 = (Button) findViewById(R.id.run5);
		        run6 = (Button) findViewById(R.id.run6);
		        
		        // A tap counts only while this button is lit. It clears the flag and the button
		        // image, then moves the player 10 if both the hunger and fatigue indices are at
		        // least 4, otherwise 5. It redraws and calls race() to check the finish or light
		        // the next button. For example, with hunger_index at 3 each tap gives 5, so twice
		        // as many taps are needed.
		        run1.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		          	  
		          	  if (but1active == true)
		          	  {
		            	  but1active = false;
		            	  run1.setBackgroundResource(R.drawable.runbutton);
		            	  SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				          // The stored indices are read at tap time, so a stat that drops during
				          // the race can halve the step partway through.
				          if ((settings.getInt("hunger_index", 9) >=4) && (settings.getInt("fatigue_index", 9) >=4))
		            	  {
		            		translate.postTranslate(0, 10);
		          	  		petball.setY(petball.getY()+10);
		            	  }
		            	  else
		            	  {
			            		translate.postTranslate(0, 5);
				          	  	petball.setY(petball.getY()+5);
		            	  }
	            		image.refreshCanvas();  
	            		race();
		          	  }   		
		            }

		        });
		        
		        // Same step as run1, gated by but2active.
		        run2.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		              
		          	  if (but2active == true)
		          	  {
		            	  but2active = false;
		            	  run2.setBackgroundResource(R.drawable.runbutton);
		            	  SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				            if ((settings.getInt("hunger_index", 9) >=4) && (settings.getInt("fatigue_index", 9) >=4))
			            	  {
			            		translate.postTranslate(0, 10);
			          	  		petball.setY(petball.getY()+10);
			            	  }
			            	  else
			            	  {
				            		translate.postTranslate(0, 5);
					          	  	petball.setY(petball.getY()+5);
			            	  }	          		
	            		image.refreshCanvas();  
	            		race();
		          	  }  	
		            }

		        });	        
		        
		        // Same step as run1, gated by but3active.
		        run3.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	
		          	  if (but3active == true)
		          	  {
		            	  but3active = false;
		            	  run3.setBackgroundResource(R.drawable.runbutton);
		            	  SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			            if ((settings.getInt("hunger_index", 9) >=4) && (settings.getInt("fatigue_index", 9) >=4))
		            	  {
		            		translate.postTranslate(0, 10);
		          	  		petball.setY(petball.getY()+10);
		            	  }
		            	  else
		            	  {
			            		translate.postTranslate(0, 5);
				          	  	petball.setY(petball.getY()+5);
		            	  }		          		
	            		image.refreshCanvas();  
	            		race();
		          	  } 	
		            }

		        });
		        
		        // Same step as run1, gated by but4active.
		        run4.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {

		          	  if (but4active == true)
		          	  {
		            	  but4active = false;
		            	  run4.setBackgroundResource(R.drawable.runbutton);
		            	  SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				            if ((settings.getInt("hunger_index", 9) >=4) && (settings.getInt("fatigue_index", 9) >=4))
			            	  {
			            		translate.postTranslate(0, 10);
			          	  		petball.setY(petball.getY()+10);
			            	  }
			            	  else
			            	  {
				            		translate.postTranslate(0, 5);
					          	  	petball.setY(petball.getY()+5);
			            	  }		          		
	            		image.refreshCanvas();  
	            		race();
		          	  } 	
		            }

		        });
		        
		        // Same step as run1, gated by but5active.
		        run5.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {

		          	  if (but5active == true)
		          	  {
		            	  but5active = false;
		            	  run5.setBackgroundResource(R.drawable.runbutton);
		            	  SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				            if ((settings.getInt("hunger_index", 9) >=4) && (settings.getInt("fatigue_index", 9) >=4))
			            	  {
			            		translate.postTranslate(0, 10);
			          	  		petball.setY(petball.getY()+10);
			            	  }
			            	  else
			            	  {
				            		translate.postTranslate(0, 5);
					          	  	petball.setY(petball.getY()+5);
			            	  }		          		
	            		image.refreshCanvas();  
	            		race();

		          	  } 	
		            }

		        });
		        
		        // Same step as run1, gated by but6active.
		        run6.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		          	  
		          	  if (but6active == true)
		          	  {
		            	  but6active = false;
		            	  run6.setBackgroundResource(R.drawable.runbutton);
		            	  SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				            if ((settings.getInt("hunger_index", 9) >=4) && (settings.getInt("fatigue_index", 9) >=4))
			            	  {
			            		translate.postTranslate(0, 10);
			          	  		petball.setY(petball.getY()+10);
			            	  }
			            	  else
			            	  {
				            		translate.postTranslate(0, 5);
					          	  	petball.setY(petball.getY()+5);
			            	  }		          		
	            		image.refreshCanvas();  
	            		race();
		          	  }  		
		            }

		        });
	}	
	
	/**
	 * Runs at the end of the countdown and after each accepted tap. If the player is at or past
	 * 310, it ranks the player the way the opponent runnables rank themselves; otherwise it lights
	 * one random button out of six. The player's finish ends the race only when both opponents are
	 * already in. A first or second place leaves no button lit and waits for the opponents'
	 * runnables to end the race.
	 */
	public void race()
	{
		if (petball.getY() >= 310)
  	{

      	    	if (pet1finished) return; // placed already, before a pause restarted the lights
      	    	pet1finished = true;	
  			// Both opponents in means third, neither means first, and one means second.
  			if ((pet2finished == true) && (pet3finished == true))
  			{
  				thirdPlace = "pet1";
  			}
  			else
  				if ((pet2finished == false) && (pet3finished == false))
  				{
  					firstPlace = "pet1";
  				}
  				else
  				{
  					secondPlace = "pet1";
  				}
				if ((pet1finished ==true) && (pet2finished ==true) && (pet3finished ==true))
				{

					exitrace();	
				}
				
  	}
  	else
  	{
  		// nextInt(6) yields 0 to 5, mapped to run1 through run6. Only the chosen flag is set; the
  		// others stay false from their last tap or from onResume.
  		int activebut = new Random().nextInt(6);

  		if(activebut == 0)
  		{
	    	  but1active = true;
		run1.setBackgroundResource(R.drawable.activerunbutton);
  		}
  		if(activebut == 1)
  		{
	    	  but2active = true;
		run2.setBackgroundResource(R.drawable.activerunbutton);
  		}
  		if(activebut == 2)
  		{
	    	  but3active = true;
		run3.setBackgroundResource(R.drawable.activerunbutton);
  		}
  		if(activebut == 3)
  		{
	    	  but4active = true;
		run4.setBackgroundResource(R.drawable.activerunbutton);
  		}
  		if(activebut == 4)
  		{
	    	  but5active = true;
		run5.setBackgroundResource(R.drawable.activerunbutton);
  		}
  		if(activebut == 5)
  		{
	    	  but6active = true;
		run6.setBackgroundResource(R.drawable.activerunbutton);
  		}

  	  }		
	}
	/**
	 * Cancels every pending runnable before leaving, so none of them touches this activity
	 * afterwards. It then starts RaceResults with the player's arrays, both opponents' outfit
	 * indices and the three place strings. Removing the callbacks matters because this is called
	 * from inside a runnable while others may still be queued.
	 */
	public void exitrace()
	{
		  MoveTrackHandler.removeCallbacks(MoveTrack);
		  RaceLightHandler.removeCallbacks(LightAnim);
		  PetBall2AIHandler.removeCallbacks(PetBall2AI);
		  PetBall3AIHandler.removeCallbacks(PetBall3AI);
		  PetBallJumpHandler.removeCallbacks(PetBallJump);
		  CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
		  HappinessHandler.removeCallbacks(HappinessRunnable);
		  HungerHandler.removeCallbacks(HungerRunnable);
		  FatigueHandler.removeCallbacks(FatigueRunnable);
		  BathroomHandler.removeCallbacks(BathroomRunnable);

		Intent newintent = new Intent(Race.this, RaceResults.class);
		
		newintent.putExtra("hatArray", hats);
		newintent.putExtra("miscArray", misc);
		newintent.putExtra("genderArray", gender);
		newintent.putExtra("skinArray", skin);
		newintent.putExtra("furandhairArray", furandhair);
		newintent.putExtra("eyesArray", eyes);

		// Opponents are passed as indices into the same arrays, not as bitmaps.
		newintent.putExtra("hats_Index2", hats_Index2);
		newintent.putExtra("misc_Index2", misc_Index2);
		newintent.putExtra("skin_Index2", skin_Index2);
		newintent.putExtra("furandhair_Index2", furandhair_Index2);
		newintent.putExtra("eyes_Index2", eyes_Index2);
		
		newintent.putExtra("hats_Index3", hats_Index3);
		newintent.putExtra("misc_Index3", misc_Index3);
		newintent.putExtra("skin_Index3", skin_Index3);
		newintent.putExtra("furandhair_Index3", furandhair_Index3);
		newintent.putExtra("eyes_Index3", eyes_Index3);
		
		newintent.putExtra("firstPlace", firstPlace);
		newintent.putExtra("secondPlace", secondPlace);
		newintent.putExtra("thirdPlace", thirdPlace);
		

		// finish() removes this screen, so leaving the results does not return to a finished race.
		startActivity(newintent);
		finish();
	}
	 
	 
	  /**
	   * View that draws one frame from the activity's fields. refreshCanvas() only invalidates, so
	   * the drawing itself happens later on the UI thread.
	   */
	  private class CharacterView extends View {
		  
		    public CharacterView(Context context) {
		      super(context);

		    }
		    
		    public void refreshCanvas()
		    {
		    invalidate();
		    }


		    /**
		     * Draw order is track, opponent 2, opponent 3, then the player, so the player appears
		     * on top. Within each runner, the five layers share one matrix and are drawn from skin
		     * to misc.
		     */
		    protected void onDraw(Canvas canvas) {
		    	if(isBitmapFirstTime == true){
		    		isBitmapFirstTime = false;
		        } else {
		        	templight.recycle();   //recycle the light bitmap decoded for the previous frame
		        }
		        // The track is drawn at x 60 and the current trackY, so MoveTrack's changes to
		        // trackY scroll it upward.
		        canvas.drawBitmap(track, 60, trackY, null);
		        canvas.drawBitmap(petball2.getskin(), translate2, null);
		        canvas.drawBitmap(petball2.getfurandhair(), translate2, null);
		        canvas.drawBitmap(petball2.geteyes(), translate2, null);
		        canvas.drawBitmap(petball2.gethats(), translate2, null);
		        canvas.drawBitmap(petball2.getmisc(), translate2, null);
		        
		        canvas.drawBitmap(petball3.getskin(), translate3, null);
		        canvas.drawBitmap(petball3.getfurandhair(), translate3, null);
		        canvas.drawBitmap(petball3.geteyes(), translate3, null);
		        canvas.drawBitmap(petball3.gethats(), translate3, null);
		        canvas.drawBitmap(petball3.getmisc(), translate3, null);
		        canvas.drawBitmap(petball.getskin(), translate, null);
		        canvas.drawBitmap(petball.getfurandhair(), translate, null);
		        canvas.drawBitmap(petball.geteyes(), translate, null);
		        canvas.drawBitmap(petball.gethats(), translate, null);
		        canvas.drawBitmap(petball.getmisc(), translate, null);
		        
        		// The light is decoded on every frame from light[lightAnimCounter] and kept in
        		// templight until the next frame or onDestroy recycles it.
        		templight = BitmapFactory.decodeResource(
       			        this.getResources(), light[lightAnimCounter]);
		        canvas.drawBitmap(templight, 110, 130, null);
		        
		    }

		  }
	
		/**
		 * Back is consumed so the race cannot be left that way; other keys get the default
		 * handling.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent msg) {
		       if (keyCode == KeyEvent.KEYCODE_BACK) { 
		            return true;
		        }
		            return super.onKeyDown(keyCode, msg);
		}
		/**
		 * Only passes the change to the base class; no race state is rebuilt.
		 */
		@Override
		public void  onConfigurationChanged(Configuration config ) {
			super.onConfigurationChanged(config);
		} 
		
		/**
		 * Returning to the screen replays the countdown: every button is unlit, the light counter
		 * goes back to 0, and the stat timers and countdown are posted again. Runner positions,
		 * finished flags and the track offset are kept, so after the countdown the race continues
		 * from where it paused.
		 */
		@Override
	    public void onResume()
	    {
	        paused = true;
	        boolean safeToResume = true;

	        if (safeToResume)
	        {
	              paused = false;          
	             but1active = false;
	                run1.setBackgroundResource(R.drawable.runbutton);
	                but2active = false;
	                run2.setBackgroundResource(R.drawable.runbutton);
	                but3active = false;
	                run3.setBackgroundResource(R.drawable.runbutton);
	                but4active = false;
	                run4.setBackgroundResource(R.drawable.runbutton);
	                but5active = false;
	                run5.setBackgroundResource(R.drawable.runbutton);
	                but6active = false;
	                run6.setBackgroundResource(R.drawable.runbutton);
	              // Going back to 0 makes the next draw show light[0] and lets LightAnim run its
	              // three steps again.
	              lightAnimCounter = 0;

	              
	  			// These checks use the index fields loaded in onCreate, not the current stored
	  			// values.
	  			if (cleanliness_Index != 0)
	  			{
	  			CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
	  			CleanlinessHandler.postDelayed(CleanlinessRunnable, 3000);
	  			}
	  			if (happiness_Index != 0)
	  			{
	  				HappinessHandler.removeCallbacks(HappinessRunnable);
	  				HappinessHandler.postDelayed(HappinessRunnable, 3000);
	  			}
	  			if (hunger_Index != 0)
	  			{
	  				HungerHandler.removeCallbacks(HungerRunnable);
	  				HungerHandler.postDelayed(HungerRunnable, 3000);
	  			}
	  			if (fatigue_Index != 0)
	  			{
	  				FatigueHandler.removeCallbacks(FatigueRunnable);
	  				FatigueHandler.postDelayed(FatigueRunnable, 3000);
	  			}
	  			if (bathroom_Index != 0)
	  			{
	  				BathroomHandler.removeCallbacks(BathroomRunnable);
	  				BathroomHandler.postDelayed(BathroomRunnable, 3000);
	  			}
	  			
	    	  RaceLightHandler.removeCallbacks(LightAnim);
	    	  RaceLightHandler.postDelayed(LightAnim, 1000);
	        }

	        // Note that you still need to call super.onResume().
	        super.onResume();
	    }
		
		/**
		 * Cancels all race and stat runnables so nothing advances while the screen is hidden.
		 * onResume restarts the stat timers and the countdown, and the countdown restarts the race
		 * runnables.
		 */
		@Override
		public void onPause()
	    {
	        paused = true;
	        
			  MoveTrackHandler.removeCallbacks(MoveTrack);
			  RaceLightHandler.removeCallbacks(LightAnim);
			  PetBall2AIHandler.removeCallbacks(PetBall2AI);
			  PetBall3AIHandler.removeCallbacks(PetBall3AI);
			  PetBallJumpHandler.removeCallbacks(PetBallJump);
			  
			  CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
			  HappinessHandler.removeCallbacks(HappinessRunnable);
			  HungerHandler.removeCallbacks(HungerRunnable);
			  FatigueHandler.removeCallbacks(FatigueRunnable);
			  BathroomHandler.removeCallbacks(BathroomRunnable);

			
	        super.onPause();
	    }
		/**
		 * Releases each runner through close() and recycles every decoded bitmap, then cancels all
		 * runnables once more before the base class tears down.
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
		    track.recycle();
		       if (!isBitmapFirstTime) templight.recycle(); // only a draw decodes it
			  MoveTrackHandler.removeCallbacks(MoveTrack);
			  RaceLightHandler.removeCallbacks(LightAnim);
			  PetBall2AIHandler.removeCallbacks(PetBall2AI);
			  PetBall3AIHandler.removeCallbacks(PetBall3AI);
			  PetBallJumpHandler.removeCallbacks(PetBallJump);
			  
			  CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
			  HappinessHandler.removeCallbacks(HappinessRunnable);
			  HungerHandler.removeCallbacks(HungerRunnable);
			  FatigueHandler.removeCallbacks(FatigueRunnable);
			  BathroomHandler.removeCallbacks(BathroomRunnable);

	        super.onDestroy();

	    }

}
