/*
 * Bills the player for a vet visit and shows the pet wearing its saved look. onCreate reads the
 * stored points, room and name. It takes up to 100 points, counts the visit and marks the bill as
 * paid. It then fills six image views from saved indices into resource arrays that came with the
 * Intent. The accept button sends the six arrays on to the room that was stored in "currentRoom"
 * and closes this screen. The back key is swallowed, so the accept button is the only way out.
 */
package com.RendaTro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Veterinarian extends Activity {

	private String current_Room;
	/**
	 * Name of the private preferences file. The points, room, name, visit count and appearance
	 * indices are all read from it.
	 */
	public static final String PREFS_NAME = "PetBallsFreePreferences";
	private String name;
	private TextView character_name;
	/**
	 * The saved index values choose which entry of each resource array is shown. Each one must be
	 * in range for its array.
	 */
	public int skin_Index;
	public int furandhair_Index;
	public int eyes_Index;
	public int hats_Index;
	public int misc_Index;
	public int gender_Index;
	private int petPoints;

	private ImageView skin_Image;
	private ImageView furandhair_Image;
	private ImageView eyes_Image;
	private ImageView hats_Image;
	private ImageView misc_Image;
	private ImageView gender_Image;

	/**
	 * Local two-entry table used for the gender image. An index of 0 or 1 is the only range that
	 * works here. The genderArray extra is stored but is only passed on, not used for drawing.
	 */
	public int [] gender2 = {R.drawable.boy, R.drawable.girl};

	public Intent intent;
	private int [] skin;
	private int [] furandhair;
	private int [] eyes;
	public int [] hats;
	public int [] misc;
	public int [] gender;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.veterinarian);
		getWindow().setWindowAnimations(0);

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Defaults to 0 points and the Hall room when nothing has been saved yet.
		petPoints = settings.getInt("petPoints", 0);
		current_Room = settings.getString("currentRoom", "Hall");
		name = settings.getString("newName", name);

		// Charge 100 points for the visit
		SharedPreferences.Editor editor = settings.edit();
		// The visit count goes up by one per committed visit. For example, a stored 3 becomes 4.
		int vetcount = settings.getInt("vetCount", 0);
		vetcount++;
		editor.putInt("vetCount", vetcount);
		// Worked example: 250 points become 150, and 60 points become 0. A negative balance
		// matches neither branch, so it is stored unchanged.
		if(petPoints >= 100)
			petPoints = petPoints - 100;
		else if(petPoints < 100 && petPoints >= 0)
			petPoints = 0;
		editor.putInt("petPoints", petPoints);
		editor.putBoolean("payedBill", true);
		// Paying the bill also clears the flag for an illness picked up outside.
		editor.putBoolean("gotSickOutside", false);
		if (savedInstanceState == null) // a screen recreated, as on rotation, charged already
			editor.commit();

		// The indices are read after the editor was created. Because they are not edited, they
		// come straight from the stored values.
		skin_Index = settings.getInt("skin_index", 0);
		furandhair_Index = settings.getInt("furandhair_index", 0);
		eyes_Index = settings.getInt("eyes_index", 0);
		hats_Index = settings.getInt("hats_index", 0);
		misc_Index = settings.getInt("misc_index", 0);
		gender_Index = settings.getInt("gender_index", 0);

		intent = getIntent();
		// Six int arrays of drawable ids sent by the calling screen. Each one is indexed directly,
		// so an array missing from the Intent or an index out of range stops onCreate.
		skin  = intent.getIntArrayExtra("skinArray");
		furandhair = intent.getIntArrayExtra("furandhairArray");
		eyes = intent.getIntArrayExtra("eyesArray");
		hats = intent.getIntArrayExtra("hatArray");
		misc = intent.getIntArrayExtra("miscArray");
		gender = intent.getIntArrayExtra("genderArray");

		skin_Image = (ImageView) findViewById(R.id.skin_view);
		skin_Image.setImageResource(skin[skin_Index]);

		furandhair_Image = (ImageView) findViewById(R.id.furandhair_view);
		furandhair_Image.setImageResource(furandhair[furandhair_Index]);

		eyes_Image = (ImageView) findViewById(R.id.eyes_view);
		eyes_Image.setImageResource(eyes[eyes_Index]);

		gender_Image = (ImageView) findViewById(R.id.gender_view);
		gender_Image.setImageResource(gender2[gender_Index]);

		hats_Image = (ImageView) findViewById(R.id.hats_view);
		hats_Image.setImageResource(hats[hats_Index]);

		misc_Image = (ImageView) findViewById(R.id.misc_view);
		misc_Image.setImageResource(misc[misc_Index]);

		Button button = (Button) findViewById(R.id.accept);
		button.setOnClickListener(newListener);

		character_name = (TextView) findViewById(R.id.name);
		// A stored name equal to this marker string means no real name has been set, so the
		// default name string resource is shown instead.
		if(!name.equals("initializedchecks"))
			character_name.setText(name);
		else
			character_name.setText(R.string.character_name);
	}

	// Return to the room the pet came from
	private View.OnClickListener newListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The room names are different strings, so at most one branch runs. A stored room that
			// matches none of them makes the button do nothing. Each branch forwards the same six
			// arrays, so the next room can draw the pet the same way.
			if (current_Room.equals("Hall")) {
				Intent newintent = new Intent(Veterinarian.this, Hall.class);
				newintent.putExtra("skinArray", skin);
				newintent.putExtra("furandhairArray", furandhair);
				newintent.putExtra("eyesArray", eyes);
				newintent.putExtra("hatArray", hats);
				newintent.putExtra("miscArray", misc);
				newintent.putExtra("genderArray", gender);
				startActivity(newintent);
				finish();
			}
			if (current_Room.equals("Bedroom")) {
				Intent newintent = new Intent(Veterinarian.this, Bedroom.class);
				newintent.putExtra("skinArray", skin);
				newintent.putExtra("furandhairArray", furandhair);
				newintent.putExtra("eyesArray", eyes);
				newintent.putExtra("hatArray", hats);
				newintent.putExtra("miscArray", misc);
				newintent.putExtra("genderArray", gender);
				startActivity(newintent);
				finish();
			}
			if (current_Room.equals("Bathroom")) {
				Intent newintent = new Intent(Veterinarian.this, Bathroom.class);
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
				Intent newintent = new Intent(Veterinarian.this, Kitchen.class);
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
				Intent newintent = new Intent(Veterinarian.this, Livingroom.class);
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
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key means the player can leave only through the accept button, which
		// routes them to the correct room.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
