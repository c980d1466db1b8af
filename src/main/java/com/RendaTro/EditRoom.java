/*
 * Shows a room-editing screen with five fixture buttons, plus save and cancel. onCreate reads the
 * pet point total and five stat levels from shared preferences, and reads the room name, five room
 * arrays, their selected indices and six appearance arrays from the launching intent. It then
 * labels the buttons for that room and starts up to five repeating 3-second timers that count
 * stored stat values down. A fixture button stops the timers and hands every piece of state to
 * EditRoom2. Save writes the five indices under room-specific keys and opens that room's activity.
 * Cancel restores the point total and opens the room without writing indices. onDestroy also stops
 * the timers.
 */
package com.RendaTro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.greystripe.android.sdk.GSSDK;

import java.util.Random;

public class EditRoom extends Activity{
/**
 * Assigned only when the random roll in onCreate comes up 1; otherwise it stays null and is never
 * touched again.
 */
private GSSDK sdk;
/**
 * The launching intent, kept as a field after onCreate has copied its extras into the fields
 * below.
 */
public Intent intent;
/**
 * Name of the preferences file; every read and write in this class opens it with mode 0, which is
 * MODE_PRIVATE.
 */
public static final String PREFS_NAME = "PetBallsFreePreferences";
/**
 * Room name taken from the intent; it picks the button labels, the preference key prefix on save,
 * and the activity opened on save or cancel. Only "Hall", "Bedroom", "Bathroom", "Kitchen" and
 * "Livingroom" match a branch; any other value leaves the layout labels in place and makes save
 * and cancel do nothing beyond the point write and stopping the timers.
 */
private String current_Room;


/**
 * Appearance arrays read from the intent and forwarded unchanged to whichever activity is opened
 * next; this class never reads their contents.
 */
public int[] gender,
hats,
misc;
private int[] skin,
furandhair,
eyes;
/**
 * One array per fixture button, roomArray1 for button1 through roomArray5 for button5; they are
 * only forwarded to EditRoom2, never indexed here.
 */
private int[] roomArray1,
roomArray2,
roomArray3,
roomArray4,
roomArray5;
/**
 * Selected position for each fixture, defaulting to 0 when the intent lacks the extra; save writes
 * these five values to preferences.
 */
private int roomArray1_Index,
roomArray2_Index,
roomArray3_Index,
roomArray4_Index,
roomArray5_Index;
/**
 * Both are read from the stored "petPoints" and neither is reassigned after onCreate, so save
 * writes back the same value and cancel writes back the value from when this screen opened.
 */
private int
petPoints,
preEdit_petPoints;
/**
 * Snapshots of the stored stat levels, defaulting to 9; onCreate uses them only to decide which
 * timers to start.
 */
public int 
fatigue_Index,
hunger_Index,
cleanliness_Index,
happiness_Index,
bathroom_Index;
/**
 * No-argument Handlers bind to the looper of the thread constructing the activity, so the
 * runnables run on the UI thread. Each stat has its own handler so it can be cancelled on its own.
 */
private Handler
FatigueHandler = new Handler(),
HungerHandler = new Handler(),
HappinessHandler = new Handler(),
CleanlinessHandler = new Handler(),
BathroomHandler = new Handler();

/**
 * Each tick reads the stored cleanliness level and counter, takes 0.5 off the counter, and lowers
 * the level by one when the counter read equals a multiple of 10 from 80 down to 10. From the
 * defaults (level 9, counter 85), the first drop happens on tick 10, 30 s in, when the counter
 * reads 80.
 */
private Runnable CleanlinessRunnable = new Runnable() {
public void run() {
SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
// Defaults of 9 and 85 apply until a value has been stored; after the first tick the counter
// always exists in preferences.
int curInd = settings.getInt("cleanliness_index", 9);
float min = settings.getFloat("cleanlinessMinutes", 85);
// Exact float equality holds here because a counter starting at 85 and losing 0.5 each tick is
// always a multiple of 0.5, which a float represents exactly. That holds as long as the stored
// counter starts on such a multiple.
if (min == 10||min == 20||min == 30||min == 40||min == 50||min == 60||min == 70||min == 80)
	{
	SharedPreferences.Editor editor = settings.edit();
	editor.putInt("cleanliness_index", curInd-1);
	// The counter moves past the mark on the same tick, for example 80 to 79.5, so each mark
	// lowers the level only once.
	editor.putFloat("cleanlinessMinutes", (float) (min-.5));
	editor.commit();
	CleanlinessHandler.postDelayed(this, 3000);
	}
else
	{
	SharedPreferences.Editor editor1 = settings.edit();
	editor1.putFloat("cleanlinessMinutes", (float) (min-.5));
	editor1.commit();
	CleanlinessHandler.postDelayed(this, 3000);
	}
	// When the counter reads 0, the else branch has already stored -0.5 and posted another tick.
	// This block lowers the level a ninth time, and removeCallbacks cancels that pending post,
	// ending the chain. From the defaults this takes 170 ticks (510 s) and takes the level from 9
	// to 0.
	if (min == 0)
	{
		SharedPreferences.Editor editor2 = settings.edit();
		editor2.putInt("cleanliness_index", curInd-1);
		editor2.commit();
		// This has to follow the postDelayed above; the pending tick it removes is the one posted
		// a few lines earlier.
		CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
	}
	}
};

/**
 * Works like the cleanliness timer, on the "happiness_index" and "happinessMinutes" keys: the same
 * default of 85, marks every 10 from 80 to 10, and a final drop and stop at 0.
 */
private Runnable HappinessRunnable = new Runnable() {
public void run() {
SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
int curInd = settings.getInt("happiness_index", 9);
float min = settings.getFloat("happinessMinutes", 85);
// Float equality is exact for the same reason as in the cleanliness timer: the counter stays on
// multiples of 0.5.
if (min == 10||min == 20||min == 30||min == 40||min == 50||min == 60||min == 70||min == 80)
	{
	SharedPreferences.Editor editor = settings.edit();
	editor.putInt("happiness_index", curInd-1);
	editor.putFloat("happinessMinutes", (float) (min-.5));
	editor.commit();
	HappinessHandler.postDelayed(this, 3000);
	}
else
	{
	SharedPreferences.Editor editor1 = settings.edit();
	editor1.putFloat("happinessMinutes", (float) (min-.5));
	editor1.commit();
	HappinessHandler.postDelayed(this, 3000);
	}
	// Lowers the level a ninth time and cancels the tick just posted by the else branch.
	if (min == 0)
	{
		SharedPreferences.Editor editor2 = settings.edit();
		editor2.putInt("happiness_index", curInd-1);
		editor2.commit();
		HappinessHandler.removeCallbacks(HappinessRunnable);
	}
	}
};


/**
 * Hunger timer with a default counter of 130 and marks every 15 from 120 down to 15. From the
 * defaults, the first drop comes on tick 20 (60 s), and the counter reaches 0 after 260 ticks (780
 * s), by which point there have been nine drops.
 */
private Runnable HungerRunnable = new Runnable() {
public void run() {
SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
int curInd = settings.getInt("hunger_index", 9);
float min = settings.getFloat("hungerMinutes", 130);
// The marks are multiples of 15, and the counter moves in 0.5 steps from 130, so each mark is hit
// exactly once.
if (min == 15||min == 30||min == 45||min == 60||min == 75||min == 90||min == 105||min == 120)
	{
	SharedPreferences.Editor editor = settings.edit();
	editor.putInt("hunger_index", curInd-1);
	editor.putFloat("hungerMinutes", (float) (min-.5));
	editor.commit();
	HungerHandler.postDelayed(this, 3000);
	}	
else
	{
	SharedPreferences.Editor editor1 = settings.edit();
	editor1.putFloat("hungerMinutes", (float) (min-.5));
	editor1.commit();
	HungerHandler.postDelayed(this, 3000);
	}
	// The final drop at 0, then the tick posted by the else branch is cancelled.
	if (min == 0)
	{
		SharedPreferences.Editor editor2 = settings.edit();
		editor2.putInt("hunger_index", curInd-1);
		editor2.commit();
		HungerHandler.removeCallbacks(HungerRunnable);
	}
	}

};


/**
 * Fatigue timer with a default counter of 265 and marks every 30 from 240 down to 30. The first
 * drop comes on tick 50 (150 s), and the counter reaches 0 after 530 ticks (1590 s).
 */
private Runnable FatigueRunnable = new Runnable() {
public void run() {
	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
int curInd = settings.getInt("fatigue_index", 9);
float min = settings.getFloat("fatigueMinutes", 265);
if (min == 30||min == 60||min == 90||min == 120||min == 150||min == 180||min == 210||min == 240)
	{
	SharedPreferences.Editor editor = settings.edit();
	editor.putInt("fatigue_index", curInd-1);
	editor.putFloat("fatigueMinutes", (float) (min-.5));
	editor.commit();
	FatigueHandler.postDelayed(this, 3000);
	}
else
	{
	SharedPreferences.Editor editor1 = settings.edit();
	editor1.putFloat("fatigueMinutes", (float) (min-.5));
	editor1.commit();
	FatigueHandler.postDelayed(this, 3000);
	}
	// The final drop at 0, then the tick posted by the else branch is cancelled.
	if (min == 0)
	{
		SharedPreferences.Editor editor2 = settings.edit();
		editor2.putInt("fatigue_index", curInd-1);
		editor2.commit();
		FatigueHandler.removeCallbacks(FatigueRunnable);
	}
	}
	};
/**
 * Bathroom timer with a default counter of 45 and marks every 5 from 40 down to 5. The first drop
 * comes on tick 10 (30 s), and the counter reaches 0 after 90 ticks (270 s).
 */
private Runnable BathroomRunnable = new Runnable() {
public void run() {
SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
int curInd = settings.getInt("bathroom_index", 9);
float min = settings.getFloat("bathroomMinutes", 45);
if (min == 5 ||min == 10||min == 15||min == 20||min == 25||min == 30||min == 35||min == 40)
	{
	SharedPreferences.Editor editor = settings.edit();
	editor.putInt("bathroom_index", curInd-1);
	editor.putFloat("bathroomMinutes", (float) (min-.5));
	editor.commit();
	BathroomHandler.postDelayed(this, 3000);
	}
else
	{
	SharedPreferences.Editor editor1 = settings.edit();
	editor1.putFloat("bathroomMinutes", (float) (min-.5));
	editor1.commit();
	BathroomHandler.postDelayed(this, 3000);
	}
	// The final drop at 0, then the tick posted by the else branch is cancelled.
	if (min == 0)
	{
		SharedPreferences.Editor editor2 = settings.edit();
		editor2.putInt("bathroom_index", curInd-1);
		editor2.commit();
		BathroomHandler.removeCallbacks(BathroomRunnable);
	}
	}
	};

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must run before setContentView, or the framework throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Keeps the screen on and hides the status bar while this screen is shown.
    getWindow().addFlags(
		      WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
getWindow().addFlags(
		      WindowManager.LayoutParams.FLAG_FULLSCREEN); 
    setContentView(R.layout.editroom);
	 // A style resource of 0 means no window animation is applied.
	 getWindow().setWindowAnimations(0);
	 Random randomGenerator = new Random();
// nextInt(2) returns 0 or 1, so GSSDK is initialised and an ad displayed on roughly half of the
// times this screen is created.
int ad_Random = randomGenerator.nextInt(2);
if (ad_Random == 1){
		sdk = GSSDK.initialize(getApplicationContext(),"YOUR_GREYSTRIPE_APP_ID");
		sdk.displayAd(null); 
}  
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0); 
    // Both fields start from the same stored total, default 0.
    petPoints = settings.getInt("petPoints", 0);
preEdit_petPoints = settings.getInt("petPoints", 0);
TextView points = (TextView)findViewById(R.id.points);
points.setText(Integer.toString(petPoints));
		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		// Height in pixels of the default display.
		int height = d.getHeight();
	// Only displays at least 569 pixels tall get the extra padding: 170 px on the left and 10 px
	// at the bottom of the points text.
	if (height >= 569)
	{
points.setPadding(170,0,0,10);
	}
    intent = getIntent(); 
    
    // Any of these may be null if the extra is missing; they are only put back into outgoing
    // intents.
    skin = intent.getIntArrayExtra("skinArray");
    furandhair = intent.getIntArrayExtra("furandhairArray");
    eyes = intent.getIntArrayExtra("eyesArray");
    hats = intent.getIntArrayExtra("hatArray");
    misc = intent.getIntArrayExtra("miscArray");    
    gender = intent.getIntArrayExtra("genderArray");
    
    // The default of 9 matches the default level the timer runnables use.
    fatigue_Index= settings.getInt("fatigue_index",9);
    hunger_Index= settings.getInt("hunger_index",9);
    cleanliness_Index= settings.getInt("cleanliness_index",9);
    happiness_Index= settings.getInt("happiness_index",9);
    bathroom_Index= settings.getInt("bathroom_index",9);
    // This must be present in the intent: the equals calls below are made on it directly and would
    // throw NullPointerException on null.
    current_Room = intent.getStringExtra("current_Room");
    
roomArray1 = intent.getIntArrayExtra("roomArray1");
roomArray2 = intent.getIntArrayExtra("roomArray2");
roomArray3 = intent.getIntArrayExtra("roomArray3");
roomArray4 = intent.getIntArrayExtra("roomArray4");
roomArray5 = intent.getIntArrayExtra("roomArray5");

roomArray1_Index = intent.getIntExtra("roomArray1_Index", 0);
roomArray2_Index = intent.getIntExtra("roomArray2_Index", 0);
roomArray3_Index = intent.getIntExtra("roomArray3_Index", 0);
roomArray4_Index = intent.getIntExtra("roomArray4_Index", 0);
roomArray5_Index = intent.getIntExtra("roomArray5_Index", 0);
        // button1 through button5 pair with roomArray1 through roomArray5 in the click handlers
        // below.
        final Button
        array1Button = (Button)findViewById(R.id.button1),
        array2Button = (Button)findViewById(R.id.button2),
        array3Button = (Button)findViewById(R.id.button3),
        array4Button = (Button)findViewById(R.id.button4),
        array5Button = (Button)findViewById(R.id.button5),
        save_and_returnButton = (Button)findViewById(R.id.save_and_return),
        cancelButton = (Button)findViewById(R.id.cancel);
        // Each room branch sets a label and a top drawable, the second argument of
        // setCompoundDrawablesWithIntrinsicBounds, for all five buttons. Buttons 1 and 4 read
        // wallpaper and floor in every room.
        if (current_Room.equals("Hall")){
        	array1Button.setText(R.string.wallpaper);
        	array1Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_wallpaper, 0, 0);
        	array2Button.setText(R.string.windows);
        	array2Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_window, 0, 0);
        	array3Button.setText(R.string.door);
        	array3Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_door, 0, 0);
        	array4Button.setText(R.string.floor);
        	array4Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_floor, 0, 0);
        	array5Button.setText(R.string.mat);
        	array5Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_mat, 0, 0);
        }
        // Bedroom: button3 is the bed and button5 the dresser.
        if (current_Room.equals("Bedroom")){
        	array1Button.setText(R.string.wallpaper);
        	array1Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_wallpaper, 0, 0);
        	array2Button.setText(R.string.window);
        	array2Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_window, 0, 0);
        	array3Button.setText(R.string.bed);
        	array3Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_bed, 0, 0);
        	array4Button.setText(R.string.floor);
        	array4Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_floor, 0, 0);
        	array5Button.setText(R.string.dresser);
        	array5Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_dresser, 0, 0);
        }
        // Bathroom: button2 is the mirror, button3 the toilet, button5 the bath.
        if (current_Room.equals("Bathroom")){
        	array1Button.setText(R.string.wallpaper);
        	array1Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_wallpaper, 0, 0);
        	array2Button.setText(R.string.mirror);
        	array2Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_mirror, 0, 0);
        	array3Button.setText(R.string.toilet);
        	array3Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_toilet, 0, 0);
        	array4Button.setText(R.string.floor);
        	array4Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_floor, 0, 0);
        	array5Button.setText(R.string.bath);
        	array5Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_bath, 0, 0);
        }
        // Kitchen: button3 is the fridge and button5 the counters.
        if (current_Room.equals("Kitchen")){
        	array1Button.setText(R.string.wallpaper);
        	array1Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_wallpaper, 0, 0);
        	array2Button.setText(R.string.window);
        	array2Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_window, 0, 0);
        	array3Button.setText(R.string.fridge);
        	array3Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_fridge, 0, 0);
        	array4Button.setText(R.string.floor);
        	array4Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_floor, 0, 0);
        	array5Button.setText(R.string.counters);
        	array5Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_counters, 0, 0);
        }
        
        // Living room: button3 is the ball and button5 the stereo.
        if (current_Room.equals("Livingroom")){
        	array1Button.setText(R.string.wallpaper);
        	array1Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_wallpaper, 0, 0);
        	array2Button.setText(R.string.window);
        	array2Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_window, 0, 0);
        	array3Button.setText(R.string.ball);
        	array3Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_ball, 0, 0);
        	array4Button.setText(R.string.floor);
        	array4Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_floor, 0, 0);
        	array5Button.setText(R.string.stereo);
        	array5Button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emote_stereo, 0, 0);
        }
        // A timer starts only when its stored level is not 0. Removing first keeps at most one
        // pending tick per runnable on its handler.
        if ((cleanliness_Index != 0)){
        	CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
        	CleanlinessHandler.postDelayed(CleanlinessRunnable, 3000);
        }
        if ((happiness_Index != 0)){
        	HappinessHandler.removeCallbacks(HappinessRunnable);
        	HappinessHandler.postDelayed(HappinessRunnable, 3000);
        }
        if ((hunger_Index != 0)){
        	HungerHandler.removeCallbacks(HungerRunnable);
        	HungerHandler.postDelayed(HungerRunnable, 3000);
        }
        if ((fatigue_Index != 0)){
        	FatigueHandler.removeCallbacks(FatigueRunnable);
        	FatigueHandler.postDelayed(FatigueRunnable, 3000);
        }
        if ((bathroom_Index != 0)){
        	BathroomHandler.removeCallbacks(BathroomRunnable);
        	BathroomHandler.postDelayed(BathroomRunnable, 3000);
        }
        // Save: stores the points, stops all timers, writes the five indices under the current
        // room's key prefix, then opens that room's activity.
        save_and_returnButton.setOnClickListener(new OnClickListener() {

        	public void onClick(View v) {     
        		/////////////SAVE UPDATED ROOM INFO BEFORE STARTING NEXT ACTIVITY/////////////////////////////////////////////
        		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor editor = settings.edit();
                // petPoints is unchanged since onCreate, so this writes back the total that was
                // read.
                editor.putInt("petPoints", petPoints);
                editor.commit();
        		// Stopping the timers here means no tick runs between leaving this screen and its
        		// destruction.
        		CleanlinessHandler.removeCallbacks(CleanlinessRunnable); 
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable); 
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
// commit writes synchronously, so the room activity started next reads the new indices from
// preferences. The Hall branch uses the key "hall_windows_index", spelled as it stands here,
// unlike the "window" keys of the other rooms.
if (current_Room.equals("Hall")){
	SharedPreferences.Editor editor2 = settings.edit();
    editor2.putInt("hall_wallpaper_index", roomArray1_Index);
    editor2.putInt("hall_windows_index", roomArray2_Index);
    editor2.putInt("hall_door_index", roomArray3_Index);
    editor2.putInt("hall_floor_index", roomArray4_Index);
    editor2.putInt("hall_mat_index", roomArray5_Index);
    editor2.commit();
    // Only the six appearance arrays travel to the room activity; the room arrays and indices
    // reach it through preferences alone.
    Intent newintent = new Intent(EditRoom.this, Hall.class);   
    newintent.putExtra("skinArray", skin);
    newintent.putExtra("furandhairArray", furandhair);
    newintent.putExtra("eyesArray", eyes);    
    newintent.putExtra("hatArray", hats);
    newintent.putExtra("miscArray", misc);    
	newintent.putExtra("genderArray", gender);
    startActivity(newintent); 
    // finish removes this screen so it is not left under the room activity.
    finish();
}
// Bedroom keys, in button order: wallpaper, window, bed, floor, dresser.
if (current_Room.equals("Bedroom")){
	SharedPreferences.Editor editor2 = settings.edit();
    editor2.putInt("bedroom_wallpaper_index", roomArray1_Index);
    editor2.putInt("bedroom_window_index", roomArray2_Index);
    editor2.putInt("bedroom_bed_index", roomArray3_Index);
    editor2.putInt("bedroom_floor_index", roomArray4_Index);
    editor2.putInt("bedroom_dresser_index", roomArray5_Index);
    editor2.commit();
    Intent newintent = new Intent(EditRoom.this, Bedroom.class);
    newintent.putExtra("skinArray", skin);
    newintent.putExtra("furandhairArray", furandhair);
    newintent.putExtra("eyesArray", eyes);    
    newintent.putExtra("hatArray", hats);
    newintent.putExtra("miscArray", misc);    
	newintent.putExtra("genderArray", gender);
    startActivity(newintent);
    finish();
}
// Bathroom keys, in button order: wallpaper, mirror, toilet, floor, bath.
if (current_Room.equals("Bathroom")){
	SharedPreferences.Editor editor2 = settings.edit();
    editor2.putInt("bathroom_wallpaper_index", roomArray1_Index);
    editor2.putInt("bathroom_mirror_index", roomArray2_Index);
    editor2.putInt("bathroom_toilet_index", roomArray3_Index);
    editor2.putInt("bathroom_floor_index", roomArray4_Index);
    editor2.putInt("bathroom_bath_index", roomArray5_Index);
    editor2.commit();
	Intent newintent = new Intent(EditRoom.this, Bathroom.class);
	newintent.putExtra("skinArray", skin);
    newintent.putExtra("furandhairArray", furandhair);
    newintent.putExtra("eyesArray", eyes);  
    newintent.putExtra("hatArray", hats);
    newintent.putExtra("miscArray", misc);    	
	newintent.putExtra("genderArray", gender);  
    startActivity(newintent);
    finish();
}
// Kitchen keys, in button order: wallpaper, window, fridge, floor, counters.
if (current_Room.equals("Kitchen")){
	SharedPreferences.Editor editor2 = settings.edit();
    editor2.putInt("kitchen_wallpaper_index", roomArray1_Index);
    editor2.putInt("kitchen_window_index", roomArray2_Index);
    editor2.putInt("kitchen_fridge_index", roomArray3_Index);
    editor2.putInt("kitchen_floor_index", roomArray4_Index);
    editor2.putInt("kitchen_counters_index", roomArray5_Index);
    editor2.commit();
    Intent newintent = new Intent(EditRoom.this, Kitchen.class); 
    newintent.putExtra("skinArray", skin);
    newintent.putExtra("furandhairArray", furandhair);
    newintent.putExtra("eyesArray", eyes);    
    newintent.putExtra("hatArray", hats);   
    newintent.putExtra("miscArray", misc);    
	newintent.putExtra("genderArray", gender);   
    startActivity(newintent);
    finish();
}
// Living room keys, in button order: wallpaper, window, ball, floor, stereo.
if (current_Room.equals("Livingroom")){
	SharedPreferences.Editor editor2 = settings.edit();
    editor2.putInt("livingroom_wallpaper_index", roomArray1_Index);
    editor2.putInt("livingroom_window_index", roomArray2_Index);
    editor2.putInt("livingroom_ball_index", roomArray3_Index);
    editor2.putInt("livingroom_floor_index", roomArray4_Index);
    editor2.putInt("livingroom_stereo_index", roomArray5_Index);
    editor2.commit();
    Intent newintent = new Intent(EditRoom.this, Livingroom.class); 
    newintent.putExtra("skinArray", skin);
    newintent.putExtra("furandhairArray", furandhair);
    newintent.putExtra("eyesArray", eyes);    
    newintent.putExtra("hatArray", hats);
    newintent.putExtra("miscArray", misc);    
	newintent.putExtra("genderArray", gender);  
    startActivity(newintent);
    finish();
}
}});	
        // Cancel writes back the point total read at onCreate and stops the timers. It writes no
        // room indices, so the stored fixture choices stay as they were.
        cancelButton.setOnClickListener(new OnClickListener() {

        	public void onClick(View v) {     
        		/////////////RESTORE PET POINTS FROM BEFORE THE EDIT/////////////////////////////////////////////
        		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("petPoints", preEdit_petPoints);
                editor.commit();
        		CleanlinessHandler.removeCallbacks(CleanlinessRunnable); 
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable); 
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
// Routing to the room activity matches the save handler, forwarding the same six appearance
// arrays.
if (current_Room.equals("Hall")){
				Intent newintent = new Intent(EditRoom.this, Hall.class);   
			    newintent.putExtra("skinArray", skin);
			    newintent.putExtra("furandhairArray", furandhair);
			    newintent.putExtra("eyesArray", eyes);    
			    newintent.putExtra("hatArray", hats);
			    newintent.putExtra("miscArray", misc);    
				newintent.putExtra("genderArray", gender);
			    startActivity(newintent); 
			    finish();
}
if (current_Room.equals("Bedroom")){
				Intent newintent = new Intent(EditRoom.this, Bedroom.class);
				newintent.putExtra("skinArray", skin);
			    newintent.putExtra("furandhairArray", furandhair);
			    newintent.putExtra("eyesArray", eyes);    
			    newintent.putExtra("hatArray", hats);
			    newintent.putExtra("miscArray", misc);    
				newintent.putExtra("genderArray", gender);  
			    startActivity(newintent);
			    finish();
}
if (current_Room.equals("Bathroom")){
				Intent newintent = new Intent(EditRoom.this, Bathroom.class);
				newintent.putExtra("skinArray", skin);
			    newintent.putExtra("furandhairArray", furandhair);
			    newintent.putExtra("eyesArray", eyes);    
			    newintent.putExtra("hatArray", hats);
			    newintent.putExtra("miscArray", misc);    
				newintent.putExtra("genderArray", gender);  
			    startActivity(newintent);
			    finish();
}
if (current_Room.equals("Kitchen")){
				Intent newintent = new Intent(EditRoom.this, Kitchen.class); 
				newintent.putExtra("skinArray", skin);
			    newintent.putExtra("furandhairArray", furandhair);
			    newintent.putExtra("eyesArray", eyes);    
			    newintent.putExtra("hatArray", hats);
			    newintent.putExtra("miscArray", misc);    
				newintent.putExtra("genderArray", gender);   
			    startActivity(newintent);
			    finish();
}
if (current_Room.equals("Livingroom")){
				Intent newintent = new Intent(EditRoom.this, Livingroom.class);
				newintent.putExtra("skinArray", skin);
			    newintent.putExtra("furandhairArray", furandhair);
			    newintent.putExtra("eyesArray", eyes);    
			    newintent.putExtra("hatArray", hats);
			    newintent.putExtra("miscArray", misc);    
				newintent.putExtra("genderArray", gender);  
			    startActivity(newintent);
			    finish();
}
}});	
        // Opens EditRoom2 for fixture 1: current_Button 1 and roomArray1 as current_Array. It also
        // sends all five arrays, indices and appearance arrays, since finishing here discards this
        // screen's fields.
        array1Button.setOnClickListener(new OnClickListener() {

        	public void onClick(View v) {     
// The timers are stopped before leaving because finish does not cancel posted runnables on its
// own; onDestroy does that later.
CleanlinessHandler.removeCallbacks(CleanlinessRunnable); 
HappinessHandler.removeCallbacks(HappinessRunnable);
HungerHandler.removeCallbacks(HungerRunnable); 
FatigueHandler.removeCallbacks(FatigueRunnable);
BathroomHandler.removeCallbacks(BathroomRunnable);
        	Intent newintent = new Intent(EditRoom.this, EditRoom2.class);	
        	newintent.putExtra("current_Room", current_Room);
			// Both point values sent are the ones read at onCreate and are equal.
			newintent.putExtra("preEdit_petPoints", preEdit_petPoints);
			newintent.putExtra("petPoints", petPoints);
        	newintent.putExtra("current_Button", 1);       	
        	newintent.putExtra("current_Array", roomArray1);
        	newintent.putExtra("roomArray1", roomArray1);
        	newintent.putExtra("roomArray2", roomArray2);
        	newintent.putExtra("roomArray3", roomArray3);
        	newintent.putExtra("roomArray4", roomArray4);
        	newintent.putExtra("roomArray5", roomArray5);
        	newintent.putExtra("roomArray1_Index", roomArray1_Index);
        	newintent.putExtra("roomArray2_Index", roomArray2_Index);
        	newintent.putExtra("roomArray3_Index", roomArray3_Index);
        	newintent.putExtra("roomArray4_Index", roomArray4_Index);
        	newintent.putExtra("roomArray5_Index", roomArray5_Index);
        	newintent.putExtra("skinArray", skin);
        	newintent.putExtra("furandhairArray", furandhair);
        	newintent.putExtra("eyesArray", eyes);    
        	newintent.putExtra("hatArray", hats);  
        	newintent.putExtra("miscArray", misc);    
        	newintent.putExtra("genderArray", gender); 
        	startActivity(newintent); 
        	finish(); 
	}}); 	
        // Same hand-off as button1, with current_Button 2 and roomArray2 as current_Array.
        array2Button.setOnClickListener(new OnClickListener() {

        	public void onClick(View v) {     
CleanlinessHandler.removeCallbacks(CleanlinessRunnable); 
HappinessHandler.removeCallbacks(HappinessRunnable);
HungerHandler.removeCallbacks(HungerRunnable); 
FatigueHandler.removeCallbacks(FatigueRunnable);
BathroomHandler.removeCallbacks(BathroomRunnable);
        	Intent newintent = new Intent(EditRoom.this, EditRoom2.class);	
        	newintent.putExtra("current_Room", current_Room);
			newintent.putExtra("preEdit_petPoints", preEdit_petPoints);
			newintent.putExtra("petPoints", petPoints);
        	newintent.putExtra("current_Button", 2);       	
        	newintent.putExtra("current_Array", roomArray2);
        	newintent.putExtra("roomArray1", roomArray1);
        	newintent.putExtra("roomArray2", roomArray2);
        	newintent.putExtra("roomArray3", roomArray3);
        	newintent.putExtra("roomArray4", roomArray4);
        	newintent.putExtra("roomArray5", roomArray5);
        	newintent.putExtra("roomArray1_Index", roomArray1_Index);
        	newintent.putExtra("roomArray2_Index", roomArray2_Index);
        	newintent.putExtra("roomArray3_Index", roomArray3_Index);
        	newintent.putExtra("roomArray4_Index", roomArray4_Index);
        	newintent.putExtra("roomArray5_Index", roomArray5_Index);
        	newintent.putExtra("skinArray", skin);
        	newintent.putExtra("furandhairArray", furandhair);
        	newintent.putExtra("eyesArray", eyes);    
        	newintent.putExtra("hatArray", hats);   
        	newintent.putExtra("miscArray", misc);    
        	newintent.putExtra("genderArray", gender);  
        	startActivity(newintent); 
        	finish();
	}}); 
        // Same hand-off, with current_Button 3 and roomArray3 as current_Array.
        array3Button.setOnClickListener(new OnClickListener() {

        	public void onClick(View v) {     
CleanlinessHandler.removeCallbacks(CleanlinessRunnable); 
HappinessHandler.removeCallbacks(HappinessRunnable);
HungerHandler.removeCallbacks(HungerRunnable); 
FatigueHandler.removeCallbacks(FatigueRunnable);
BathroomHandler.removeCallbacks(BathroomRunnable);
        	Intent newintent = new Intent(EditRoom.this, EditRoom2.class);	
        	newintent.putExtra("current_Room", current_Room);
			newintent.putExtra("preEdit_petPoints", preEdit_petPoints);
			newintent.putExtra("petPoints", petPoints);
        	newintent.putExtra("current_Button", 3);       	
        	newintent.putExtra("current_Array", roomArray3);
        	newintent.putExtra("roomArray1", roomArray1);
        	newintent.putExtra("roomArray2", roomArray2);
        	newintent.putExtra("roomArray3", roomArray3);
        	newintent.putExtra("roomArray4", roomArray4);
        	newintent.putExtra("roomArray5", roomArray5);
        	newintent.putExtra("roomArray1_Index", roomArray1_Index);
        	newintent.putExtra("roomArray2_Index", roomArray2_Index);
        	newintent.putExtra("roomArray3_Index", roomArray3_Index);
        	newintent.putExtra("roomArray4_Index", roomArray4_Index);
        	newintent.putExtra("roomArray5_Index", roomArray5_Index);
        	newintent.putExtra("skinArray", skin);
        	newintent.putExtra("furandhairArray", furandhair);
        	newintent.putExtra("eyesArray", eyes);    
        	newintent.putExtra("hatArray", hats);   
        	newintent.putExtra("miscArray", misc);    
        	newintent.putExtra("genderArray", gender);  
        	startActivity(newintent); 
        	finish();
	}}); 
        // Same hand-off, with current_Button 4 and roomArray4 as current_Array.
        array4Button.setOnClickListener(new OnClickListener() {

        	public void onClick(View v) {     
CleanlinessHandler.removeCallbacks(CleanlinessRunnable); 
HappinessHandler.removeCallbacks(HappinessRunnable);
HungerHandler.removeCallbacks(HungerRunnable); 
FatigueHandler.removeCallbacks(FatigueRunnable);
BathroomHandler.removeCallbacks(BathroomRunnable);
        	Intent newintent = new Intent(EditRoom.this, EditRoom2.class);	
        	newintent.putExtra("current_Room", current_Room);
			newintent.putExtra("preEdit_petPoints", preEdit_petPoints);
			newintent.putExtra("petPoints", petPoints);
        	newintent.putExtra("current_Button", 4);       	
        	newintent.putExtra("current_Array", roomArray4);
        	newintent.putExtra("roomArray1", roomArray1);
        	newintent.putExtra("roomArray2", roomArray2);
        	newintent.putExtra("roomArray3", roomArray3);
        	newintent.putExtra("roomArray4", roomArray4);
        	newintent.putExtra("roomArray5", roomArray5);
        	newintent.putExtra("roomArray1_Index", roomArray1_Index);
        	newintent.putExtra("roomArray2_Index", roomArray2_Index);
        	newintent.putExtra("roomArray3_Index", roomArray3_Index);
        	newintent.putExtra("roomArray4_Index", roomArray4_Index);
        	newintent.putExtra("roomArray5_Index", roomArray5_Index);
        	newintent.putExtra("skinArray", skin);
        	newintent.putExtra("furandhairArray", furandhair);
        	newintent.putExtra("eyesArray", eyes);    
        	newintent.putExtra("hatArray", hats);   
        	newintent.putExtra("miscArray", misc);    
        	newintent.putExtra("genderArray", gender);  
        	startActivity(newintent); 
        	finish();
	}}); 
        // Same hand-off, with current_Button 5 and roomArray5 as current_Array.
        array5Button.setOnClickListener(new OnClickListener() {

        	public void onClick(View v) {     
CleanlinessHandler.removeCallbacks(CleanlinessRunnable); 
HappinessHandler.removeCallbacks(HappinessRunnable);
HungerHandler.removeCallbacks(HungerRunnable); 
FatigueHandler.removeCallbacks(FatigueRunnable);
BathroomHandler.removeCallbacks(BathroomRunnable);
        	Intent newintent = new Intent(EditRoom.this, EditRoom2.class);	
        	newintent.putExtra("current_Room", current_Room);
			newintent.putExtra("preEdit_petPoints", preEdit_petPoints);
			newintent.putExtra("petPoints", petPoints);
        	newintent.putExtra("current_Button", 5);       	
        	newintent.putExtra("current_Array", roomArray5);
        	newintent.putExtra("roomArray1", roomArray1);
        	newintent.putExtra("roomArray2", roomArray2);
        	newintent.putExtra("roomArray3", roomArray3);
        	newintent.putExtra("roomArray4", roomArray4);
        	newintent.putExtra("roomArray5", roomArray5);
        	newintent.putExtra("roomArray1_Index", roomArray1_Index);
        	newintent.putExtra("roomArray2_Index", roomArray2_Index);
        	newintent.putExtra("roomArray3_Index", roomArray3_Index);
        	newintent.putExtra("roomArray4_Index", roomArray4_Index);
        	newintent.putExtra("roomArray5_Index", roomArray5_Index);
        	newintent.putExtra("skinArray", skin);
        	newintent.putExtra("furandhairArray", furandhair);
        	newintent.putExtra("eyesArray", eyes);    
        	newintent.putExtra("hatArray", hats);   
        	newintent.putExtra("miscArray", misc);    
        	newintent.putExtra("genderArray", gender);  
        	startActivity(newintent); 
        	finish();
	}}); 
} 
        /**
         * Cancels any pending tick so no runnable keeps writing to preferences after the activity
         * is gone. Removing an already-removed callback has no effect, so calling this after a
         * button handler is harmless.
         */
        @Override
		public void onDestroy() {
        	CleanlinessHandler.removeCallbacks(CleanlinessRunnable); 
			HappinessHandler.removeCallbacks(HappinessRunnable);
			HungerHandler.removeCallbacks(HungerRunnable); 
			FatigueHandler.removeCallbacks(FatigueRunnable);
			BathroomHandler.removeCallbacks(BathroomRunnable);
			super.onDestroy();
		}
	  /* swallow the back button */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Returning true marks the event handled; every other key goes to the default
			// handling.
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	}
