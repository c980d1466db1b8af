/*
 * Builds a pet's look from stacked image layers (skin, fur and hair, eyes, gender, hats, misc),
 * each drawn from a drawable-id array passed in the launching intent. A Gallery shows the array of
 * the category being edited. Tapping an item swaps that layer and records its index. A category
 * button restarts this same activity with that category's array and set code, carrying every
 * array, index and the name forward, then finishes the old instance. Save stores the indexes and
 * name in shared preferences and opens the room activity named by the stored current room; the
 * name is edited through EditName under request code 2.
 */
package com.RendaTro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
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

public class MakeGallery extends Activity {
	
	/**
	 * Preferences file read at startup for the current room and written on save.
	 */
	public static final String PREFS_NAME = "PetBallsFreePreferences";
	
	private ImageView skin_Image;
	
	private ImageView furandhair_Image;
	
	private ImageView eyes_Image;
	
	private ImageView hats_Image;
	
	private ImageView misc_Image;
	
	private ImageView gender_Image;
	
	private Button edit_nameButton;
	
	/**
	 * Launching intent; onCreate reads every array, index and name from it.
	 */
	public Intent intent;
	
	/**
	 * Room loaded from preferences; on save it picks which room activity opens. A value matching
	 * none of the five room names saves the data but opens nothing and leaves this screen up.
	 */
	private String room;
	
	/**
	 * Each index is a position in its matching array, set by gallery taps or the gender buttons,
	 * carried through restarts and written to preferences on save.
	 */
	public int skin_Index;
	
	public int furandhair_Index;
	
	public int eyes_Index;
	
	public int hats_Index;
	
	public int misc_Index;
	
	public int gender_Index;
	
	/**
	 * Category the gallery edits: 1 skin, 2 fur and hair, 3 eyes, 4 hats, 5 misc. Any other value,
	 * such as the default 0, makes gallery taps change nothing.
	 */
	public int currentSet;
	
	public String name;
	
	/**
	 * Array shown in the gallery. A category restart passes the same array here and under that
	 * category's own key, so a gallery position is also a valid index into the category array.
	 */
	public int[] current_Array;
	
	public int[] skin;
	
	public int[] eyes;
	
	public int[] furandhair;
	
	public int[] hats;
	
	public int[] misc;
	
	/**
	 * Gender layer images, indexed only by 0 (boy button) or 1 (girl button) after startup.
	 */
	public int[] gender;
	
	/**
	 * Twenty-four boy eye frames, sent as "genderArray" to the room activity when gender_Index is
	 * 0.
	 */
	private int[] boyEyesAnim = {
		R.drawable.byeyes1, R.drawable.byeyes2, R.drawable.byeyes3, R.drawable.byeyes4, R.drawable.byeyes5, R.drawable.byeyes6, R.drawable.byeyes7, R.drawable.byeyes8, R.drawable.byeyes9, R.drawable.byeyes10, R.drawable.byeyes11, R.drawable.byeyes12, R.drawable.byeyes13, R.drawable.byeyes14, R.drawable.byeyes15, R.drawable.byeyes16, R.drawable.byeyes17, R.drawable.byeyes18, R.drawable.byeyes19, R.drawable.byeyes20, R.drawable.byeyes21, R.drawable.byeyes22, R.drawable.byeyes23, R.drawable.byeyes24
	};
	
	/**
	 * Twenty-four girl eye frames, sent as "genderArray" for any gender_Index other than 0.
	 */
	private int[] girlEyesAnim = {
		R.drawable.greyes1, R.drawable.greyes2, R.drawable.greyes3, R.drawable.greyes4, R.drawable.greyes5, R.drawable.greyes6, R.drawable.greyes7, R.drawable.greyes8, R.drawable.greyes9, R.drawable.greyes10, R.drawable.greyes11, R.drawable.greyes12, R.drawable.greyes13, R.drawable.greyes14, R.drawable.greyes15, R.drawable.greyes16, R.drawable.greyes17, R.drawable.greyes18, R.drawable.greyes19, R.drawable.greyes20, R.drawable.greyes21, R.drawable.greyes22, R.drawable.greyes23, R.drawable.greyes24
	};
	
	/**
	 * Sets up a full-screen window, restores all state from the intent, draws each layer at its
	 * index, fills the gallery and wires every button.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Remove notification bar
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Keeps the display awake while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Must come after requestWindowFeature above, because window features have to be requested
        // before content is set.
        setContentView(R.layout.makegallery);
        
        // Resource id 0 sets no animation style for this window.
        getWindow().setWindowAnimations(0);
        
        // Mode 0 is private access; the room falls back to "Hall" when none has been stored yet.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        room = settings.getString("currentRoom", "Hall");
        
        Button save_and_continueButton = (Button) findViewById(R.id.save_and_cont);
        Button eyesButton = (Button) findViewById(R.id.eyes);
        Button fur_and_hairButton = (Button) findViewById(R.id.fur_and_hair);
        Button skinButton = (Button) findViewById(R.id.skin);
        Button hatsButton = (Button) findViewById(R.id.hats);
        Button miscButton = (Button) findViewById(R.id.accessories);
        Button boyButton = (Button) findViewById(R.id.boy);
        Button girlButton = (Button) findViewById(R.id.girl);
        edit_nameButton = (Button) findViewById(R.id.edit_name);
        
        // The intent must supply all seven arrays; getIntArrayExtra returns null for a missing
        // key, and the indexing below would then throw.
        intent = getIntent();
        
        current_Array = intent.getIntArrayExtra("currentArray");
        skin = intent.getIntArrayExtra("skinArray");
        furandhair = intent.getIntArrayExtra("furandhairArray");
        eyes = intent.getIntArrayExtra("eyesArray");
        hats = intent.getIntArrayExtra("hatArray");
        misc = intent.getIntArrayExtra("miscArray");
        gender = intent.getIntArrayExtra("genderArray");
        
        // A missing index defaults to 0, the first image of its array.
        hats_Index = intent.getIntExtra("hats_index", 0);
        misc_Index = intent.getIntExtra("misc_index", 0);
        gender_Index = intent.getIntExtra("gender_index", 0);
        skin_Index = intent.getIntExtra("skin_index", 0);
        furandhair_Index = intent.getIntExtra("furandhair_index", 0);
        eyes_Index = intent.getIntExtra("eyes_index", 0);
        
        // Default 0 leaves the gallery inert until a category button relaunches with a set code.
        currentSet = intent.getIntExtra("currentSet", 0);
        
        // The name extra must be present, since equals is called on it directly.
        name = intent.getStringExtra("newName");
        
        // When the name equals this marker the button keeps its layout text instead of showing the
        // name.
        if (!name.equals("initializedchecks")) {
        	edit_nameButton.setText(name);
        }
        
        skin_Image = (ImageView) findViewById(R.id.skin_view);
        // Each stored index must be within its array's bounds or setImageResource indexing throws.
        skin_Image.setImageResource(skin[skin_Index]);
        
        furandhair_Image = (ImageView) findViewById(R.id.furandhair_view);
        furandhair_Image.setImageResource(furandhair[furandhair_Index]);
        
        eyes_Image = (ImageView) findViewById(R.id.eyes_view);
        eyes_Image.setImageResource(eyes[eyes_Index]);
        
        gender_Image = (ImageView) findViewById(R.id.gender_view);
        gender_Image.setImageResource(gender[gender_Index]);
        
        hats_Image = (ImageView) findViewById(R.id.hats_view);
        hats_Image.setImageResource(hats[hats_Index]);
        
        misc_Image = (ImageView) findViewById(R.id.misc_view);
        misc_Image.setImageResource(misc[misc_Index]);
        
        Gallery g = (Gallery) findViewById(R.id.gallery);
        // The adapter reads current_Array on every call, so the gallery lists the category chosen
        // by the last restart.
        g.setAdapter(new ImageAdapter(this));

        // getHeight gives the display height in pixels. A display 800 pixels tall gets the extra
        // padding on the skin layer and gallery; one 480 pixels tall keeps the layout padding.
        int height = getWindowManager().getDefaultDisplay().getHeight();
        if (height >= 569)
        {
        	skin_Image.setPadding(10, 0, 0, 15);
        	g.setPadding(0, 20, 0, 0);
        }
    
        
        // The tapped position indexes current_Array and becomes that category's index. Example:
        // the eyes button relaunches with eyes as current array and set 3; tapping position 4
        // shows eyes[4] and sets eyes_Index to 4. Gender is not edited here.
        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView parent, View v, int position, long id) {
	        	
	        	if (currentSet == 1) {
	        		skin_Image.setImageResource(current_Array[position]);
	        		skin_Index = position;
	        	}
	        	
	        	if (currentSet == 2) {
	        		furandhair_Image.setImageResource(current_Array[position]);
	        		furandhair_Index = position;
	        	}
	        	
	        	if (currentSet == 3) {
	        		eyes_Image.setImageResource(current_Array[position]);
	        		eyes_Index = position;
	        	}
	        	
	        	if (currentSet == 4) {
	        		hats_Image.setImageResource(current_Array[position]);
	        		hats_Index = position;
	        	}
	        	
	        	if (currentSet == 5) {
	        		misc_Image.setImageResource(current_Array[position]);
	        		misc_Index = position;
	        	}
	        	
	        	
	        }
	    });
        
        // Saves the choices and moves to the stored room. commit writes synchronously, so the
        // values are stored before the next activity starts.
        save_and_continueButton.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	
	        	 SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	             SharedPreferences.Editor editor = settings.edit();
	             
	             //First Time is set to false since they are done setting up their character
	             editor.putBoolean("firstTime", false);
	             
	             // These keys are the same names used for the intent extras.
	             editor.putInt("skin_index", skin_Index);
  	        	 editor.putInt("furandhair_index", furandhair_Index);
  	        	 editor.putInt("eyes_index", eyes_Index);
  	        	 editor.putInt("hats_index", hats_Index);
  	        	 editor.putInt("misc_index", misc_Index);
  	        	 editor.putInt("gender_index", gender_Index);
	        	 editor.putString("newName", name);
	             editor.commit();
	             
	             // Each room branch sends the five look arrays. "genderArray" is replaced by the
	             // eye animation frames for the chosen gender, and the gender layer array itself
	             // is not passed on.
	             if (room.equals("Hall")){
	            	 
	            	 Intent newintentpos = new Intent(MakeGallery.this, Hall.class);
	            	 newintentpos.putExtra("skinArray", skin);
	            	 newintentpos.putExtra("furandhairArray", furandhair);
	            	 newintentpos.putExtra("eyesArray", eyes);
	            	 newintentpos.putExtra("hatArray", hats);
	            	 newintentpos.putExtra("miscArray", misc);
	            	 
	            	 // Index 0 picks the boy frames; 1 or any other value picks the girl frames.
	            	 if (gender_Index == 0) {
	            		 newintentpos.putExtra("genderArray", boyEyesAnim);
	            	 } else {
	            		 newintentpos.putExtra("genderArray", girlEyesAnim);
	            	 }
	            	 startActivity(newintentpos);
	         		 // Finishing removes this editor, so returning from the room does not come
	         		 // back here.
	         		 finish();
	             }
	             
	             // Same hand-off as the Hall branch, to the Bedroom activity.
	             if (room.equals("Bedroom")){
	            	 
	            	 Intent newintentpos = new Intent(MakeGallery.this, Bedroom.class);
	            	 newintentpos.putExtra("skinArray", skin);
	            	 newintentpos.putExtra("furandhairArray", furandhair);
	            	 newintentpos.putExtra("eyesArray", eyes);
	            	 newintentpos.putExtra("hatArray", hats);
	            	 newintentpos.putExtra("miscArray", misc);
	            	 
	            	 if (gender_Index == 0) {
	            		 newintentpos.putExtra("genderArray", boyEyesAnim);
	            	 } else {
	            		 newintentpos.putExtra("genderArray", girlEyesAnim);
	            	 }
	            	 
	            	 startActivity(newintentpos);
	         		 finish();
	             }
	             
	             // Same hand-off, to the Bathroom activity.
	             if (room.equals("Bathroom")){
	            	 
	            	 Intent newintentpos = new Intent(MakeGallery.this, Bathroom.class);
	            	 newintentpos.putExtra("skinArray", skin);
	            	 newintentpos.putExtra("furandhairArray", furandhair);
	            	 newintentpos.putExtra("eyesArray", eyes);
	            	 newintentpos.putExtra("hatArray", hats);
	            	 newintentpos.putExtra("miscArray", misc);
	            	 
	            	 if (gender_Index == 0) {
	            		 newintentpos.putExtra("genderArray", boyEyesAnim);
	            	 } else {
	            		 newintentpos.putExtra("genderArray", girlEyesAnim);
	            	 }
	            	 
	            	 startActivity(newintentpos);
	         		 finish();
	             }
	             
	             // Same hand-off, to the Kitchen activity.
	             if (room.equals("Kitchen")){
	            	 
	            	 Intent newintentpos = new Intent(MakeGallery.this, Kitchen.class);
	            	 newintentpos.putExtra("skinArray", skin);
	            	 newintentpos.putExtra("furandhairArray", furandhair);
	            	 newintentpos.putExtra("eyesArray", eyes);
	            	 newintentpos.putExtra("hatArray", hats);
	            	 newintentpos.putExtra("miscArray", misc);
	            	 
	            	 if (gender_Index == 0) {
	            		 newintentpos.putExtra("genderArray", boyEyesAnim);
	            	 } else {
	            		 newintentpos.putExtra("genderArray", girlEyesAnim);
	            	 }
	            	 
	            	 startActivity(newintentpos);
	         		 finish();
	             }
	             
	             // Same hand-off, to the Livingroom activity.
	             if (room.equals("Livingroom")){
	            	 
	            	 Intent newintentpos = new Intent(MakeGallery.this, Livingroom.class);
	            	 newintentpos.putExtra("skinArray", skin);
	            	 newintentpos.putExtra("furandhairArray", furandhair);
	            	 newintentpos.putExtra("eyesArray", eyes);
	            	 newintentpos.putExtra("hatArray", hats);
	            	 newintentpos.putExtra("miscArray", misc);
	            	 
	            	 if (gender_Index == 0) {
	            		 newintentpos.putExtra("genderArray", boyEyesAnim);
	            	 } else {
	            		 newintentpos.putExtra("genderArray", girlEyesAnim);
	            	 }
	            	 
	            	 startActivity(newintentpos);
	         		 finish();
	             }
	             
	         }
	    });
        
        // Request code 2 must match the case handled in onActivityResult, which applies the
        // returned name.
        edit_nameButton.setOnClickListener(new View.OnClickListener() {
        	 public void onClick(View v) {

        		 Intent newintent = new Intent(MakeGallery.this, EditName.class);
        		 newintent.putExtra("newName", name);
        		 
        		 startActivityForResult(newintent, 2); 

        	 }
        });
        
        // Switches the gallery to skin images by relaunching this activity with skin as current
        // array and set 1. Every array, index and the name go along so no earlier choice is lost,
        // and finish leaves only the new instance.
        skinButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
        	  
        	  Intent newintent = new Intent(MakeGallery.this, MakeGallery.class);
        	  
        	  newintent.putExtra("currentArray", skin);
        	  
	       	  newintent.putExtra("skinArray", skin);
        	  newintent.putExtra("furandhairArray", furandhair);
        	  newintent.putExtra("eyesArray", eyes);
        	  newintent.putExtra("hatArray", hats);
        	  newintent.putExtra("miscArray", misc);
        	  newintent.putExtra("genderArray", gender);
        	  
        	  newintent.putExtra("currentSet", 1);
	       	  
        	  newintent.putExtra("skin_index", skin_Index);
		         newintent.putExtra("furandhair_index", furandhair_Index);
		         newintent.putExtra("eyes_index", eyes_Index);
		         newintent.putExtra("hats_index", hats_Index);
		         newintent.putExtra("misc_index", misc_Index);
		         newintent.putExtra("gender_index", gender_Index);
		         
		         newintent.putExtra("newName", name);
        	  
        	  startActivity(newintent);   
        	  finish();
          }
        });
        
        // Same relaunch with fur and hair as current array and set 2.
        fur_and_hairButton.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {

	        	  Intent newintent = new Intent(MakeGallery.this, MakeGallery.class);
	        	  
	        	  newintent.putExtra("currentArray", furandhair);
	        	  
	        	  newintent.putExtra("skinArray", skin);
	        	  newintent.putExtra("furandhairArray", furandhair);
	        	  newintent.putExtra("eyesArray", eyes);
	        	  newintent.putExtra("hatArray", hats);
	        	  newintent.putExtra("miscArray", misc);
	        	  newintent.putExtra("genderArray", gender);
	        	  
	        	  newintent.putExtra("currentSet", 2);
		       	  
	        	  newintent.putExtra("skin_index", skin_Index);
			      newintent.putExtra("furandhair_index", furandhair_Index);
			      newintent.putExtra("eyes_index", eyes_Index);
			      newintent.putExtra("hats_index", hats_Index);
			      newintent.putExtra("misc_index", misc_Index);
			      newintent.putExtra("gender_index", gender_Index);
			         
			      newintent.putExtra("newName", name);
		        	  
	        	  startActivity(newintent);     
	        	  finish();
	          }
	    });
        
        // Same relaunch with eyes as current array and set 3.
        eyesButton.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {

	        	  Intent newintent = new Intent(MakeGallery.this, MakeGallery.class);
	        	  
	        	  newintent.putExtra("currentArray", eyes);
	        	  
	        	  newintent.putExtra("skinArray", skin);
	        	  newintent.putExtra("furandhairArray", furandhair);
	        	  newintent.putExtra("eyesArray", eyes);
	        	  newintent.putExtra("hatArray", hats);
	        	  newintent.putExtra("miscArray", misc);
	        	  newintent.putExtra("genderArray", gender);
	        	  
	        	  newintent.putExtra("currentSet", 3);
		       	  
	        	  newintent.putExtra("skin_index", skin_Index);
			      newintent.putExtra("furandhair_index", furandhair_Index);
			      newintent.putExtra("eyes_index", eyes_Index);
			      newintent.putExtra("hats_index", hats_Index);
			      newintent.putExtra("misc_index", misc_Index);
			      newintent.putExtra("gender_index", gender_Index);
			         
			      newintent.putExtra("newName", name);
		        	  
	        	  startActivity(newintent);     
	        	  finish();
	          }
	    });
        
        // Same relaunch with hats as current array and set 4.
        hatsButton.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {

	        	  Intent newintent = new Intent(MakeGallery.this, MakeGallery.class);
	        	  
	        	  newintent.putExtra("currentArray", hats);
	        	  
	        	  newintent.putExtra("skinArray", skin);
	        	  newintent.putExtra("furandhairArray", furandhair);
	        	  newintent.putExtra("eyesArray", eyes);
	        	  newintent.putExtra("hatArray", hats);
	        	  newintent.putExtra("miscArray", misc);
	        	  newintent.putExtra("genderArray", gender);
	        	  
	        	  newintent.putExtra("currentSet", 4);
		       	  
	        	  newintent.putExtra("skin_index", skin_Index);
			      newintent.putExtra("furandhair_index", furandhair_Index);
			      newintent.putExtra("eyes_index", eyes_Index);
			      newintent.putExtra("hats_index", hats_Index);
			      newintent.putExtra("misc_index", misc_Index);
			      newintent.putExtra("gender_index", gender_Index);
			         
			      newintent.putExtra("newName", name);
		        	  
	        	  startActivity(newintent);     
	        	  finish();
	          }
	    });
        
        // Same relaunch with misc as current array and set 5.
        miscButton.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {

	        	  Intent newintentpos = new Intent(MakeGallery.this, MakeGallery.class);
	        	  
	        	  newintentpos.putExtra("currentArray", misc);
	        	  
	        	  newintentpos.putExtra("skinArray", skin);
	        	  newintentpos.putExtra("furandhairArray", furandhair);
	        	  newintentpos.putExtra("eyesArray", eyes);
	        	  newintentpos.putExtra("hatArray", hats);
	        	  newintentpos.putExtra("miscArray", misc);
	        	  newintentpos.putExtra("genderArray", gender);
	        	  
	        	  newintentpos.putExtra("currentSet", 5);
		         
	        	  newintentpos.putExtra("skin_index", skin_Index);
			      newintentpos.putExtra("furandhair_index", furandhair_Index);
			      newintentpos.putExtra("eyes_index", eyes_Index);
			      newintentpos.putExtra("hats_index", hats_Index);
			      newintentpos.putExtra("misc_index", misc_Index);
			      newintentpos.putExtra("gender_index", gender_Index);
			         
			      newintentpos.putExtra("newName", name);
		        	  
	        	  startActivity(newintentpos);    
	        	  finish();
	          }
	    });
        
        // Changes only the gender layer and index in place, with no restart; the choice lasts
        // until save or a category relaunch carries it on.
        boyButton.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  
	        	  gender_Index = 0;
	        	  
	        	  gender_Image.setImageResource(gender[gender_Index]);
	        	  
	          }
	    });
        
        // Same as the boy button but selects gender index 1.
        girlButton.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  
	        	  gender_Index = 1;
	        	  gender_Image.setImageResource(gender[gender_Index]);
	        	  
	          }
	    });
	}
	
	/**
	 * Only request code 2 with RESULT_OK updates the name; a cancelled edit keeps the old one. The
	 * result intent must carry "newName".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // See which child activity is calling us back.
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	        case 2:
	            if (resultCode == RESULT_OK) {
	            	name = data.getStringExtra("newName");
	            	// Looks up the same button again before showing the new name on it.
	            	edit_nameButton = (Button) findViewById(R.id.edit_name);
	            	edit_nameButton.setText(name);
	            }
	            break;
	    }
	}
	
	/**
	 * Returning true for the back key consumes it, so back does not close this screen; every other
	 * key gets default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	               
	    	return true;
	    }
	    return super.onKeyDown(keyCode, msg);
	}
	
	/**
	 * Gallery adapter over current_Array. getView builds a fresh ImageView on every call and does
	 * not reuse convertView.
	 */
	public class ImageAdapter extends BaseAdapter {
	    int mGalleryItemBackground;
	    private Context mContext;

	    public ImageAdapter(Context c) {
	        mContext = c;
	        // Reads the first attribute of the Begin styleable from the theme as the item
	        // background; 0 means none was set. recycle releases the TypedArray once the id is
	        // copied.
	        TypedArray attr = MakeGallery.this.obtainStyledAttributes(R.styleable.Begin);
	        mGalleryItemBackground = attr.getResourceId(0, 0);
	        attr.recycle();
	    }

	    public int getCount() {
	        // current_Array must be non-null, since its length is read here as soon as the gallery
	        // asks for its count.
	        return current_Array.length;
	    }

	    public Object getItem(int position) {
	        return current_Array[position];
	    }

	    /**
	     * Each item's id is its drawable resource id itself.
	     */
	    public long getItemId(int position) {
	        return current_Array[position];
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
	        ImageView i = new ImageView(mContext);
	        // Items are a fixed 100 by 105 pixels, and FIT_XY stretches each image to that size
	        // without keeping its aspect ratio.
	        int width = 100;
	        int height = 105;
	        i.setImageResource(current_Array[position]);
	        i.setLayoutParams(new Gallery.LayoutParams(width, height));
	        i.setScaleType(ImageView.ScaleType.FIT_XY);
	        i.setBackgroundResource(mGalleryItemBackground);
	        return i;
	    }
	}

}
