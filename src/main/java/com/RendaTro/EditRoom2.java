/*
 * Runs the shop screen where the player picks and buys decorations for the five slots of one room,
 * while five timers keep lowering the pet's need counters in shared preferences. The launching
 * intent carries the room name, each slot's array of drawable ids, the item chosen in each slot,
 * the slot being browsed, and both the working and the pre-edit point balances. Tapping a gallery
 * item shows a scaled preview and its Market price. Purchase moves the browsed slot to that item
 * and lowers the balance in memory, and each slot button relaunches this same activity with every
 * value forwarded as extras. Save writes the balance, the five indices and, for rooms with a
 * window slot, a derived sky index, then opens the room's activity; cancel writes back the
 * pre-edit balance instead.
 */
package com.RendaTro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

/**
 * The anonymous listeners and the timer runnables all run on the UI thread and share these fields.
 * Most of the state is set once in onCreate from the intent; after that only the tapped item, its
 * price, the working balance and the five slot indices change, and a slot switch hands the current
 * values to a new instance instead of mutating this one.
 */
public class EditRoom2 extends Activity {
	/**
	 * Name of the preferences file that holds points, need counters and room choices; every read
	 * and write in this class goes to this file in private mode.
	 */
	public static final String PREFS_NAME = "PetBallsFreePreferences";
	
	/**
	 * One handler per need counter. Each is built with no looper argument while the activity is
	 * being constructed, so it posts to the UI thread and its runnable never runs at the same time
	 * as a click listener.
	 */
	private Handler FatigueHandler = new Handler();
	private Handler HungerHandler = new Handler();
	private Handler HappinessHandler = new Handler();
	private Handler CleanlinessHandler = new Handler();
	private Handler BathroomHandler = new Handler();
	
	/**
	 * Drawable resource ids offered in slots 1 to 5 of the current room, in gallery order. The
	 * _Index fields and the saved preferences store positions into these arrays, not the ids
	 * themselves.
	 */
	private int[] roomArray1;
	private int[] roomArray2;
	private int[] roomArray3;
	private int[] roomArray4;
	private int[] roomArray5;
	
	/**
	 * The array the gallery shows and that gallery positions index into. It is whichever room
	 * array the slot button passed as current_Array. It must hold at least one id, because
	 * onCreate decodes element 0.
	 */
	private int[] current_Array;
	/**
	 * Pet appearance arrays. This class never reads their contents; it only forwards them to
	 * whichever activity it starts next.
	 */
	private int[] skin;
	private int[] furandhair;
	private int[] eyes;
	public int[] hats;
	public int[] misc;
	public int[] gender;
	
	/**
	 * Item chosen in each slot, as a position into the matching room array. Purchase changes them,
	 * slot relaunches carry them, and save writes them under room-specific keys.
	 */
	private int roomArray1_Index;
	private int roomArray2_Index;
	private int roomArray3_Index;
	private int roomArray4_Index;
	private int roomArray5_Index;
	
	/**
	 * Price of the item last tapped, as returned by Market. It stays 0 until the first tap; the
	 * value 101010 hides the price label and makes purchase do nothing.
	 */
	private int itemCost=0;
	/**
	 * Left padding for the cost label, read from Market right after each price lookup.
	 */
	private int padding;
	/**
	 * Balance before editing began. Cancel writes it back, and every slot relaunch forwards it
	 * unchanged.
	 */
	private int preEdit_petPoints;
	/**
	 * Working balance shown on screen. Purchases lower it in memory only, and save stores it.
	 */
	private int petPoints;
	/**
	 * Gallery position last tapped; purchase copies it into the index of the slot being browsed.
	 */
	private int currentArray_Index=0;
	/**
	 * Slot shown by the gallery, 1 to 5. It picks the preview size, the gallery cell size and
	 * which _Index field purchase updates.
	 */
	private int currentButton;
	
	/**
	 * Need levels read once in onCreate. They only decide whether each timer starts, and they are
	 * not refreshed as the runnables lower the stored values.
	 */
	public int hunger_Index;
	public int happiness_Index;
	public int fatigue_Index;
	public int cleanliness_Index;
	public int bathroom_Index;
	
	/**
	 * Room name from the intent, compared with "Hall", "Bedroom", "Bathroom", "Kitchen" and
	 * "Livingroom" to pick labels, storage keys and the activity to return to. Any other value
	 * leaves the buttons as laid out, and save and cancel then start no activity.
	 */
	private String current_Room;
	
	private TextView points;
	private TextView itemcostString;
	private TextView cost;
	private ImageView object_Image;
	
	/**
	 * Every 3 seconds this takes 0.5 off the stored cleanliness minutes. When the value read is a
	 * multiple of 10 from 10 to 80, it also takes 1 off the cleanliness index. From the default
	 * 85, tick n reads 85 minus 0.5 times (n minus 1), so the first drop comes on tick 11, which
	 * reads 80, and later drops are 20 ticks apart. Halves are exact in float, so the == tests hit
	 * the marks without rounding error.
	 */
	private Runnable CleanlinessRunnable = new Runnable() {
		public void run() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int curInd = settings.getInt("cleanliness_index", 9);
			float min = settings.getFloat("cleanlinessMinutes", 85);
			SharedPreferences.Editor editor;
			// Both branches store the decremented minutes and queue the next tick; they differ
			// only in the index change.
			if (min==10 || min==20 || min==30 || min==40 || min==50 || min==60 || min==70 || min==80){
				editor = settings.edit();
				editor.putInt("cleanliness_index", (curInd-1));
				editor.putFloat("cleanlinessMinutes",(float)(min-.5));
				editor.commit();
				CleanlinessHandler.postDelayed(this, 3000);
			} else {
				editor = settings.edit();
				editor.putFloat("cleanlinessMinutes",(float)(min-.5));
				editor.commit();
				CleanlinessHandler.postDelayed(this, 3000);
			}
			
			// At 0 the else branch above has already stored -0.5 and queued a tick. This block
			// takes the last point off the index and removes that queued tick, so the timer stops
			// here. Removing must come after the repost, or the repost would survive.
			if (min==0) {
				editor = settings.edit();
				editor.putInt("cleanliness_index", (curInd-1));
				editor.commit();
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
			}
		}
	};
	
	/**
	 * Same scheme as the cleanliness timer, on the happiness keys, with the same default of 85 and
	 * a mark every 10 minutes from 10 to 80.
	 */
	private Runnable HappinessRunnable = new Runnable() {
		public void run() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int curInd = settings.getInt("happiness_index", 9);
			float min = settings.getFloat("happinessMinutes", 85);
			SharedPreferences.Editor editor;
			if (min==10 || min==20 || min==30 || min==40 || min==50 || min==60 || min==70 || min==80){
				editor = settings.edit();
				editor.putInt("happiness_index", (curInd-1));
				editor.putFloat("happinessMinutes",(float)(min-.5));
				editor.commit();
				HappinessHandler.postDelayed(this, 3000);
			} else {
				editor = settings.edit();
				editor.putFloat("happinessMinutes",(float)(min-.5));
				editor.commit();
				HappinessHandler.postDelayed(this, 3000);
			}
			
			// Final tick for happiness: the index drops once more and the repost just made is
			// cancelled.
			if (min==0) {
				editor = settings.edit();
				editor.putInt("happiness_index", (curInd-1));
				editor.commit();
				HappinessHandler.removeCallbacks(HappinessRunnable);
			}
		}
	};
	
	/**
	 * Same scheme on the hunger keys, with default 130 and a mark every 15 from 15 to 120. From
	 * the default, the tick that reads 120 is the 21st, and later drops are 30 ticks apart.
	 */
	private Runnable HungerRunnable = new Runnable() {
		public void run() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int curInd = settings.getInt("hunger_index", 9);
			float min = settings.getFloat("hungerMinutes", 130);
			SharedPreferences.Editor editor;
			if (min==15 || min==30 || min==45 || min==60 || min==75 || min==90 || min==105 || min==120){
				editor = settings.edit();
				editor.putInt("hunger_index", (curInd-1));
				editor.putFloat("hungerMinutes",(float)(min-.5));
				editor.commit();
				HungerHandler.postDelayed(this, 3000);
			} else {
				editor = settings.edit();
				editor.putFloat("hungerMinutes",(float)(min-.5));
				editor.commit();
				HungerHandler.postDelayed(this, 3000);
			}
			
			// At 0 the hunger timer lowers the index once more and cancels the tick queued above,
			// ending the chain.
			if (min==0) {
				editor = settings.edit();
				editor.putInt("hunger_index", (curInd-1));
				editor.commit();
				HungerHandler.removeCallbacks(HungerRunnable);
			}
		}
	};
	
	/**
	 * Same scheme on the fatigue keys, with default 265 and a mark every 30 from 30 to 240. From
	 * the default, the first drop is on tick 51, which reads 240, and later drops are 60 ticks
	 * apart.
	 */
	private Runnable FatigueRunnable = new Runnable() {
		public void run() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int curInd = settings.getInt("fatigue_index", 9);
			float min = settings.getFloat("fatigueMinutes", 265);
			SharedPreferences.Editor editor;
			if (min==30 || min==60 || min==90 || min==120 || min==150 || min==180 || min==210 || min==240){
				editor = settings.edit();
				editor.putInt("fatigue_index", (curInd-1));
				editor.putFloat("fatigueMinutes",(float)(min-.5));
				editor.commit();
				FatigueHandler.postDelayed(this, 3000);
			} else {
				editor = settings.edit();
				editor.putFloat("fatigueMinutes",(float)(min-.5));
				editor.commit();
				FatigueHandler.postDelayed(this, 3000);
			}
			
			// Final fatigue tick: last index decrement, then the pending repost is removed.
			if (min==0) {
				editor = settings.edit();
				editor.putInt("fatigue_index", (curInd-1));
				editor.commit();
				FatigueHandler.removeCallbacks(FatigueRunnable);
			}
		}
	};
	
	/**
	 * Same scheme on the bathroom keys, with default 45 and a mark every 5 from 5 to 40. From the
	 * default, the first drop is on tick 11 and later drops are 10 ticks apart.
	 */
	private Runnable BathroomRunnable = new Runnable() {
		public void run() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int curInd = settings.getInt("bathroom_index", 9);
			float min = settings.getFloat("bathroomMinutes", 45);
			SharedPreferences.Editor editor;
			if (min==5 || min==10 || min==15 || min==20 || min==25 || min==30 || min==35 || min==40){
				editor = settings.edit();
				editor.putInt("bathroom_index", (curInd-1));
				editor.putFloat("bathroomMinutes",(float)(min-.5));
				editor.commit();
				BathroomHandler.postDelayed(this, 3000);
			} else {
				editor = settings.edit();
				editor.putFloat("bathroomMinutes",(float)(min-.5));
				editor.commit();
				BathroomHandler.postDelayed(this, 3000);
			}
			
			// Final bathroom tick: last index decrement and removal of the repost queued above.
			if (min==0) {
				editor = settings.edit();
				editor.putInt("bathroom_index", (curInd-1));
				editor.commit();
				BathroomHandler.removeCallbacks(BathroomRunnable);
			}
		}
	};
	
	/**
	 * Full-size bitmap of the previewed item. Only scaled copies are shown, and the gallery
	 * listener recycles this one before decoding the next.
	 */
	Bitmap obj;
	/**
	 * Launch intent, kept as a field; onCreate reads every extra from it.
	 */
	public Intent intent;
	
	/**
	 * Builds the screen from the intent extras, starts the need timers, labels the slot buttons
	 * for the room, previews the browsed slot and wires every listener.
	 */
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.editroom2);
		getWindow().setWindowAnimations(0);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		preEdit_petPoints=settings.getInt("petPoints", 0);
		intent=getIntent();
		skin=intent.getIntArrayExtra("skinArray");
		furandhair=intent.getIntArrayExtra("furandhairArray");
		eyes=intent.getIntArrayExtra("eyesArray");
		hats=intent.getIntArrayExtra("hatArray");
		misc=intent.getIntArrayExtra("miscArray");
		gender=intent.getIntArrayExtra("genderArray");
		fatigue_Index=settings.getInt("fatigue_index", 9);
		hunger_Index=settings.getInt("hunger_index", 9);
		cleanliness_Index=settings.getInt("cleanliness_index", 9);
		happiness_Index=settings.getInt("happiness_index", 9);
		bathroom_Index=settings.getInt("bathroom_index", 9);
		
		
		// Every value from here to petPoints comes from the caller. The slot buttons below send
		// the same keys, so a relaunch rebuilds the same state with only current_Button and
		// current_Array changed.
		current_Room=intent.getStringExtra("current_Room");
		current_Array=intent.getIntArrayExtra("current_Array");
		// The balance to restore on cancel. An absent extra reads as 0.
		preEdit_petPoints=intent.getIntExtra("preEdit_petPoints", 0);
		currentButton=intent.getIntExtra("current_Button", 0);
		roomArray1=intent.getIntArrayExtra("roomArray1");
		roomArray2=intent.getIntArrayExtra("roomArray2");
		roomArray3=intent.getIntArrayExtra("roomArray3");
		roomArray4=intent.getIntArrayExtra("roomArray4");
		roomArray5=intent.getIntArrayExtra("roomArray5");
		roomArray1_Index=intent.getIntExtra("roomArray1_Index", 0);
		roomArray2_Index=intent.getIntExtra("roomArray2_Index", 0);
		roomArray3_Index=intent.getIntExtra("roomArray3_Index", 0);
		roomArray4_Index=intent.getIntExtra("roomArray4_Index", 0);
		roomArray5_Index=intent.getIntExtra("roomArray5_Index", 0);
		
		
		// Working balance carried from the previous instance, shown in the points label.
		petPoints=intent.getIntExtra("petPoints", 0);
		points = (TextView) findViewById(R.id.points);
		points.setText(Integer.toString(petPoints));
		
		itemcostString = (TextView) findViewById(R.id.itemcost);
		cost = (TextView) findViewById(R.id.cost);
		// The cost label starts at 0 in white until a gallery tap supplies a real price and
		// colour.
		cost.setText(Integer.toString(itemCost));
		cost.setTextColor(Color.WHITE);
		cost.setPadding(150, 30, 0, 0);
		// Left padding of the item-cost caption is tuned per UI language code. For es, fr, pl, ru
		// and sv the text size is also reduced. Languages not listed keep the padding from the
		// layout.
		if (Locale.getDefault().getLanguage().equals("en")) {
			itemcostString.setPadding(110, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("ar")) {
			itemcostString.setPadding(100, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("bg")) {
			itemcostString.setPadding(91, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("ca")) {
			itemcostString.setPadding(89, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("cs")) {
			itemcostString.setPadding(100, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("da")) {
			itemcostString.setPadding(120, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("de")) {
			itemcostString.setPadding(95, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("el")) {
			itemcostString.setPadding(100, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("es")) {
			itemcostString.setPadding(90, 10, 0, 0);
			itemcostString.setTextSize(17);}
		else if (Locale.getDefault().getLanguage().equals("fi")) {
			itemcostString.setPadding(91, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("fr")) {
			itemcostString.setPadding(90, 10, 0, 0);
			itemcostString.setTextSize(18);}
		else if (Locale.getDefault().getLanguage().equals("hi")) {
			itemcostString.setPadding(100, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("hr")) {
			itemcostString.setPadding(95, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("hu")) {
			itemcostString.setPadding(100, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("in")) {
			itemcostString.setPadding(105, 10, 0, 0);}			
		else if (Locale.getDefault().getLanguage().equals("it")) {
			itemcostString.setPadding(95, 10, 0, 0);}	
		else if (Locale.getDefault().getLanguage().equals("iw")) {
			itemcostString.setPadding(110, 10, 0, 0);}	
		else if (Locale.getDefault().getLanguage().equals("ja")) {
			itemcostString.setPadding(110, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("ko")) {
			itemcostString.setPadding(110, 10, 0, 0);}	
		else if (Locale.getDefault().getLanguage().equals("nb")) {
			itemcostString.setPadding(100, 10, 0, 0);}	
		else if (Locale.getDefault().getLanguage().equals("nl")) {
			itemcostString.setPadding(100, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("pl")) {
			itemcostString.setPadding(90, 10, 0, 0);
			itemcostString.setTextSize(16);}
		else if (Locale.getDefault().getLanguage().equals("pt")) {
			itemcostString.setPadding(95, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("ru")) {
			itemcostString.setPadding(90, 10, 0, 0);
			itemcostString.setTextSize(16);}
		else if (Locale.getDefault().getLanguage().equals("sv")) {
			itemcostString.setPadding(90, 10, 0, 0);
			itemcostString.setTextSize(18);}
		else if (Locale.getDefault().getLanguage().equals("tr")) {
			itemcostString.setPadding(100, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("uk")) {
			itemcostString.setPadding(90, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("vi")) {
			itemcostString.setPadding(95, 10, 0, 0);}
		else if (Locale.getDefault().getLanguage().equals("zh")) {
			itemcostString.setPadding(110, 10, 0, 0);}
		
		// A timer starts only when its stored level is not 0. Clearing first leaves at most one
		// queued tick per handler, and the first tick comes 3 seconds after the screen opens.
		if (cleanliness_Index!=0){
			CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
			CleanlinessHandler.postDelayed(CleanlinessRunnable, 3000);
		}
		if (happiness_Index!=0){
			HappinessHandler.removeCallbacks(HappinessRunnable);
			HappinessHandler.postDelayed(HappinessRunnable, 3000);
		}
		if (hunger_Index!=0){
			HungerHandler.removeCallbacks(HungerRunnable);
			HungerHandler.postDelayed(HungerRunnable, 3000);
		}
		if (fatigue_Index!=0){
			FatigueHandler.removeCallbacks(FatigueRunnable);
			FatigueHandler.postDelayed(FatigueRunnable, 3000);
		}
		if (bathroom_Index!=0){
			BathroomHandler.removeCallbacks(BathroomRunnable);
			BathroomHandler.postDelayed(BathroomRunnable, 3000);
		}
		
		// Price table for this room. getCost takes the slot number and gallery position, and
		// getPadding is read right after each lookup.
		final Market market=new Market(current_Room);
		final Button purchaseButton=(Button) findViewById(R.id.purchase);
		final Button array1Button=(Button) findViewById(R.id.button1);
		final Button array2Button=(Button) findViewById(R.id.button2);
		final Button array3Button=(Button) findViewById(R.id.button3);
		final Button array4Button=(Button) findViewById(R.id.button4);
		final Button array5Button=(Button) findViewById(R.id.button5);
		final Button save_and_returnButton=(Button) findViewById(R.id.save_and_return);
		final Button cancelButton=(Button) findViewById(R.id.cancel);
		
		// Each room sets its own labels and icons on the five slot buttons. In every room slots 1
		// and 4 are wallpaper and floor, the two slots the preview and gallery draw wide.
		if (current_Room.equals("Hall")) {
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
		
		if (current_Room.equals("Bedroom")) {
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
		
		if (current_Room.equals("Bathroom")) {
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
		
		if (current_Room.equals("Kitchen")) {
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
		
		if (current_Room.equals("Livingroom")) {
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
		
		
		// The preview opens on the first item of the browsed slot, not on the item the slot
		// currently holds. Sizes: slot 1 is 235x125, slot 4 is 290x60 with 32 plus 33 of vertical
		// padding so it fills 125 like the rest, the kitchen's slot 5 is 200x125, and anything
		// else is 125x125.
		obj = BitmapFactory.decodeResource(getResources(),current_Array[0]);	
		object_Image=(ImageView) findViewById(R.id.object_view);

		if (currentButton==1) {
			object_Image.setImageBitmap(Bitmap.createScaledBitmap(obj, 235, 125, true));
		} else if (currentButton==4) {
			object_Image.setImageBitmap(Bitmap.createScaledBitmap(obj, 290, 60, true));
			object_Image.setPadding(0, 32, 0, 33);
		} else if (currentButton==5 && current_Room.equals("Kitchen")) {
			object_Image.setImageBitmap(Bitmap.createScaledBitmap(obj, 200, 125, true));
		} else {
			object_Image.setImageBitmap(Bitmap.createScaledBitmap(obj, 125, 125, true));
		}
		
		// The adapter reads current_Array and currentButton from this activity, so it must be
		// built after both are set.
		Gallery g = (Gallery) findViewById(R.id.gallery);
		g.setAdapter(new ImageAdapter(this));
		// Displays at least 569 pixels tall give the balance label and the gallery extra padding;
		// shorter screens keep the layout values.
		Display display=getWindowManager().getDefaultDisplay();
		int height=display.getHeight();
		if (height>=569) {
			points.setPadding(170,0, 0, 15);
			g.setPadding(0, 20, 0, 0);
		}
        // A tap recycles the previous full-size bitmap, decodes the tapped item, and records its
        // position for purchase. It then refreshes price, colour and preview through the block for
        // the browsed slot; the blocks differ only in preview size.
        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id){
            	
            	// Recycling before reassigning frees the old pixel buffer at once, so obj must not
            	// be drawn again until the decode below replaces it.
            	obj.recycle();
            	obj= BitmapFactory.decodeResource(getResources(),current_Array[position]);
            	currentArray_Index = position;
            	
            	if (currentButton==1) {
            		itemCost=market.getCost(currentButton, position);
            		padding=market.getPadding();
            		// A Market price of 101010 blanks the label instead of printing it; the colour
            		// test below still runs against that value.
            		if (itemCost!=101010) {
                		cost.setText(Integer.toString(itemCost));
            		}else {
            			cost.setText("");
            		}
            		cost.setPadding(padding, 30, 0, 0);
            		// Red means the working balance cannot cover the price, for example 40 points
            		// against a price of 50. An exact match stays white.
            		if (petPoints<itemCost) {
	    				cost.setTextColor(Color.RED);
	    			}else {
	    				cost.setTextColor(Color.WHITE);
	    			}
            		object_Image.setImageBitmap(Bitmap.createScaledBitmap(obj, 235, 125, true));
            	}
            	
            	if (currentButton==2) {
            		itemCost=market.getCost(currentButton, position);
            		padding=market.getPadding();
            		if (itemCost!=101010) {
                		cost.setText(Integer.toString(itemCost));
            		}else {
            			cost.setText("");
            		}
            		cost.setPadding(padding, 30, 0, 0);
            		if (petPoints<itemCost) {
	    				cost.setTextColor(Color.RED);
	    			}else {
	    				cost.setTextColor(Color.WHITE);
	    			}
            		object_Image.setImageBitmap(Bitmap.createScaledBitmap(obj, 125, 125, true));
            	}
            	
            	if (currentButton==3) {
            		itemCost=market.getCost(currentButton, position);
            		padding=market.getPadding();
            		if (itemCost!=101010) {
                		cost.setText(Integer.toString(itemCost));
            		}else {
            			cost.setText("");
            		}
            		cost.setPadding(padding, 30, 0, 0);
            		if (petPoints<itemCost) {
	    				cost.setTextColor(Color.RED);
	    			}else {
	    				cost.setTextColor(Color.WHITE);
	    			}
            		object_Image.setImageBitmap(Bitmap.createScaledBitmap(obj, 125, 125, true));
            	}
            	
            	if (currentButton==4) {
            		itemCost=market.getCost(currentButton, position);
            		padding=market.getPadding();
            		if (itemCost!=101010) {
                		cost.setText(Integer.toString(itemCost));
            		}else {
            			cost.setText("");
            		}
            		cost.setPadding(padding, 30, 0, 0);
            		if (petPoints<itemCost) {
	    				cost.setTextColor(Color.RED);
	    			}else {
	    				cost.setTextColor(Color.WHITE);
	    			}
            		object_Image.setImageBitmap(Bitmap.createScaledBitmap(obj, 290, 60, true));
            		object_Image.setPadding(0, 32, 0, 33);
            	}
            	
            	// For the kitchen, both this block and the next run. Market is consulted twice,
            	// and the square preview set here is replaced by the 200x125 one.
            	if (currentButton==5) {
            		itemCost=market.getCost(currentButton, position);
            		padding=market.getPadding();
            		if (itemCost!=101010) {
                		cost.setText(Integer.toString(itemCost));
            		}else {
            			cost.setText("");
            		}
            		cost.setPadding(padding, 30, 0, 0);
            		if (petPoints<itemCost) {
	    				cost.setTextColor(Color.RED);
	    			}else {
	    				cost.setTextColor(Color.WHITE);
	    			}
            		object_Image.setImageBitmap(Bitmap.createScaledBitmap(obj, 125, 125, true));
            	}
            	
            	// Kitchen-only override for slot 5: same price handling, wider preview.
            	if (currentButton==5 && current_Room.equals("Kitchen")) {
            		itemCost=market.getCost(currentButton, position);
            		padding=market.getPadding();
            		if (itemCost!=101010) {
                		cost.setText(Integer.toString(itemCost));
            		}else {
            			cost.setText("");
            		}
            		cost.setPadding(padding, 30, 0, 0);
            		if (petPoints<itemCost) {
	    				cost.setTextColor(Color.RED);
	    			}else {
	    				cost.setTextColor(Color.WHITE);
	    			}
            		object_Image.setImageBitmap(Bitmap.createScaledBitmap(obj, 200, 125, true));
            	}
            }
        });
        
        purchaseButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// A purchase needs a price other than 101010, a balance at least equal to the
				// price, and a tapped item that differs from the slot's current one. Example:
				// balance 120, price 80, slot 2 holding item 0 and item 5 tapped: roomArray2_Index
				// becomes 5 and the balance 40, and a later item priced 80 is refused.
				if (itemCost != 101010) {
					// Only the browsed slot's index can change. A currentButton outside 1 to 5
					// leaves everything as it is.
					if (currentButton==1) {
	    				if (petPoints>=itemCost && roomArray1_Index!=currentArray_Index) {
	    					// A purchase only changes this activity's fields. Nothing is written
	    					// to preferences until save, and cancel discards it. The item already
	    					// in the slot is not charged again.
	    					roomArray1_Index=currentArray_Index;
	    					petPoints=petPoints-itemCost;
	    					points.setText(Integer.toString(petPoints));
	    				}
	    			} else if (currentButton==2) {
	    				if (petPoints>=itemCost && roomArray2_Index!=currentArray_Index) {
	    					roomArray2_Index=currentArray_Index;
	    					petPoints=petPoints-itemCost;
	    					points.setText(Integer.toString(petPoints));
	    				}
	    			} else if (currentButton==3) {
	    				if (petPoints>=itemCost && roomArray3_Index!=currentArray_Index) {
	    					roomArray3_Index=currentArray_Index;
	    					petPoints=petPoints-itemCost;
	    					points.setText(Integer.toString(petPoints));
	    				}
	    			} else if (currentButton==4) {
		    				if (petPoints>=itemCost && roomArray4_Index!=currentArray_Index) {
		    					roomArray4_Index=currentArray_Index;
		    					petPoints=petPoints-itemCost;
		    					points.setText(Integer.toString(petPoints));
		    				}
		    		} else if (currentButton==5) {
		    				if (petPoints>=itemCost && roomArray5_Index!=currentArray_Index) {
		    					roomArray5_Index=currentArray_Index;
		    					petPoints=petPoints-itemCost;
		    					points.setText(Integer.toString(petPoints));
		    				}
		    		}
		    		
					// Recolours the label against the reduced balance, so an item just bought
					// turns red if the balance no longer covers its price.
					if (petPoints<itemCost) {
	    				cost.setTextColor(Color.RED);
	    			}else {
	    				cost.setTextColor(Color.WHITE);
	    			}
				}
			}
		});
        
        // Save commits the working balance, stops the timers, then stores the five slot indices
        // under the room's own keys. For rooms with a window slot it derives a sky index, then
        // opens the room's activity.
        save_and_returnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
    			SharedPreferences.Editor editor = settings.edit();
    			// A missing isDaytime flag counts as day.
    			boolean isDaytime=settings.getBoolean("isDaytime", true);
    			// The balance is committed on its own before any room branch runs, so it is stored
    			// whatever the room name is.
    			editor.putInt("petPoints", petPoints);
    			editor.commit();
				// Stopping the ticks before starting the next activity keeps this finishing
				// instance from lowering the need counters any further; onDestroy repeats the
				// removal.
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
				
				if (current_Room.equals("Hall")) {
					editor.putInt("hall_wallpaper_index", roomArray1_Index);
					editor.putInt("hall_windows_index", roomArray2_Index);
					editor.putInt("hall_door_index", roomArray3_Index);
					editor.putInt("hall_floor_index", roomArray4_Index);
					editor.putInt("hall_mat_index", roomArray5_Index);
					// The sky index follows from the window item: positions 0-3 give 0, 4-7 give
					// 1, 8-14 give 2, 15-21 give 3, 22-25 give 4, 26-29 give 5, 30-36 give 6, 37
					// gives 7 and 38 gives 8. Example: window 10 by day gives 2. Each branch
					// commits the editor, which also stores the five slot indices put just above;
					// a position outside 0 to 38 matches no branch.
					if (isDaytime) {
						if (roomArray2_Index >= 0 && roomArray2_Index <=3) {
							editor.putInt("hall_sky_index",0);
							editor.commit();
						} else if (roomArray2_Index >= 4 && roomArray2_Index <=7) {
							editor.putInt("hall_sky_index",1);
							editor.commit();
						} else if (roomArray2_Index >= 8 && roomArray2_Index <=14) {
							editor.putInt("hall_sky_index",2);
							editor.commit();
						} else if (roomArray2_Index >= 15 && roomArray2_Index <=21) {
							editor.putInt("hall_sky_index",3);
							editor.commit();
						} else if (roomArray2_Index >= 22 && roomArray2_Index <=25) {
							editor.putInt("hall_sky_index",4);
							editor.commit();
						} else if (roomArray2_Index >= 26 && roomArray2_Index <=29) {
							editor.putInt("hall_sky_index",5);
							editor.commit();
						} else if (roomArray2_Index >= 30 && roomArray2_Index <=36) {
							editor.putInt("hall_sky_index",6);
							editor.commit();
						} else if (roomArray2_Index==37) {
							editor.putInt("hall_sky_index",7);
							editor.commit();
						} else if (roomArray2_Index==38) {
							editor.putInt("hall_sky_index",8);
							editor.commit();
						}
					} else if (!isDaytime) {
						if (roomArray2_Index >= 0 && roomArray2_Index <=3) {
							editor.putInt("hall_sky_index",9);
							editor.commit();
						} else if (roomArray2_Index >= 4 && roomArray2_Index <=7) {
							editor.putInt("hall_sky_index",10);
							editor.commit();
						} else if (roomArray2_Index >= 8 && roomArray2_Index <=14) {
							editor.putInt("hall_sky_index",11);
							editor.commit();
						} else if (roomArray2_Index >= 15 && roomArray2_Index <=21) {
							editor.putInt("hall_sky_index",12);
							editor.commit();
						} else if (roomArray2_Index >= 22 && roomArray2_Index <=25) {
							editor.putInt("hall_sky_index",13);
							editor.commit();
						} else if (roomArray2_Index >= 26 && roomArray2_Index <=29) {
							editor.putInt("hall_sky_index",14);
							editor.commit();
						} else if (roomArray2_Index >= 30 && roomArray2_Index <=36) {
							editor.putInt("hall_sky_index",15);
							editor.commit();
						} else if (roomArray2_Index==37) {
							editor.putInt("hall_sky_index",16);
							editor.commit();
						} else if (roomArray2_Index==38) {
							editor.putInt("hall_sky_index",17);
							editor.commit();
						}
					}
					// The room screen receives only the six appearance arrays. Slot choices and
					// balance reach it through the preferences committed above.
					Intent newintent=new Intent(EditRoom2.this, Hall.class);
					newintent.putExtra("skinArray", skin);
					newintent.putExtra("furandhairArray", furandhair);
					newintent.putExtra("eyesArray", eyes);
					newintent.putExtra("hatArray", hats);
					newintent.putExtra("miscArray", misc);
					newintent.putExtra("genderArray", gender);
					startActivity(newintent);
		            finish();
				}
				
				// Same five-key layout and sky mapping as the hall, on the bedroom_ keys.
				if (current_Room.equals("Bedroom")) {
					editor.putInt("bedroom_wallpaper_index", roomArray1_Index);
					editor.putInt("bedroom_window_index", roomArray2_Index);
					editor.putInt("bedroom_bed_index", roomArray3_Index);
					editor.putInt("bedroom_floor_index", roomArray4_Index);
					editor.putInt("bedroom_dresser_index", roomArray5_Index);
					if (isDaytime) {
						if (roomArray2_Index >= 0 && roomArray2_Index <=3) {
							editor.putInt("bedroom_sky_index",0);
							editor.commit();
						} else if (roomArray2_Index >= 4 && roomArray2_Index <=7) {
							editor.putInt("bedroom_sky_index",1);
							editor.commit();
						} else if (roomArray2_Index >= 8 && roomArray2_Index <=14) {
							editor.putInt("bedroom_sky_index",2);
							editor.commit();
						} else if (roomArray2_Index >= 15 && roomArray2_Index <=21) {
							editor.putInt("bedroom_sky_index",3);
							editor.commit();
						} else if (roomArray2_Index >= 22 && roomArray2_Index <=25) {
							editor.putInt("bedroom_sky_index",4);
							editor.commit();
						} else if (roomArray2_Index >= 26 && roomArray2_Index <=29) {
							editor.putInt("bedroom_sky_index",5);
							editor.commit();
						} else if (roomArray2_Index >= 30 && roomArray2_Index <=36) {
							editor.putInt("bedroom_sky_index",6);
							editor.commit();
						} else if (roomArray2_Index==37) {
							editor.putInt("bedroom_sky_index",7);
							editor.commit();
						} else if (roomArray2_Index==38) {
							editor.putInt("bedroom_sky_index",8);
							editor.commit();
						}
					} else if (!isDaytime) {
						if (roomArray2_Index >= 0 && roomArray2_Index <=3) {
							editor.putInt("bedroom_sky_index",9);
							editor.commit();
						} else if (roomArray2_Index >= 4 && roomArray2_Index <=7) {
							editor.putInt("bedroom_sky_index",10);
							editor.commit();
						} else if (roomArray2_Index >= 8 && roomArray2_Index <=14) {
							editor.putInt("bedroom_sky_index",11);
							editor.commit();
						} else if (roomArray2_Index >= 15 && roomArray2_Index <=21) {
							editor.putInt("bedroom_sky_index",12);
							editor.commit();
						} else if (roomArray2_Index >= 22 && roomArray2_Index <=25) {
							editor.putInt("bedroom_sky_index",13);
							editor.commit();
						} else if (roomArray2_Index >= 26 && roomArray2_Index <=29) {
							editor.putInt("bedroom_sky_index",14);
							editor.commit();
						} else if (roomArray2_Index >= 30 && roomArray2_Index <=36) {
							editor.putInt("bedroom_sky_index",15);
							editor.commit();
						} else if (roomArray2_Index==37) {
							editor.putInt("bedroom_sky_index",16);
							editor.commit();
						} else if (roomArray2_Index==38) {
							editor.putInt("bedroom_sky_index",17);
							editor.commit();
						}
					}
					Intent newintent=new Intent(EditRoom2.this, Bedroom.class);
					newintent.putExtra("hatArray", hats);
					newintent.putExtra("miscArray", misc);
					newintent.putExtra("genderArray", gender);
					newintent.putExtra("skinArray", skin);
					newintent.putExtra("furandhairArray", furandhair);
					newintent.putExtra("eyesArray", eyes);
					startActivity(newintent);
		            finish();
				}
				
				// The bathroom's slot 2 is a mirror, not a window, so no sky index is derived and
				// the editor is committed once, right after the five indices.
				if (current_Room.equals("Bathroom")) {
					editor.putInt("bathroom_wallpaper_index", roomArray1_Index);
					editor.putInt("bathroom_mirror_index", roomArray2_Index);
					editor.putInt("bathroom_toilet_index", roomArray3_Index);
					editor.putInt("bathroom_floor_index", roomArray4_Index);
					editor.putInt("bathroom_bath_index", roomArray5_Index);
					editor.commit();
					Intent newintent=new Intent(EditRoom2.this, Bathroom.class);
					newintent.putExtra("skinArray", skin);
					newintent.putExtra("furandhairArray", furandhair);
					newintent.putExtra("eyesArray", eyes);
					newintent.putExtra("hatArray", hats);
					newintent.putExtra("miscArray", misc);
					newintent.putExtra("genderArray", gender);
					startActivity(newintent);
		            finish();
				}
				
				// Kitchen keys, with the same window-to-sky mapping as the hall.
				if (current_Room.equals("Kitchen")) {
					editor.putInt("kitchen_wallpaper_index", roomArray1_Index);
					editor.putInt("kitchen_window_index", roomArray2_Index);
					editor.putInt("kitchen_fridge_index", roomArray3_Index);
					editor.putInt("kitchen_floor_index", roomArray4_Index);
					editor.putInt("kitchen_counters_index", roomArray5_Index);
					if (isDaytime) {
						if (roomArray2_Index >= 0 && roomArray2_Index <=3) {
							editor.putInt("kitchen_sky_index",0);
							editor.commit();
						} else if (roomArray2_Index >= 4 && roomArray2_Index <=7) {
							editor.putInt("kitchen_sky_index",1);
							editor.commit();
						} else if (roomArray2_Index >= 8 && roomArray2_Index <=14) {
							editor.putInt("kitchen_sky_index",2);
							editor.commit();
						} else if (roomArray2_Index >= 15 && roomArray2_Index <=21) {
							editor.putInt("kitchen_sky_index",3);
							editor.commit();
						} else if (roomArray2_Index >= 22 && roomArray2_Index <=25) {
							editor.putInt("kitchen_sky_index",4);
							editor.commit();
						} else if (roomArray2_Index >= 26 && roomArray2_Index <=29) {
							editor.putInt("kitchen_sky_index",5);
							editor.commit();
						} else if (roomArray2_Index >= 30 && roomArray2_Index <=36) {
							editor.putInt("kitchen_sky_index",6);
							editor.commit();
						} else if (roomArray2_Index==37) {
							editor.putInt("kitchen_sky_index",7);
							editor.commit();
						} else if (roomArray2_Index==38) {
							editor.putInt("kitchen_sky_index",8);
							editor.commit();
						}
					} else if (!isDaytime) {
						if (roomArray2_Index >= 0 && roomArray2_Index <=3) {
							editor.putInt("kitchen_sky_index",9);
							editor.commit();
						} else if (roomArray2_Index >= 4 && roomArray2_Index <=7) {
							editor.putInt("kitchen_sky_index",10);
							editor.commit();
						} else if (roomArray2_Index >= 8 && roomArray2_Index <=14) {
							editor.putInt("kitchen_sky_index",11);
							editor.commit();
						} else if (roomArray2_Index >= 15 && roomArray2_Index <=21) {
							editor.putInt("kitchen_sky_index",12);
							editor.commit();
						} else if (roomArray2_Index >= 22 && roomArray2_Index <=25) {
							editor.putInt("kitchen_sky_index",13);
							editor.commit();
						} else if (roomArray2_Index >= 26 && roomArray2_Index <=29) {
							editor.putInt("kitchen_sky_index",14);
							editor.commit();
						} else if (roomArray2_Index >= 30 && roomArray2_Index <=36) {
							editor.putInt("kitchen_sky_index",15);
							editor.commit();
						} else if (roomArray2_Index==37) {
							editor.putInt("kitchen_sky_index",16);
							editor.commit();
						} else if (roomArray2_Index==38) {
							editor.putInt("kitchen_sky_index",17);
							editor.commit();
						}
					}
					Intent newintent=new Intent(EditRoom2.this, Kitchen.class);
					newintent.putExtra("skinArray", skin);
					newintent.putExtra("furandhairArray", furandhair);
					newintent.putExtra("eyesArray", eyes);
					newintent.putExtra("hatArray", hats);
					newintent.putExtra("miscArray", misc);
					newintent.putExtra("genderArray", gender);
					startActivity(newintent);
		            finish();
				}
				
				// Living room keys, with the same window-to-sky mapping as the hall.
				if (current_Room.equals("Livingroom")) {
					editor.putInt("livingroom_wallpaper_index", roomArray1_Index);
					editor.putInt("livingroom_window_index", roomArray2_Index);
					editor.putInt("livingroom_ball_index", roomArray3_Index);
					editor.putInt("livingroom_floor_index", roomArray4_Index);
					editor.putInt("livingroom_stereo_index", roomArray5_Index);
					if (isDaytime) {
						if (roomArray2_Index >= 0 && roomArray2_Index <=3) {
							editor.putInt("livingroom_sky_index",0);
							editor.commit();
						} else if (roomArray2_Index >= 4 && roomArray2_Index <=7) {
							editor.putInt("livingroom_sky_index",1);
							editor.commit();
						} else if (roomArray2_Index >= 8 && roomArray2_Index <=14) {
							editor.putInt("livingroom_sky_index",2);
							editor.commit();
						} else if (roomArray2_Index >= 15 && roomArray2_Index <=21) {
							editor.putInt("livingroom_sky_index",3);
							editor.commit();
						} else if (roomArray2_Index >= 22 && roomArray2_Index <=25) {
							editor.putInt("livingroom_sky_index",4);
							editor.commit();
						} else if (roomArray2_Index >= 26 && roomArray2_Index <=29) {
							editor.putInt("livingroom_sky_index",5);
							editor.commit();
						} else if (roomArray2_Index >= 30 && roomArray2_Index <=36) {
							editor.putInt("livingroom_sky_index",6);
							editor.commit();
						} else if (roomArray2_Index==37) {
							editor.putInt("livingroom_sky_index",7);
							editor.commit();
						} else if (roomArray2_Index==38) {
							editor.putInt("livingroom_sky_index",8);
							editor.commit();
						}
					} else if (!isDaytime) {
						if (roomArray2_Index >= 0 && roomArray2_Index <=3) {
							editor.putInt("livingroom_sky_index",9);
							editor.commit();
						} else if (roomArray2_Index >= 4 && roomArray2_Index <=7) {
							editor.putInt("livingroom_sky_index",10);
							editor.commit();
						} else if (roomArray2_Index >= 8 && roomArray2_Index <=14) {
							editor.putInt("livingroom_sky_index",11);
							editor.commit();
						} else if (roomArray2_Index >= 15 && roomArray2_Index <=21) {
							editor.putInt("livingroom_sky_index",12);
							editor.commit();
						} else if (roomArray2_Index >= 22 && roomArray2_Index <=25) {
							editor.putInt("livingroom_sky_index",13);
							editor.commit();
						} else if (roomArray2_Index >= 26 && roomArray2_Index <=29) {
							editor.putInt("livingroom_sky_index",14);
							editor.commit();
						} else if (roomArray2_Index >= 30 && roomArray2_Index <=36) {
							editor.putInt("livingroom_sky_index",15);
							editor.commit();
						} else if (roomArray2_Index==37) {
							editor.putInt("livingroom_sky_index",16);
							editor.commit();
						} else if (roomArray2_Index==38) {
							editor.putInt("livingroom_sky_index",17);
							editor.commit();
						}
					}
					Intent newintent=new Intent(EditRoom2.this, Livingroom.class);
					newintent.putExtra("hatArray", hats);
					newintent.putExtra("miscArray", misc);
					newintent.putExtra("genderArray", gender);
					newintent.putExtra("skinArray", skin);
					newintent.putExtra("furandhairArray", furandhair);
					newintent.putExtra("eyesArray", eyes);
					startActivity(newintent);
		            finish();
				}
			}
        });
        
        // Cancel stores the pre-edit balance, stops the timers and returns to the room without
        // storing any slot choice.
        cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
    			SharedPreferences.Editor editor = settings.edit();
    			// Slot relaunches forward preEdit_petPoints untouched. This therefore restores the
    			// balance as it was when the first edit screen opened, however many slots were
    			// visited or items bought since.
    			editor.putInt("petPoints", preEdit_petPoints);
    			editor.commit();
				CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
				
				// Navigation matches save's choice of target activity and forwards the same six
				// appearance arrays.
				if (current_Room.equals("Hall")) {
					Intent newintent=new Intent(EditRoom2.this, Hall.class);
					newintent.putExtra("hatArray", hats);
					newintent.putExtra("miscArray", misc);
					newintent.putExtra("genderArray", gender);
					newintent.putExtra("skinArray", skin);
					newintent.putExtra("furandhairArray", furandhair);
					newintent.putExtra("eyesArray", eyes);
					startActivity(newintent);
		            finish();
				}
				
				if (current_Room.equals("Bedroom")) {
					Intent newintent=new Intent(EditRoom2.this, Bedroom.class);
					newintent.putExtra("hatArray", hats);
					newintent.putExtra("miscArray", misc);
					newintent.putExtra("genderArray", gender);
					newintent.putExtra("skinArray", skin);
					newintent.putExtra("furandhairArray", furandhair);
					newintent.putExtra("eyesArray", eyes);
					startActivity(newintent);
		            finish();
				}
				
				if (current_Room.equals("Bathroom")) {
					Intent newintent=new Intent(EditRoom2.this, Bathroom.class);
					newintent.putExtra("skinArray", skin);
					newintent.putExtra("furandhairArray", furandhair);
					newintent.putExtra("eyesArray", eyes);
					newintent.putExtra("hatArray", hats);
					newintent.putExtra("miscArray", misc);
					newintent.putExtra("genderArray", gender);
					startActivity(newintent);
		            finish();
				}
				
				if (current_Room.equals("Kitchen")) {
					Intent newintent=new Intent(EditRoom2.this, Kitchen.class);
					newintent.putExtra("skinArray", skin);
					newintent.putExtra("furandhairArray", furandhair);
					newintent.putExtra("eyesArray", eyes);
					newintent.putExtra("hatArray", hats);
					newintent.putExtra("miscArray", misc);
					newintent.putExtra("genderArray", gender);
					startActivity(newintent);
		            finish();
				}
				
				if (current_Room.equals("Livingroom")) {
					Intent newintent=new Intent(EditRoom2.this, Livingroom.class);
					newintent.putExtra("skinArray", skin);
					newintent.putExtra("furandhairArray", furandhair);
					newintent.putExtra("eyesArray", eyes);
					newintent.putExtra("hatArray", hats);
					newintent.putExtra("miscArray", misc);
					newintent.putExtra("genderArray", gender);
					startActivity(newintent);
		            finish();
				}
			}
		});
        
		// Switching to slot 1 replaces this activity with a fresh instance rather than swapping
		// the gallery in place. The ticks are stopped here and the new onCreate restarts them, so
		// each switch also pushes the next tick back to 3 seconds. Unsaved purchases and the
		// working balance cross over only as the extras below.
		array1Button.setOnClickListener(new View.OnClickListener(){
		     public void onClick(View v){
		    	currentArray_Index=0;
		    	CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
				HappinessHandler.removeCallbacks(HappinessRunnable);
				HungerHandler.removeCallbacks(HungerRunnable);
				FatigueHandler.removeCallbacks(FatigueRunnable);
				BathroomHandler.removeCallbacks(BathroomRunnable);
		    	
		    		Intent newintent=new Intent(EditRoom2.this, EditRoom2.class);
		    		
		    		newintent.putExtra("current_Room", current_Room);
		    		newintent.putExtra("preEdit_petPoints", preEdit_petPoints);
		    		newintent.putExtra("petPoints", petPoints);
		    		// current_Button and current_Array are the only extras that differ between the
		    		// five slot buttons; all the other keys match what onCreate reads.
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
		
			// Same relaunch as slot 1, browsing roomArray2 as slot 2.
			array2Button.setOnClickListener(new View.OnClickListener(){
			     public void onClick(View v){
			    	currentArray_Index=0;
			    	CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
					HappinessHandler.removeCallbacks(HappinessRunnable);
					HungerHandler.removeCallbacks(HungerRunnable);
					FatigueHandler.removeCallbacks(FatigueRunnable);
					BathroomHandler.removeCallbacks(BathroomRunnable);
			    	
			    		Intent newintent=new Intent(EditRoom2.this, EditRoom2.class);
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
			
			// Same relaunch, browsing roomArray3 as slot 3.
			array3Button.setOnClickListener(new View.OnClickListener(){
			     public void onClick(View v){
			    	currentArray_Index=0;
			    	CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
					HappinessHandler.removeCallbacks(HappinessRunnable);
					HungerHandler.removeCallbacks(HungerRunnable);
					FatigueHandler.removeCallbacks(FatigueRunnable);
					BathroomHandler.removeCallbacks(BathroomRunnable);
			    	
			    		Intent newintent=new Intent(EditRoom2.this, EditRoom2.class);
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
			
			// Same relaunch, browsing roomArray4 as slot 4, which gets the wide floor preview and
			// gallery cells.
			array4Button.setOnClickListener(new View.OnClickListener(){
			     public void onClick(View v){
			    	currentArray_Index=0;
			    	CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
					HappinessHandler.removeCallbacks(HappinessRunnable);
					HungerHandler.removeCallbacks(HungerRunnable);
					FatigueHandler.removeCallbacks(FatigueRunnable);
					BathroomHandler.removeCallbacks(BathroomRunnable);
			    	
			    		Intent newintent=new Intent(EditRoom2.this, EditRoom2.class);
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
			
			// Same relaunch, browsing roomArray5 as slot 5; in the kitchen this slot also gets
			// wide cells.
			array5Button.setOnClickListener(new View.OnClickListener(){
			     public void onClick(View v){
			    	currentArray_Index=0;
			    	CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
					HappinessHandler.removeCallbacks(HappinessRunnable);
					HungerHandler.removeCallbacks(HungerRunnable);
					FatigueHandler.removeCallbacks(FatigueRunnable);
					BathroomHandler.removeCallbacks(BathroomRunnable);
			    	
			    		Intent newintent=new Intent(EditRoom2.this, EditRoom2.class);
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
	 * Only defers to the superclass. Whether a configuration change arrives here or recreates the
	 * activity is decided by the manifest's configChanges setting.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Removes any queued tick, so a destroyed instance's runnables stop writing preferences and
	 * the handlers stop holding them, and through them this activity.
	 */
	public void onDestroy() {
		CleanlinessHandler.removeCallbacks(CleanlinessRunnable);
		HappinessHandler.removeCallbacks(HappinessRunnable);
		HungerHandler.removeCallbacks(HungerRunnable);
		FatigueHandler.removeCallbacks(FatigueRunnable);
		BathroomHandler.removeCallbacks(BathroomRunnable);
		super.onDestroy();
	}
	
	 /**
	  * Back is consumed, so the screen can only be left through save or cancel, which each settle
	  * the stored balance. Other keys get default handling.
	  */
	 @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode==KeyEvent.KEYCODE_BACK) {
			return true;
		}
		 return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Supplies the gallery with one ImageView per drawable id in current_Array; the item and the
	 * row id are both that drawable id.
	 */
	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;
		
		public ImageAdapter(Context c) {
			mContext = c;
			// Takes the first attribute of the Begin styleable from the activity's theme as the
			// cell background, 0 when unset. The TypedArray is recycled as its API requires.
			TypedArray attributes = obtainStyledAttributes(R.styleable.Begin);
			mGalleryItemBackground = attributes.getResourceId(0, 0);
			attributes.recycle();
		}
		
		/**
		 * The count follows the browsed slot's array. onCreate has already read element 0 before
		 * the adapter is built, so the array is never empty here.
		 */
		public int getCount() {
			return current_Array.length;
		}
		
		public Object getItem(int position) {
			return current_Array[position];
		}
		
		/**
		 * The drawable resource id doubles as the row id, widened to long.
		 */
		public long getItemId(int position) {
			return current_Array[position];
		}
		
		/**
		 * A new view is built on every call, and convertView is never reused. Slot 1, slot 4 and
		 * the kitchen's slot 5 get 120x100 dp cells; others get 100x100 dp. Sizes are converted
		 * with the display density and rounded: at density 2.0 that gives 240x200 and 200x200
		 * pixels. Both inner branches produce the same wide cell.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(mContext);
			
			float scale = mContext.getResources().getDisplayMetrics().density;
			imageView.setImageResource(current_Array[position]);
			if (currentButton==1 || currentButton==4 || (currentButton==5 && current_Room.equals("Kitchen"))) {
				if (currentButton==5 && current_Room.equals("Kitchen")) {
					int px = Math.round(120*scale);
					int px2 = Math.round(100*scale);
					imageView.setLayoutParams(new Gallery.LayoutParams(px, px2));
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setBackgroundResource(mGalleryItemBackground);
				} else {
					int px = Math.round(120*scale);
					int px2 = Math.round(100*scale);
					imageView.setLayoutParams(new Gallery.LayoutParams(px, px2));
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setBackgroundResource(mGalleryItemBackground);
				}
			}else {
				int px = Math.round(100*scale);
				int px2 = Math.round(100*scale);
				imageView.setLayoutParams(new Gallery.LayoutParams(px, px2));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setBackgroundResource(mGalleryItemBackground);
			}
			return imageView;
		}
	}
}
