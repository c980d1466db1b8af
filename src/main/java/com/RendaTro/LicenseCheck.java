/*
 * Runs as a launch screen that fills in first-run defaults and applies one-time save migrations.
 * It then sends the saved stats to online leaderboards and achievements, and holds entry to Begin
 * behind a terms dialog. Every step reads and writes the one preferences file named by PREFS_NAME,
 * including the agreed_to_terms flag shared by the delayed runnable and the dialog's Agree button.
 * onResume schedules adView one second ahead on adHandler and onPause cancels it, so the choice
 * between showing the dialog and starting Begin is made only while this screen is in front.
 */
package com.RendaTro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.greystripe.android.sdk.GSSDK;
import com.heyzap.sdk.HeyzapLib;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

public class LicenseCheck extends Activity {
	/**
	 * Created as a field while the activity is constructed on the main thread, so adView runs on
	 * the main thread and can show dialogs and start activities.
	 */
	private Handler adHandler = new Handler();
	/**
	 * Every preference read and write in this class uses this file name. Renaming it would make
	 * existing installs look new: defaults reset, both migrations run again and the terms dialog
	 * returns.
	 */
	public static final String PREFS_NAME = "PetBallsFreePreferences";
	/**
	 * Holds the handle returned by GSSDK.initialize; it is only used inside onCreate.
	 */
	private GSSDK sdk;
	
	// Shows the EULA once, or moves straight on to the game if it was already accepted
	private Runnable adView = new Runnable() {

		public void run() {
			// Mode 0 is MODE_PRIVATE. A missing flag reads as false, so a fresh install always
			// gets the dialog.
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			boolean dialogShown = settings.getBoolean("agreed_to_terms", false);
			if (!dialogShown) {
				// onCreateDialog ignores the id, so this always builds the terms dialog. On this
				// path Begin is started only by the dialog's Agree button.
				showDialog(0);
			}
			else
			{
				// Finishing after starting Begin drops this screen from the back stack, so Back
				// from Begin does not land here again.
				Intent licenseIntent = new Intent(LicenseCheck.this, Begin.class);
				LicenseCheck.this.startActivity(licenseIntent);
				finish();
			}
			// Clears any other pending post of this runnable. Only onResume posts it again.
			adHandler.removeCallbacks(adView);
		}

	}; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView; calling it afterwards makes the
		// framework throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.licensecheck);
		getWindow().setWindowAnimations(0); //disable default animations 
		

////////////////////////Set default states if not already set -- only applies at very first startup

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// On a fresh install petPoints defaults to 200 and totalPetCoins falls back to that value,
		// so both are stored as 200. On later launches the stored values are read and written back
		// unchanged.
		int petPoints=settings.getInt("petPoints", 200);
		int totalPetCoins=settings.getInt("totalPetCoins", petPoints);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("totalPetCoins", totalPetCoins);
		editor.putInt("petPoints", petPoints);
		// commit writes synchronously, so the stats read on the next lines already hold these
		// defaults.
		editor.commit();
		
		HeyzapLib.load(LicenseCheck.this);
        // Sends the stored stats in updateOF's parameter order: total coins, jumps, gold medals,
        // current petPoints, vet count. The petPoints fallback for totalPetCoins is never used
        // here because the key was just written.
        updateOF(settings.getInt("totalPetCoins", petPoints),settings.getInt("totalJumps", 0),settings.getInt("goldMedals", 0),settings.getInt("petPoints", 200),settings.getInt("vetCount", 0));
		
        sdk = GSSDK.initialize(this.getApplicationContext(), "YOUR_GREYSTRIPE_APP_ID");
        sdk.displayAd(null);


        // One-time migration guarded by update3loaded. Each room's window index maps to a sky
        // index by range: 0–3→0, 4–7→1, 8–14→2, 15–21→3, 22–25→4, 26–29→5, 30–36→6, 37→7, 38→8.
        // For example, a stored window index of 17 gives sky index 3. An unset index reads as 0
        // and gives sky 0. A value outside 0–38 matches no branch, so that room's sky index is
        // left unwritten.
        if(settings.getBoolean("update3loaded", false)==false)
        	{
	        	SharedPreferences.Editor editor5 = settings.edit();
	        	// Written on every run of this migration, whatever value isDaytime had before.
	        	editor5.putBoolean("isDaytime", true);
	        	// The hallway key is spelled hall_windows_index (plural), unlike the other rooms.
	        	// It must match whatever writes it elsewhere, or this always reads the default 0.
	        	if (settings.getInt("hall_windows_index", 0) >= 0 && settings.getInt("hall_windows_index", 0) <= 3) //Hallway
	        	{
	        		editor5.putInt("hall_sky_index", 0);
	        	}
	        	else if (settings.getInt("hall_windows_index", 0) >= 4 && settings.getInt("hall_windows_index", 0) <= 7)
	        	{
	        		editor5.putInt("hall_sky_index", 1);
	        	}
	        	else if (settings.getInt("hall_windows_index", 0) >= 8 && settings.getInt("hall_windows_index", 0) <= 14)
	        	{
	        		editor5.putInt("hall_sky_index", 2);
	        	}
	        	else if (settings.getInt("hall_windows_index", 0) >= 15 && settings.getInt("hall_windows_index", 0) <= 21)
	        	{
	        		editor5.putInt("hall_sky_index", 3);
	        	}
	        	else if (settings.getInt("hall_windows_index", 0) >= 22 && settings.getInt("hall_windows_index", 0) <= 25)
	        	{
	        		editor5.putInt("hall_sky_index", 4);
	        	}
	        	else if (settings.getInt("hall_windows_index", 0) >= 26 && settings.getInt("hall_windows_index", 0) <= 29)
	        	{
	        		editor5.putInt("hall_sky_index", 5);
	        	}
	        	else if (settings.getInt("hall_windows_index", 0) >= 30 && settings.getInt("hall_windows_index", 0) <= 36)
	        	{
	        		editor5.putInt("hall_sky_index", 6);
	        	}
	        	else if (settings.getInt("hall_windows_index", 0) == 37)
	        	{
	        		editor5.putInt("hall_sky_index", 7);
	        	}
	        	else if (settings.getInt("hall_windows_index", 0) == 38)
	        	{
	        		editor5.putInt("hall_sky_index", 8);
	        	}
	        	// Same range table as the hallway, applied to bedroom_window_index.
	        	if (settings.getInt("bedroom_window_index", 0) >= 0 && settings.getInt("bedroom_window_index", 0) <= 3) //Bedroom
	        	{
	        		editor5.putInt("bedroom_sky_index", 0);
	        	}
	        	else if (settings.getInt("bedroom_window_index", 0) >= 4 && settings.getInt("bedroom_window_index", 0) <= 7)
	        	{
	        		editor5.putInt("bedroom_sky_index", 1);
	        	}
	        	else if (settings.getInt("bedroom_window_index", 0) >= 8 && settings.getInt("bedroom_window_index", 0) <= 14)
	        	{
	        		editor5.putInt("bedroom_sky_index", 2);
	        	}
	        	else if (settings.getInt("bedroom_window_index", 0) >= 15 && settings.getInt("bedroom_window_index", 0) <= 21)
	        	{
	        		editor5.putInt("bedroom_sky_index", 3);
	        	}
	        	else if (settings.getInt("bedroom_window_index", 0) >= 22 && settings.getInt("bedroom_window_index", 0) <= 25)
	        	{
	        		editor5.putInt("bedroom_sky_index", 4);
	        	}
	        	else if (settings.getInt("bedroom_window_index", 0) >= 26 && settings.getInt("bedroom_window_index", 0) <= 29)
	        	{
	        		editor5.putInt("bedroom_sky_index", 5);
	        	}
	        	else if (settings.getInt("bedroom_window_index", 0) >= 30 && settings.getInt("bedroom_window_index", 0) <= 36)
	        	{
	        		editor5.putInt("bedroom_sky_index", 6);
	        	}
	        	else if (settings.getInt("bedroom_window_index", 0) == 37)
	        	{
	        		editor5.putInt("bedroom_sky_index", 7);
	        	}
	        	else if (settings.getInt("bedroom_window_index", 0) == 38)
	        	{
	        		editor5.putInt("bedroom_sky_index", 8);
	        	}
	        	// Same range table, applied to kitchen_window_index.
	        	if (settings.getInt("kitchen_window_index", 0) >= 0 && settings.getInt("kitchen_window_index", 0) <= 3) //Kitchen
	        	{
	        		editor5.putInt("kitchen_sky_index", 0);
	        	}
	        	else if (settings.getInt("kitchen_window_index", 0) >= 4 && settings.getInt("kitchen_window_index", 0) <= 7)
	        	{
	        		editor5.putInt("kitchen_sky_index", 1);
	        	}
	        	else if (settings.getInt("kitchen_window_index", 0) >= 8 && settings.getInt("kitchen_window_index", 0) <= 14)
	        	{
	        		editor5.putInt("kitchen_sky_index", 2);
	        	}
	        	else if (settings.getInt("kitchen_window_index", 0) >= 15 && settings.getInt("kitchen_window_index", 0) <= 21)
	        	{
	        		editor5.putInt("kitchen_sky_index", 3);
	        	}
	        	else if (settings.getInt("kitchen_window_index", 0) >= 22 && settings.getInt("kitchen_window_index", 0) <= 25)
	        	{
	        		editor5.putInt("kitchen_sky_index", 4);
	        	}
	        	else if (settings.getInt("kitchen_window_index", 0) >= 26 && settings.getInt("kitchen_window_index", 0) <= 29)
	        	{
	        		editor5.putInt("kitchen_sky_index", 5);
	        	}
	        	else if (settings.getInt("kitchen_window_index", 0) >= 30 && settings.getInt("kitchen_window_index", 0) <= 36)
	        	{
	        		editor5.putInt("kitchen_sky_index", 6);
	        	}
	        	else if (settings.getInt("kitchen_window_index", 0) == 37)
	        	{
	        		editor5.putInt("kitchen_sky_index", 7);
	        	}
	        	else if (settings.getInt("kitchen_window_index", 0) == 38)
	        	{
	        		editor5.putInt("kitchen_sky_index", 8);
	        	}
	        	// Same range table, applied to livingroom_window_index.
	        	if (settings.getInt("livingroom_window_index", 0) >= 0 && settings.getInt("livingroom_window_index", 0) <= 3) //Living Room
	        	{
	        		editor5.putInt("livingroom_sky_index", 0);
	        	}
	        	else if (settings.getInt("livingroom_window_index", 0) >= 4 && settings.getInt("livingroom_window_index", 0) <= 7)
	        	{
	        		editor5.putInt("livingroom_sky_index", 1);
	        	}
	        	else if (settings.getInt("livingroom_window_index", 0) >= 8 && settings.getInt("livingroom_window_index", 0) <= 14)
	        	{
	        		editor5.putInt("livingroom_sky_index", 2);
	        	}
	        	else if (settings.getInt("livingroom_window_index", 0) >= 15 && settings.getInt("livingroom_window_index", 0) <= 21)
	        	{
	        		editor5.putInt("livingroom_sky_index", 3);
	        	}
	        	else if (settings.getInt("livingroom_window_index", 0) >= 22 && settings.getInt("livingroom_window_index", 0) <= 25)
	        	{
	        		editor5.putInt("livingroom_sky_index", 4);
	        	}
	        	else if (settings.getInt("livingroom_window_index", 0) >= 26 && settings.getInt("livingroom_window_index", 0) <= 29)
	        	{
	        		editor5.putInt("livingroom_sky_index", 5);
	        	}
	        	else if (settings.getInt("livingroom_window_index", 0) >= 30 && settings.getInt("livingroom_window_index", 0) <= 36)
	        	{
	        		editor5.putInt("livingroom_sky_index", 6);
	        	}
	        	else if (settings.getInt("livingroom_window_index", 0) == 37)
	        	{
	        		editor5.putInt("livingroom_sky_index", 7);
	        	}
	        	else if (settings.getInt("livingroom_window_index", 0) == 38)
	        	{
	        		editor5.putInt("livingroom_sky_index", 8);
	        	}
	        	// The flag is committed together with the sky indices. If the app dies before
	        	// commit, nothing is saved and the whole migration runs again on the next launch.
	        	editor5.putBoolean("update3loaded", true);
	        	editor5.commit();
        	} //end if
        
        // A second one-time migration, independent of update3loaded. It overwrites all five need
        // indices with 9 and sets their minute values, whatever they held before. It runs after
        // the sky migration, but neither block reads the other's keys.
        if(settings.getBoolean("update2loaded", false)==false)
    	{
        	SharedPreferences.Editor editor2 = settings.edit(); 
        	
        	editor2.putInt("cleanliness_index", 9);
        	editor2.putFloat("cleanlinessMinutes", 85);
        	
        	editor2.putInt("happiness_index", 9);
        	editor2.putFloat("happinessMinutes", 85);
        	
        	editor2.putInt("hunger_index", 9);
        	editor2.putFloat("hungerMinutes", 130);
        	
        	editor2.putInt("fatigue_index", 9);
        	editor2.putFloat("fatigueMinutes", 265);
        	
        	editor2.putInt("bathroom_index", 9);
        	editor2.putFloat("bathroomMinutes", 45);
        	
        	editor2.putBoolean("update2loaded", true);
        	editor2.commit();
    	}//end if
        
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// setCancelable(false) keeps Back and outside touches from dismissing the dialog, so only
		// the Agree or Quit buttons close it.
		return new AlertDialog.Builder(LicenseCheck.this)
				.setCancelable(false)
				.setTitle(R.string.eulatitle)
				.setMessage(R.string.eula)
				.setPositiveButton(R.string.agree,
								new DialogInterface.OnClickListener() {

									// The flag is committed before Begin starts, so on the next
									// launch adView skips the dialog and goes straight to Begin.
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										
										// Remember that the terms were accepted.
										SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
								        SharedPreferences.Editor editor = settings.edit();
										editor.putBoolean("agreed_to_terms", true);
										editor.commit();
										
										Intent licenseIntent = new Intent(LicenseCheck.this, Begin.class);
										LicenseCheck.this.startActivity(licenseIntent);
										finish();
									}
								})
						.setNegativeButton(R.string.quitButton,
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// Quit finishes without writing agreed_to_terms, so the
										// dialog shows again on the next launch.
										finish();
									}
								}).create();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels the pending one-second post. Leaving this screen before it fires therefore
		// neither shows the dialog nor starts Begin from the background.
		adHandler.removeCallbacks(adView);
	}
	
	@Override 
	public void onResume() { 
		super.onResume();
		// Removing before posting keeps repeated resumes from queueing adView twice. Each resume
		// restarts the full one-second wait.
		adHandler.removeCallbacks(adView);
		adHandler.postDelayed(adView, 1000); 
	} 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true consumes Back, so the user cannot leave during the one-second wait. Any
	    // other key goes to the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	 /**
	  * Sends four stats to leaderboards, then asks for each achievement whose threshold is met.
	  * Every submit and unlock is asynchronous, and its callback sets this activity's result, so
	  * whichever callback runs last decides that result. Nothing here records an earlier unlock,
	  * so qualifying achievements are requested again on every launch.
	  */
	 public void updateOF(int totalPetCoins, int totalJumps, int goldMedals, int currentPetCoins, int vetCount)
	    {
	    	// Widened to long because each Score here is built from a long value. The same
	    	// widening is repeated before each of the other three scores.
	    	long totalPetCoinsL = totalPetCoins;
	    	
	    	Score thisScore = new Score(totalPetCoinsL, null);
	    	Leaderboard thisLeaderboard = new Leaderboard("735537");
	    	// The callbacks run later, possibly after finish() has already been called on this
	    	// activity through adView or the dialog.
	    	thisScore.submitTo(thisLeaderboard, new Score.SubmitToCB() {
	    	    @Override
	    	    public void onSuccess(boolean newHighScore) {
	    	    	setResult(Activity.RESULT_OK);
	    	    }
	    	               
	    	    @Override
	    	    public void onFailure(String exceptionMessage) {
	    	    	// Each failed submit or unlock shows its own toast. With no connection and
	    	    	// every threshold met, up to eleven toasts can queue.
	    	    	Toast.makeText(LicenseCheck.this, "Error posting score, make sure phone is connected to the internet.", Toast.LENGTH_SHORT).show();
	    	    	setResult(Activity.RESULT_CANCELED);
	    	    }
	    	});
	    	
	    	long totalJumpsL = totalJumps;
	    	Score thisScore2 = new Score(totalJumpsL, null);
	    	Leaderboard thisLeaderboard2 = new Leaderboard("736477");
	    	thisScore2.submitTo(thisLeaderboard2, new Score.SubmitToCB() {
	    	    @Override
	    	    public void onSuccess(boolean newHighScore) {
	    	    	setResult(Activity.RESULT_OK);
	    	    }
	    	               
	    	    @Override
	    	    public void onFailure(String exceptionMessage) {
	    	    	Toast.makeText(LicenseCheck.this, "Error posting score, make sure phone is connected to the internet.", Toast.LENGTH_SHORT).show();
	    	    	setResult(Activity.RESULT_CANCELED);
	    	    }
	    	});
	    	
	    	long goldMedalsL = goldMedals;
	    	Score thisScore3 = new Score(goldMedalsL, null);
	    	Leaderboard thisLeaderboard3 = new Leaderboard("736487");
	    	thisScore3.submitTo(thisLeaderboard3, new Score.SubmitToCB() {
	    	    @Override
	    	    public void onSuccess(boolean newHighScore) {
	    	    	setResult(Activity.RESULT_OK);
	    	    }
	    	               
	    	    @Override
	    	    public void onFailure(String exceptionMessage) {
	    	    	Toast.makeText(LicenseCheck.this, "Error posting score, make sure phone is connected to the internet.", Toast.LENGTH_SHORT).show();
	    	    	setResult(Activity.RESULT_CANCELED);
	    	    }
	    	});
	    	
	    	long vetCountL = vetCount;
	    	Score thisScore4 = new Score(vetCountL, null);
	    	Leaderboard thisLeaderboard4 = new Leaderboard("737847");
	    	thisScore4.submitTo(thisLeaderboard4, new Score.SubmitToCB() {
	    	    @Override
	    	    public void onSuccess(boolean newHighScore) {
	    	    	setResult(Activity.RESULT_OK);
	    	    }
	    	               
	    	    @Override
	    	    public void onFailure(String exceptionMessage) {
	    	    	Toast.makeText(LicenseCheck.this, "Error posting score, make sure phone is connected to the internet.", Toast.LENGTH_SHORT).show();
	    	    	setResult(Activity.RESULT_CANCELED);
	    	    }
	    	});
	    	
		   // Checked against goldMedals, read from the goldMedals preference.
		   if(goldMedals>=100)
		   {
			   Achievement myAchievement = new Achievement("961912");
			   myAchievement.unlock(new Achievement.UnlockCB() {
				 @Override
				 public void onSuccess(boolean newUnlock) {
						       setResult(Activity.RESULT_OK);
				 }
						                
				 @Override
				 public void onFailure(String exceptionMessage) {
						        	Toast.makeText(LicenseCheck.this, "Error posting score, make sure phone is connected to the internet.", Toast.LENGTH_SHORT).show();
							        setResult(Activity.RESULT_CANCELED);
				  }
				});
			   }
		   
		   // currentPetCoins is the stored petPoints, not the lifetime totalPetCoins. Spending
		   // points can therefore drop a player back below this threshold.
		   if(currentPetCoins>=50000)
		   {
			   Achievement myAchievement2 = new Achievement("961922"); 
			   myAchievement2.unlock(new Achievement.UnlockCB() {
				 @Override
				 public void onSuccess(boolean newUnlock) {
						       setResult(Activity.RESULT_OK);
				 }
						                
				 @Override
				 public void onFailure(String exceptionMessage) {
						        	Toast.makeText(LicenseCheck.this, "Error posting score, make sure phone is connected to the internet.", Toast.LENGTH_SHORT).show();
							        setResult(Activity.RESULT_CANCELED);
				  }
				});
			   }
		   
		   // The jump thresholds are cumulative, not exclusive. For example, totalJumps of 350
		   // requests the 100 and 300 achievements but not the 700 one.
		   if(totalJumps>=100)
		   {
			   Achievement myAchievement3 = new Achievement("961942"); 
			   myAchievement3.unlock(new Achievement.UnlockCB() {
				 @Override
				 public void onSuccess(boolean newUnlock) {
						       setResult(Activity.RESULT_OK);
				 }
						                
				 @Override
				 public void onFailure(String exceptionMessage) {
						        	Toast.makeText(LicenseCheck.this, "Error posting score, make sure phone is connected to the internet.", Toast.LENGTH_SHORT).show();
							        setResult(Activity.RESULT_CANCELED);
				  }
				});
			   }
		   
		   if(totalJumps>=300)
		   {
			   Achievement myAchievement6 = new Achievement("962442"); 
			   myAchievement6.unlock(new Achievement.UnlockCB() {
				 @Override
				 public void onSuccess(boolean newUnlock) {
						       setResult(Activity.RESULT_OK);
				 }
						                
				 @Override
				 public void onFailure(String exceptionMessage) {
						        	Toast.makeText(LicenseCheck.this, "Error posting score, make sure phone is connected to the internet.", Toast.LENGTH_SHORT).show();
							        setResult(Activity.RESULT_CANCELED);
				  }
				});
			   }
		   
		   if(totalJumps>=700)
		   {
			   Achievement myAchievement7 = new Achievement("961952"); 
			   myAchievement7.unlock(new Achievement.UnlockCB() {
				 @Override
				 public void onSuccess(boolean newUnlock) {
						       setResult(Activity.RESULT_OK);
				 }
						                
				 @Override
				 public void onFailure(String exceptionMessage) {
						        	Toast.makeText(LicenseCheck.this, "Error posting score, make sure phone is connected to the internet.", Toast.LENGTH_SHORT).show();
							        setResult(Activity.RESULT_CANCELED);
				  }
				});
			   }
		   
		   // Like the jump checks, these are cumulative. A vetCount of 120 requests both the 50
		   // and the 100 achievement.
		   if(vetCount>=50)
		   {
			   Achievement myAchievement8 = new Achievement("962422"); 
			   myAchievement8.unlock(new Achievement.UnlockCB() {
				 @Override
				 public void onSuccess(boolean newUnlock) {
						       setResult(Activity.RESULT_OK);
				 }
						                
				 @Override
				 public void onFailure(String exceptionMessage) {
						        	Toast.makeText(LicenseCheck.this, "Error posting score, make sure phone is connected to the internet.", Toast.LENGTH_SHORT).show();
							        setResult(Activity.RESULT_CANCELED);
				  }
				});
			   }
		   
		   if(vetCount>=100)
		   {
			   Achievement myAchievement9 = new Achievement("962432"); 
			   myAchievement9.unlock(new Achievement.UnlockCB() {
				 @Override
				 public void onSuccess(boolean newUnlock) {
						       setResult(Activity.RESULT_OK);
				 }
						                
				 @Override
				 public void onFailure(String exceptionMessage) {
						        	Toast.makeText(LicenseCheck.this, "Error posting score, make sure phone is connected to the internet.", Toast.LENGTH_SHORT).show();
							        setResult(Activity.RESULT_CANCELED);
				  }
				});
			   }
	    }
}
