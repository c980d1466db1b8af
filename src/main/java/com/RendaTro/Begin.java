/*
 * Serves as the launch-time editor for a pet whose look is built from stacked drawable layers, and
 * as the dispatcher into the room screens. On create it reads a private preferences file. Once a
 * save has happened, it starts the room activity named by currentRoom, passes every drawable table
 * as intent extras, and finishes. Otherwise it shows each layer at its stored index and lets
 * buttons hand the current choices to MakeGallery or EditName. The save button writes all indices
 * and the name back before starting the stored room, and the gold medal count decides which hat
 * table travels in every launch.
 */
package com.RendaTro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Keeps one index per layer; each index is a position in the matching drawable table below, and
 * those tables are passed to other activities in the same order, so an index only names the same
 * item when both sides use the same table.
 */
public class Begin extends Activity {
	/**
	 * Kept as a field so the name can be shown on it both in onCreate and when EditName replies.
	 */
	private Button edit_nameButton;
	/**
	 * Skin layer preview; on tall screens onCreate gives it extra padding.
	 */
	private ImageView skin_Image;
	
	/**
	 * Position in the skin table, which has 22 entries, so valid values are 0 to 21. It is
	 * restored from skin_index, and the default of 0 shows skin_grey.
	 */
	public int skin_Index;
	
	//Furs and Hairs
	private ImageView furandhair_Image;
	
	/**
	 * Seventy hair and fur layers. Index 0 is the blank drawable, so the default index draws no
	 * hair. Ten colours follow for each of the long, medium, short, beard, goatee and handlebar
	 * styles, then nine mohawk colours. Inserting or reordering entries shifts the meaning of
	 * every saved furandhair_index.
	 */
	public int[] furandhair = {
		R.drawable.blank,
		R.drawable.fur_long_black,
		R.drawable.fur_long_blue,
		R.drawable.fur_long_brown,
		R.drawable.fur_long_green,
		R.drawable.fur_long_grey,
		R.drawable.fur_long_orange,
		R.drawable.fur_long_purple,
		R.drawable.fur_long_red,
		R.drawable.fur_long_white,
		R.drawable.fur_long_yellow,
		R.drawable.fur_med_black,
		R.drawable.fur_med_blue,
		R.drawable.fur_med_brown,
		R.drawable.fur_med_green,
		R.drawable.fur_med_grey,
		R.drawable.fur_med_orange,
		R.drawable.fur_med_purple,
		R.drawable.fur_med_red,
		R.drawable.fur_med_white,
		R.drawable.fur_med_yellow,
		R.drawable.fur_short_black,
		R.drawable.fur_short_blue,
		R.drawable.fur_short_brown,
		R.drawable.fur_short_green,
		R.drawable.fur_short_grey,
		R.drawable.fur_short_orange,
		R.drawable.fur_short_purple,
		R.drawable.fur_short_red,
		R.drawable.fur_short_white,
		R.drawable.fur_short_yellow,
		R.drawable.fur_beard_black,
		R.drawable.fur_beard_blue,
		R.drawable.fur_beard_brown,
		R.drawable.fur_beard_green,
		R.drawable.fur_beard_grey,
		R.drawable.fur_beard_orange,
		R.drawable.fur_beard_purple,
		R.drawable.fur_beard_red,
		R.drawable.fur_beard_white,
		R.drawable.fur_beard_yellow,
		R.drawable.fur_goatee_black,
		R.drawable.fur_goatee_blue,
		R.drawable.fur_goatee_brown,
		R.drawable.fur_goatee_green,
		R.drawable.fur_goatee_grey,
		R.drawable.fur_goatee_orange,
		R.drawable.fur_goatee_purple,
		R.drawable.fur_goatee_red,
		R.drawable.fur_goatee_white,
		R.drawable.fur_goatee_yellow,
		R.drawable.fur_handlebar_black,
		R.drawable.fur_handlebar_blue,
		R.drawable.fur_handlebar_brown,
		R.drawable.fur_handlebar_green,
		R.drawable.fur_handlebar_grey,
		R.drawable.fur_handlebar_orange,
		R.drawable.fur_handlebar_purple,
		R.drawable.fur_handlebar_red,
		R.drawable.fur_handlebar_white,
		R.drawable.fur_handlebar_yellow,
		R.drawable.fur_mohawk_black,
		R.drawable.fur_mohawk_blue,
		R.drawable.fur_mohawk_green,
		R.drawable.fur_mohawk_grey,
		R.drawable.fur_mohawk_orange,
		R.drawable.fur_mohawk_purple,
		R.drawable.fur_mohawk_red,
		R.drawable.fur_mohawk_white,
		R.drawable.fur_mohawk_yellow,
	};
	
	/**
	 * Selected position in furandhair, valid 0 to 69, restored from furandhair_index.
	 */
	public int furandhair_Index;
	
	//Eyes
	private ImageView eyes_Image;
	
	/**
	 * Twelve eye colour layers with no blank entry, so the default index 0 draws eyes_blue.
	 */
	public int[] eyes = {
		R.drawable.eyes_blue,
		R.drawable.eyes_brown,
		R.drawable.eyes_black,
		R.drawable.eyes_green,
		R.drawable.eyes_grey,
		R.drawable.eyes_orange,
		R.drawable.eyes_pink,
		R.drawable.eyes_purple,
		R.drawable.eyes_red,
		R.drawable.eyes_teal,
		R.drawable.eyes_white,
		R.drawable.eyes_yellow,
	};
	
	/**
	 * Selected position in eyes, 0 to 11, restored from eyes_index.
	 */
	public int eyes_Index;
	
	//Skins
	int[] skin = {
		R.drawable.skin_grey,
		R.drawable.skin_black,
		R.drawable.skin_bluedark,
		R.drawable.skin_bluelight,
		R.drawable.skin_fleshblack,
		R.drawable.skin_fleshbrown,
		R.drawable.skin_fleshwhite,
		R.drawable.skin_greendark,
		R.drawable.skin_greenlight,
		R.drawable.skin_orangedark,
		R.drawable.skin_orangelight,
		R.drawable.skin_pink,
		R.drawable.skin_purple,
		R.drawable.skin_reddark,
		R.drawable.skin_redlight,
		R.drawable.skin_tealdark,
		R.drawable.skin_teallight,
		R.drawable.skin_white,
		R.drawable.skin_yellowdark,
		R.drawable.skin_yellowlight,
		R.drawable.skin_camo,
		R.drawable.skin_tiedye,
	};
	

	
	//Hats
		private ImageView hats_Image;

		/**
		 * Forty-four hat layers starting with the blank drawable; used wherever the goldMedals
		 * preference is below 100.
		 */
		int[] hats = {
			R.drawable.blank,
			R.drawable.hat_cowboy_black,
			R.drawable.hat_cowboy_brown,
			R.drawable.hat_cowboy_tan,
			R.drawable.hat_cowboy_white,
			R.drawable.hat_elf_blue,
			R.drawable.hat_elf_pink,
			R.drawable.hat_elf_red,
			R.drawable.hat_elf_white,
			R.drawable.hat_horn,
			R.drawable.hat_kitty_black,
			R.drawable.hat_kitty_blue,
			R.drawable.hat_kitty_green,
			R.drawable.hat_kitty_pink,
			R.drawable.hat_kitty_red,
			R.drawable.hat_kitty_teal,
			R.drawable.hat_kitty_white,
			R.drawable.hat_kitty_yellow,
			R.drawable.hat_party_1,
			R.drawable.hat_party_2,
			R.drawable.hat_party_3,
			R.drawable.hat_party_4,
			R.drawable.hat_pirate_gblack,
			R.drawable.hat_pirate_wblack,
			R.drawable.hat_princess_purple,
			R.drawable.hat_princess_teal,
			R.drawable.hat_princess_white,
			R.drawable.hat_sombrero_green,
			R.drawable.hat_sombrero_red,
			R.drawable.hat_sombrero_tan,
			R.drawable.hat_sombrero_yellow,
			R.drawable.hat_top_black,
			R.drawable.hat_top_blue,
			R.drawable.hat_top_pink,
			R.drawable.hat_top_white,
			R.drawable.hat_top_yellow,
			R.drawable.hat_wizard_black,
			R.drawable.hat_wizard_blue,
			R.drawable.hat_wizard_brown,
			R.drawable.hat_wizard_green,
			R.drawable.hat_wizard_white,
			R.drawable.hat_crown_gold,
			R.drawable.hat_crown_silver,
			R.drawable.hat_crown_black,
		};
		
		/**
		 * Holds the same entries in the same order as hats, plus one item appended at index 44, so
		 * every index valid in hats picks the same drawable here. It replaces hats wherever
		 * goldMedals is at least 100.
		 */
		int[] hats2 = {
				R.drawable.blank,
				R.drawable.hat_cowboy_black,
				R.drawable.hat_cowboy_brown,
				R.drawable.hat_cowboy_tan,
				R.drawable.hat_cowboy_white,
				R.drawable.hat_elf_blue,
				R.drawable.hat_elf_pink,
				R.drawable.hat_elf_red,
				R.drawable.hat_elf_white,
				R.drawable.hat_horn,
				R.drawable.hat_kitty_black,
				R.drawable.hat_kitty_blue,
				R.drawable.hat_kitty_green,
				R.drawable.hat_kitty_pink,
				R.drawable.hat_kitty_red,
				R.drawable.hat_kitty_teal,
				R.drawable.hat_kitty_white,
				R.drawable.hat_kitty_yellow,
				R.drawable.hat_party_1,
				R.drawable.hat_party_2,
				R.drawable.hat_party_3,
				R.drawable.hat_party_4,
				R.drawable.hat_pirate_gblack,
				R.drawable.hat_pirate_wblack,
				R.drawable.hat_princess_purple,
				R.drawable.hat_princess_teal,
				R.drawable.hat_princess_white,
				R.drawable.hat_sombrero_green,
				R.drawable.hat_sombrero_red,
				R.drawable.hat_sombrero_tan,
				R.drawable.hat_sombrero_yellow,
				R.drawable.hat_top_black,
				R.drawable.hat_top_blue,
				R.drawable.hat_top_pink,
				R.drawable.hat_top_white,
				R.drawable.hat_top_yellow,
				R.drawable.hat_wizard_black,
				R.drawable.hat_wizard_blue,
				R.drawable.hat_wizard_brown,
				R.drawable.hat_wizard_green,
				R.drawable.hat_wizard_white,
				R.drawable.hat_crown_gold,
				R.drawable.hat_crown_silver,
				R.drawable.hat_crown_black,
				R.drawable.hat_race_crown,
			};
		/**
		 * Position in whichever hat table is active: 0 to 43 below 100 gold medals, or 0 to 44 at
		 * 100 or more.
		 */
		public int hats_Index;
		

		
		//Miscs
		private ImageView misc_Image;

		/**
		 * Forty-five accessory layers. The blank drawable comes first, then bows, glasses and
		 * sunglasses in seven colours each. Two eyepatches, eight masks, one teeth item and twelve
		 * numbered halloween items follow.
		 */
		int[] misc = {
			R.drawable.blank,
			R.drawable.misc_bow_black,
			R.drawable.misc_bow_blue,
			R.drawable.misc_bow_green,
			R.drawable.misc_bow_pink,
			R.drawable.misc_bow_red,
			R.drawable.misc_bow_white,
			R.drawable.misc_bow_yellow,
			
			R.drawable.misc_glasses_black,
			R.drawable.misc_glasses_blue,
			R.drawable.misc_glasses_green,
			R.drawable.misc_glasses_pink,
			R.drawable.misc_glasses_red,
			R.drawable.misc_glasses_white,
			R.drawable.misc_glasses_yellow,
			
			R.drawable.misc_sunglasses_black,
			R.drawable.misc_sunglasses_blue,
			R.drawable.misc_sunglasses_green,
			R.drawable.misc_sunglasses_pink,
			R.drawable.misc_sunglasses_red,
			R.drawable.misc_sunglasses_white,
			R.drawable.misc_sunglasses_yellow,
				
			R.drawable.misc_reyepatch,
			R.drawable.misc_leyepatch,
			
			R.drawable.misc_mask_blue,
			R.drawable.misc_mask_green,
			R.drawable.misc_mask_orange,
			R.drawable.misc_mask_pink,
			R.drawable.misc_mask_purple,
			R.drawable.misc_mask_red,
			R.drawable.misc_mask_white,
			R.drawable.misc_mask_yellow,
			
			R.drawable.misc_vampireteeth,
			
			R.drawable.misc_halloween1,
			R.drawable.misc_halloween2,
			R.drawable.misc_halloween3,
			R.drawable.misc_halloween4,
			R.drawable.misc_halloween5,
			R.drawable.misc_halloween6,
			R.drawable.misc_halloween7,
			R.drawable.misc_halloween8,
			R.drawable.misc_halloween9,
			R.drawable.misc_halloween10,
			R.drawable.misc_halloween11,
			R.drawable.misc_halloween12,
		};
		/**
		 * Selected position in misc, 0 to 44, restored from misc_index.
		 */
		public int misc_Index;
		
		/**
		 * Shows the base drawable picked by gender_Index; the two gender buttons change it
		 * directly without saving.
		 */
		private ImageView gender_Image;
		
		/**
		 * Base drawables indexed by gender_Index, where 0 is boy and 1 is girl. The gallery
		 * launches send this array under genderArray, not an eye animation.
		 */
		public int[] gender = {
				R.drawable.boy,
				R.drawable.girl,
		};
		
		/**
		 * Twenty-four eye animation frames, sent to the room activities as genderArray when the
		 * gender index is 0.
		 */
		private int[] boyEyesAnim = {
				R.drawable.byeyes1,
				R.drawable.byeyes2,
				R.drawable.byeyes3,
				R.drawable.byeyes4,
				R.drawable.byeyes5,
				R.drawable.byeyes6,
				R.drawable.byeyes7,
				R.drawable.byeyes8,
				R.drawable.byeyes9,
				R.drawable.byeyes10,
				R.drawable.byeyes11,
				R.drawable.byeyes12,
				R.drawable.byeyes13,
				R.drawable.byeyes14,
				R.drawable.byeyes15,
				R.drawable.byeyes16,
				R.drawable.byeyes17,
				R.drawable.byeyes18,
				R.drawable.byeyes19,
				R.drawable.byeyes20,
				R.drawable.byeyes21,
				R.drawable.byeyes22,
				R.drawable.byeyes23,
				R.drawable.byeyes24,
		};
		
		/**
		 * The matching twenty-four frames, sent instead whenever the gender index is anything
		 * other than 0.
		 */
		private int[] girlEyesAnim = {
				R.drawable.greyes1,
				R.drawable.greyes2,
				R.drawable.greyes3,
				R.drawable.greyes4,
				R.drawable.greyes5,
				R.drawable.greyes6,
				R.drawable.greyes7,
				R.drawable.greyes8,
				R.drawable.greyes9,
				R.drawable.greyes10,
				R.drawable.greyes11,
				R.drawable.greyes12,
				R.drawable.greyes13,
				R.drawable.greyes14,
				R.drawable.greyes15,
				R.drawable.greyes16,
				R.drawable.greyes17,
				R.drawable.greyes18,
				R.drawable.greyes19,
				R.drawable.greyes20,
				R.drawable.greyes21,
				R.drawable.greyes22,
				R.drawable.greyes23,
				R.drawable.greyes24,
		};
		
		/**
		 * 0 for boy and 1 for girl. The two buttons set it, and it is restored from gender_index.
		 */
		public int gender_Index;
		
		/**
		 * Name shown on the edit name button. It holds the sentinel initializedchecks until
		 * EditName returns a name. If the player never edits it, the sentinel itself is what the
		 * save button stores under newName.
		 */
		public String name;
		
		/**
		 * Every read and write in this class uses this file, opened with mode 0, which is
		 * Context.MODE_PRIVATE.
		 */
		public static final String PREFS_NAME = "PetBallsFreePreferences";
		
		/**
		 * Captured from currentRoom in onCreate, defaulting to Hall; the save button reuses it to
		 * choose the next activity.
		 */
		private String room;
		
	/**
	 * Checks preferences before touching any view, so a returning player is sent to the saved room
	 * first. Only after that does it restore the indices, fill the previews and install one
	 * listener per button.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which Android enforces by throwing; it drops the title
		// bar before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		// Passing 0 clears the window animation style, so the screen appears without a transition.
		getWindow().setWindowAnimations(0);
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		// Each creation of this screen sets payedBill to false and commits it at once, before
		// firstTime and currentRoom are read.
		editor.putBoolean("payedBill", false);
		editor.commit();
		// Stays true until the save button stores false, so a fresh install always falls through
		// to the editor below.
		boolean first_time = settings.getBoolean("firstTime", true);
		room = settings.getString("currentRoom", "Hall");
		
		// The five room checks that follow build identical extras and differ only in the target
		// class; a currentRoom matching none of them leaves the editor showing. For example,
		// goldMedals 120 with gender_index 1 sends hats2 and girlEyesAnim.
		if(!first_time) {
			if(room.equals("Hall")) {
				Intent i = new Intent(this, Hall.class);
				i.putExtra("skinArray", skin);
				i.putExtra("furandhairArray", furandhair);
				i.putExtra("eyesArray", eyes);
				if(settings.getInt("goldMedals", 0) >= 100) {
					i.putExtra("hatArray", hats2);
				}
				else {
					i.putExtra("hatArray", hats);
				}
				i.putExtra("miscArray", misc);
				if(settings.getInt("gender_index", 0) == 0) {
					i.putExtra("genderArray", boyEyesAnim);
				}
				else {i.putExtra("genderArray", girlEyesAnim);}
				startActivity(i);
				// finish() does not return from onCreate, so the setup after the room checks still
				// runs on this instance before it is destroyed.
				finish();
			}
			if(room.equals("Bedroom")) {
				Intent i = new Intent(this, Bedroom.class);
				i.putExtra("skinArray", skin);
				i.putExtra("furandhairArray", furandhair);
				i.putExtra("eyesArray", eyes);
				if(settings.getInt("goldMedals", 0) >= 100) {
					i.putExtra("hatArray", hats2);
				}
				else {
					i.putExtra("hatArray", hats);
				}
				i.putExtra("miscArray", misc);
				if(settings.getInt("gender_index", 0) == 0) {
					i.putExtra("genderArray", boyEyesAnim);
				}
				else {i.putExtra("genderArray", girlEyesAnim);}
				startActivity(i);
				finish();
			}
			if(room.equals("Bathroom")) {
				Intent i = new Intent(this, Bathroom.class);
				i.putExtra("skinArray", skin);
				i.putExtra("furandhairArray", furandhair);
				i.putExtra("eyesArray", eyes);
				if(settings.getInt("goldMedals", 0) >= 100) {
					i.putExtra("hatArray", hats2);
				}
				else {
					i.putExtra("hatArray", hats);
				}
				i.putExtra("miscArray", misc);
				if(settings.getInt("gender_index", 0) == 0) {
					i.putExtra("genderArray", boyEyesAnim);
				}
				else {i.putExtra("genderArray", girlEyesAnim);}
				startActivity(i);
				finish();
			}
			if(room.equals("Kitchen")) {
				Intent i = new Intent(this, Kitchen.class);
				i.putExtra("skinArray", skin);
				i.putExtra("furandhairArray", furandhair);
				i.putExtra("eyesArray", eyes);
				if(settings.getInt("goldMedals", 0) >= 100) {
					i.putExtra("hatArray", hats2);
				}
				else {
					i.putExtra("hatArray", hats);
				}
				i.putExtra("miscArray", misc);
				if(settings.getInt("gender_index", 0) == 0) {
					i.putExtra("genderArray", boyEyesAnim);
				}
				else {i.putExtra("genderArray", girlEyesAnim);}
				startActivity(i);
				finish();
			}
			if(room.equals("Livingroom")) {
				Intent i = new Intent(this, Livingroom.class);
				i.putExtra("skinArray", skin);
				i.putExtra("furandhairArray", furandhair);
				i.putExtra("eyesArray", eyes);
				if(settings.getInt("goldMedals", 0) >= 100) {
					i.putExtra("hatArray", hats2);
				}
				else {
					i.putExtra("hatArray", hats);
				}
				i.putExtra("miscArray", misc);
				if(settings.getInt("gender_index", 0) == 0) {
					i.putExtra("genderArray", boyEyesAnim);
				}
				else {i.putExtra("genderArray", girlEyesAnim);}
				startActivity(i);
				finish();
			}
		}
		// Each stored index must lie inside its table, because it is used directly as an array
		// index for the previews below.
		skin_Index = settings.getInt("skin_index", 0);
		furandhair_Index = settings.getInt("furandhair_index", 0);
		eyes_Index = settings.getInt("eyes_index", 0);
		hats_Index = settings.getInt("hats_index", 0);
		misc_Index = settings.getInt("misc_index", 0);
		gender_Index = settings.getInt("gender_index", 0);
		Button save_and_continueButton = (Button)findViewById(R.id.save_and_cont);
		Button eyesButton = (Button)findViewById(R.id.eyes);
		Button fur_and_hairButton = (Button)findViewById(R.id.fur_and_hair);
		Button skinButton = (Button)findViewById(R.id.skin);
		Button hatsButton = (Button)findViewById(R.id.hats);
		Button miscButton = (Button)findViewById(R.id.accessories);
		Button boyButton = (Button)findViewById(R.id.boy);
		Button girlButton = (Button)findViewById(R.id.girl);
		edit_nameButton = (Button)findViewById(R.id.edit_name);
		skin_Image = (ImageView)findViewById(R.id.skin_view);
		// Fills each layer from its table at the restored index, so the preview matches the last
		// saved state.
		skin_Image.setImageResource(skin[skin_Index]);
		furandhair_Image = (ImageView)findViewById(R.id.furandhair_view);
		furandhair_Image.setImageResource(furandhair[furandhair_Index]);
		eyes_Image = (ImageView)findViewById(R.id.eyes_view);
		eyes_Image.setImageResource(eyes[eyes_Index]);
		gender_Image = (ImageView)findViewById(R.id.gender_view);
		gender_Image.setImageResource(gender[gender_Index]);
		hats_Image = (ImageView)findViewById(R.id.hats_view);
		// Uses the same 100 gold medal rule as the intents, so the preview reads from the hat
		// table that the rooms and the gallery receive.
		if(settings.getInt("goldMedals", 0) >= 100) {
			hats_Image.setImageResource(hats2[hats_Index]);
		}
		else {
			hats_Image.setImageResource(hats[hats_Index]);
		}
		misc_Image = (ImageView)findViewById(R.id.misc_view);
		misc_Image.setImageResource(misc[misc_Index]);
		
		//Extra padding on taller screens
		Display display = getWindowManager().getDefaultDisplay();
		// getHeight reports pixels. At 569 or more, the skin layer gets 10 pixels of left padding
		// and 15 of bottom padding; shorter screens keep the layout's padding.
		int height = display.getHeight();
		if(height >= 569) {
			skin_Image.setPadding(10, 0, 0, 15);
		}
		// The sentinel default means no name has been saved, and in that case the button keeps its
		// layout text.
		name = settings.getString("newName", "initializedchecks");
		if(!name.equals("initializedchecks")) {
			edit_nameButton.setText(name);
		}
		save_and_continueButton.setOnClickListener(new View.OnClickListener()
		{public void onClick(View v){
			// This local handle shadows the outer settings; goldMedals is read through it when
			// choosing the hat table.
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor editor = settings.edit();
			// firstTime, every index and the name go out in one commit, so the next onCreate takes
			// the redirect path with exactly these values.
			editor.putBoolean("firstTime", false);
			editor.putInt("skin_index", skin_Index);
			editor.putInt("furandhair_index", furandhair_Index);
			editor.putInt("eyes_index", eyes_Index);
			editor.putInt("hats_index", hats_Index);
			editor.putInt("misc_index", misc_Index);
			editor.putInt("gender_index", gender_Index);
			editor.putString("newName", name);
			editor.commit();
			// Same five-room dispatch as in onCreate, except the eye animation follows the
			// in-memory gender_Index just committed. If room matches none of the five, the values
			// are still saved but no activity starts.
			if(room.equals("Hall")) {
				Intent i = new Intent(Begin.this, Hall.class);
				i.putExtra("skinArray", skin);
				i.putExtra("furandhairArray", furandhair);
				i.putExtra("eyesArray", eyes);
				if(settings.getInt("goldMedals", 0) >= 100) {
					i.putExtra("hatArray", hats2);
				}
				else {
					i.putExtra("hatArray", hats);
				}
				i.putExtra("miscArray", misc);
				if(gender_Index == 0) {
					i.putExtra("genderArray", boyEyesAnim);
				}
				else {i.putExtra("genderArray", girlEyesAnim);}
				startActivity(i);
				finish();
			}
			if(room.equals("Bedroom")) {
				Intent i = new Intent(Begin.this, Bedroom.class);
				i.putExtra("skinArray", skin);
				i.putExtra("furandhairArray", furandhair);
				i.putExtra("eyesArray", eyes);
				if(settings.getInt("goldMedals", 0) >= 100) {
					i.putExtra("hatArray", hats2);
				}
				else {
					i.putExtra("hatArray", hats);
				}
				i.putExtra("miscArray", misc);
				if(gender_Index == 0) {
					i.putExtra("genderArray", boyEyesAnim);
				}
				else {i.putExtra("genderArray", girlEyesAnim);}
				startActivity(i);
				finish();
			}
			if(room.equals("Bathroom")) {
				Intent i = new Intent(Begin.this, Bathroom.class);
				i.putExtra("skinArray", skin);
				i.putExtra("furandhairArray", furandhair);
				i.putExtra("eyesArray", eyes);
				if(settings.getInt("goldMedals", 0) >= 100) {
					i.putExtra("hatArray", hats2);
				}
				else {
					i.putExtra("hatArray", hats);
				}
				i.putExtra("miscArray", misc);
				if(gender_Index == 0) {
					i.putExtra("genderArray", boyEyesAnim);
				}
				else {i.putExtra("genderArray", girlEyesAnim);}
				startActivity(i);
				finish();
			}
			if(room.equals("Kitchen")) {
				Intent i = new Intent(Begin.this, Kitchen.class);
				i.putExtra("skinArray", skin);
				i.putExtra("furandhairArray", furandhair);
				i.putExtra("eyesArray", eyes);
				if(settings.getInt("goldMedals", 0) >= 100) {
					i.putExtra("hatArray", hats2);
				}
				else {
					i.putExtra("hatArray", hats);
				}
				i.putExtra("miscArray", misc);
				if(gender_Index == 0) {
					i.putExtra("genderArray", boyEyesAnim);
				}
				else {i.putExtra("genderArray", girlEyesAnim);}
				startActivity(i);
				finish();
			}
			if(room.equals("Livingroom")) {
				Intent i = new Intent(Begin.this, Livingroom.class);
				i.putExtra("skinArray", skin);
				i.putExtra("furandhairArray", furandhair);
				i.putExtra("eyesArray", eyes);
				if(settings.getInt("goldMedals", 0) >= 100) {
					i.putExtra("hatArray", hats2);
				}
				else {
					i.putExtra("hatArray", hats);
				}
				i.putExtra("miscArray", misc);
				if(gender_Index == 0) {
					i.putExtra("genderArray", boyEyesAnim);
				}
				else {i.putExtra("genderArray", girlEyesAnim);}
				startActivity(i);
				finish();
			}
		}
		});
		
		// Sends the current name so EditName can start from it; request code 1 is what
		// onActivityResult checks before accepting the reply.
		edit_nameButton.setOnClickListener(new View.OnClickListener()
		{public void onClick(View v){
		Intent i = new Intent(Begin.this, EditName.class);
		i.putExtra("newName", name);
		startActivityForResult(i, 1);
		
		}
		});
		
		skinButton.setOnClickListener(new View.OnClickListener()
		{public void onClick(View v){
			// Every gallery launch sends all tables, the one being edited as currentArray, a
			// currentSet tag, each current index and the name. The tags are 1 for skin, 2 for fur
			// and hair, 3 for eyes, 4 for hats and 5 for accessories. Nothing is written to
			// preferences here, so unsaved picks survive only in these extras.
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			Intent i = new Intent(Begin.this, MakeGallery.class);
			i.putExtra("currentArray", skin);
			i.putExtra("skinArray", skin);
			i.putExtra("furandhairArray", furandhair);
			i.putExtra("eyesArray", eyes);
			if(settings.getInt("goldMedals", 0) >= 100) {
				i.putExtra("hatArray", hats2);
			}
			else {
				i.putExtra("hatArray", hats);
			}
			i.putExtra("miscArray", misc);
			// Under genderArray the gallery receives the boy and girl base drawables, whereas the
			// rooms receive eye frames under the same key.
			i.putExtra("genderArray", gender);
			i.putExtra("currentSet", 1);
			i.putExtra("skin_index", skin_Index);
			i.putExtra("furandhair_index", furandhair_Index);
			i.putExtra("eyes_index", eyes_Index);
			i.putExtra("hats_index", hats_Index);
			i.putExtra("misc_index", misc_Index);
			i.putExtra("gender_index", gender_Index);
			i.putExtra("newName", name);
			startActivity(i);
			finish();
			}
		});
		
		fur_and_hairButton.setOnClickListener(new View.OnClickListener()
		{public void onClick(View v){
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			Intent i = new Intent(Begin.this, MakeGallery.class);
			// currentArray here is the furandhair table, matching currentSet 2 below.
			i.putExtra("currentArray", furandhair);
			i.putExtra("skinArray", skin);
			i.putExtra("furandhairArray", furandhair);
			i.putExtra("eyesArray", eyes);
			if(settings.getInt("goldMedals", 0) >= 100) {
				i.putExtra("hatArray", hats2);
			}
			else {
				i.putExtra("hatArray", hats);
			}
			i.putExtra("miscArray", misc);
			i.putExtra("genderArray", gender);
			i.putExtra("currentSet", 2);
			i.putExtra("skin_index", skin_Index);
			i.putExtra("furandhair_index", furandhair_Index);
			i.putExtra("eyes_index", eyes_Index);
			i.putExtra("hats_index", hats_Index);
			i.putExtra("misc_index", misc_Index);
			i.putExtra("gender_index", gender_Index);
			i.putExtra("newName", name);
			startActivity(i);
			finish();
		}
		});
		
		eyesButton.setOnClickListener(new View.OnClickListener()
		{public void onClick(View v){
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			Intent i = new Intent(Begin.this, MakeGallery.class);
			// Eyes are browsed with currentSet 3 and the eyes table as currentArray.
			i.putExtra("currentArray", eyes);
			i.putExtra("skinArray", skin);
			i.putExtra("furandhairArray", furandhair);
			i.putExtra("eyesArray", eyes);
			if(settings.getInt("goldMedals", 0) >= 100) {
				i.putExtra("hatArray", hats2);
			}
			else {
				i.putExtra("hatArray", hats);
			}
			i.putExtra("miscArray", misc);
			i.putExtra("genderArray", gender);
			i.putExtra("currentSet", 3);
			i.putExtra("skin_index", skin_Index);
			i.putExtra("furandhair_index", furandhair_Index);
			i.putExtra("eyes_index", eyes_Index);
			i.putExtra("hats_index", hats_Index);
			i.putExtra("misc_index", misc_Index);
			i.putExtra("gender_index", gender_Index);
			i.putExtra("newName", name);
			startActivity(i);
			finish();
		}
		});
		
		hatsButton.setOnClickListener(new View.OnClickListener()
		{public void onClick(View v){
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			Intent i = new Intent(Begin.this, MakeGallery.class);
			// currentArray and hatArray are chosen by the same goldMedals test, so both extras
			// carry the same hat table.
			if(settings.getInt("goldMedals", 0) >= 100) {
				i.putExtra("currentArray", hats2);
			}
			else {
				i.putExtra("currentArray", hats);
			}
			i.putExtra("skinArray", skin);
			i.putExtra("furandhairArray", furandhair);
			i.putExtra("eyesArray", eyes);
			if(settings.getInt("goldMedals", 0) >= 100) {
				i.putExtra("hatArray", hats2);
			}
			else {
				i.putExtra("hatArray", hats);
			}
			i.putExtra("miscArray", misc);
			i.putExtra("genderArray", gender);
			i.putExtra("currentSet", 4);
			i.putExtra("skin_index", skin_Index);
			i.putExtra("furandhair_index", furandhair_Index);
			i.putExtra("eyes_index", eyes_Index);
			i.putExtra("hats_index", hats_Index);
			i.putExtra("misc_index", misc_Index);
			i.putExtra("gender_index", gender_Index);
			i.putExtra("newName", name);
			startActivity(i);
			finish();
		}
		});
		
		miscButton.setOnClickListener(new View.OnClickListener()
		{public void onClick(View v){
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			Intent i = new Intent(Begin.this, MakeGallery.class);
			// Accessories are browsed with currentSet 5 and misc as currentArray.
			i.putExtra("currentArray", misc);
			i.putExtra("skinArray", skin);
			i.putExtra("furandhairArray", furandhair);
			i.putExtra("eyesArray", eyes);
			if(settings.getInt("goldMedals", 0) >= 100) {
				i.putExtra("hatArray", hats2);
			}
			else {
				i.putExtra("hatArray", hats);
			}
			i.putExtra("miscArray", misc);
			i.putExtra("genderArray", gender);
			i.putExtra("currentSet", 5);
			i.putExtra("skin_index", skin_Index);
			i.putExtra("furandhair_index", furandhair_Index);
			i.putExtra("eyes_index", eyes_Index);
			i.putExtra("hats_index", hats_Index);
			i.putExtra("misc_index", misc_Index);
			i.putExtra("gender_index", gender_Index);
			i.putExtra("newName", name);
			startActivity(i);
			finish();
		}
		});
		
		// Changes only the in-memory index and the preview. The choice reaches preferences when
		// save is pressed, and it then decides which eye frames the room receives.
		boyButton.setOnClickListener(new View.OnClickListener()
		{public void onClick(View v){
			gender_Index = 0;
			gender_Image.setImageResource(gender[gender_Index]);
		}
		});
		
		girlButton.setOnClickListener(new View.OnClickListener()
		{public void onClick(View v){
			gender_Index = 1;
			gender_Image.setImageResource(gender[gender_Index]);
		}
		}); 
		
		
    }
	/**
	 * Accepts only a RESULT_OK reply to request 1 from the name button; any other result keeps the
	 * previous name.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == 1){
			// A RESULT_OK reply is expected to carry an intent with newName. That string replaces
			// name, and the save button stores it later.
			name = data.getStringExtra("newName");
			// Looks the button up again before use rather than relying only on the field set in
			// onCreate.
			edit_nameButton = (Button)findViewById(R.id.edit_name);
			edit_nameButton.setText(name);
		}
	}	
	
	/**
	 * Returns true for the back key so the framework's default back handling, which would finish
	 * this activity, never runs; every other key goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
