/*
 * Shows a help screen whose button returns to the room saved under "currentRoom" in shared
 * preferences, defaulting to "Hall". onCreate reads that room once and copies six int-array extras
 * from the launching intent. The click handler passes those arrays on unchanged to the matching
 * room activity, then finishes. The back key is swallowed, so the button is the only way out.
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

public class Help extends Activity {
	
	private String room;
	public Intent intent;
	public int[] skin;
	public int[] furandhair;
	public int[] eyes;
	public int[] hats;
	public int[] misc;
	public int[] gender;
	public static final String PREFS_NAME = "PetBallsFreePreferences";
	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.help);
	    getWindow().setWindowAnimations(0);
	    
	    Button ret = (Button) findViewById(R.id.ret);
	    
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	    // The room is read only here, so a change to the preference while this screen is open is
	    // not seen by the button.
	    room = settings.getString("currentRoom", "Hall");
	    intent = getIntent();
	    // getIntArrayExtra returns null for a missing key; such nulls are forwarded as-is to the
	    // next room.
	    skin = intent.getIntArrayExtra("skinArray");
	    furandhair = intent.getIntArrayExtra("furandhairArray");
	    eyes = intent.getIntArrayExtra("eyesArray");
	    hats = intent.getIntArrayExtra("hatArray");
	    misc = intent.getIntArrayExtra("miscArray");
	    gender = intent.getIntArrayExtra("genderArray");
	    
	    // Return to the room the player was last in
	    ret.setOnClickListener(new View.OnClickListener() 
	    {
	      public void onClick(View view) 
	      {

	  	    // Room names are matched exactly and case-sensitively against five values. Any other
	  	    // saved string starts no activity, and the help screen stays open.
	  	    if (room.equals("Hall"))
	    	{
		        Intent newintent = new Intent(Help.this, Hall.class);

		  	    newintent.putExtra("hatArray", hats);
		   	    newintent.putExtra("miscArray", misc);
		   	    newintent.putExtra("genderArray", gender);
		  	    newintent.putExtra("skinArray", skin);
		  	    newintent.putExtra("furandhairArray", furandhair);
		  	    newintent.putExtra("eyesArray", eyes);
		  	                
		        // finish after startActivity removes the help screen from the back stack, so
		        // leaving the room does not return here.
		        startActivity(newintent);
		        finish();
	    	}	      
	  	    
	    	if (room.equals("Bedroom"))
	    	{
		        Intent newintent = new Intent(Help.this, Bedroom.class);

		  	    newintent.putExtra("hatArray", hats);
		   	    newintent.putExtra("miscArray", misc);
		   	    newintent.putExtra("genderArray", gender);
		  	    newintent.putExtra("skinArray", skin);
		  	    newintent.putExtra("furandhairArray", furandhair);
		  	    newintent.putExtra("eyesArray", eyes);
		  	                
		        startActivity(newintent);
		        finish();
	    	}	      
	    	
	    	if (room.equals("Bathroom"))
	    	{
		        Intent newintent = new Intent(Help.this, Bathroom.class);

		        newintent.putExtra("skinArray", skin);
			    newintent.putExtra("furandhairArray", furandhair);
			    newintent.putExtra("eyesArray", eyes);
			    newintent.putExtra("hatArray", hats);
			    newintent.putExtra("miscArray", misc);	 
			    newintent.putExtra("genderArray", gender);
		  	                
		        startActivity(newintent);
		        finish();
	    	}	      
	    	
	    	if (room.equals("Kitchen"))
	    	{
		        Intent newintent = new Intent(Help.this, Kitchen.class);

		  	    newintent.putExtra("skinArray", skin);
			    newintent.putExtra("furandhairArray", furandhair);
			    newintent.putExtra("eyesArray", eyes);
			    newintent.putExtra("hatArray", hats);
			    newintent.putExtra("miscArray", misc);
			    newintent.putExtra("genderArray", gender);
		  	                
		        startActivity(newintent);
		        finish();
	    	}	      
	    	
	    	if (room.equals("Livingroom"))
	    	{
		        Intent newintent = new Intent(Help.this, Livingroom.class);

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
	    
	    
	}
	
	/**
	 * Returning true for the back key consumes it, so the system never closes this activity. Every
	 * other key falls through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    if (keyCode == KeyEvent.KEYCODE_BACK ) 
	    {
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
    }
	
}
