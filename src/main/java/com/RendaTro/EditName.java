/*
 * Lets the user type a name and hands it back to the caller. onCreate shows a fullscreen layout,
 * keeps the launching intent and reads its "newName" extra, then wires the accept button. On
 * click, the typed text goes into that same intent as "newName" and into shared preferences under
 * the same key. It is then returned with RESULT_OK, and the activity closes.
 */
package com.RendaTro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

public class EditName extends Activity {

    public String name = "";
    EditText myEditText;
    Intent intent;
    public static final String PREFS_NAME = "PetBallsFreePreferences"; 
	
	private View.OnClickListener newListener = new View.OnClickListener()
    {
      public void onClick(View v)
      {
    	myEditText = (EditText) findViewById(R.id.edit_text);
    	name = myEditText.getText().toString();
    	// Because the launching intent is reused as the result, any other extras it carried go
    	// back to the caller as well.
    	intent.putExtra("newName", name);
    	
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
   		SharedPreferences.Editor editor = settings.edit();
   		editor.putString("newName", name);   		
   		// commit writes synchronously, so the saved name is stored before finish runs.
   		editor.commit();
       
        setResult(Activity.RESULT_OK, intent);
        finish();
      }
    };

	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.editname);
	    getWindow().setWindowAnimations(0);
	    
	    intent = getIntent();
	    name = intent.getStringExtra("newName");
	    
	    Button button = (Button) findViewById(R.id.accept);
        myEditText = (EditText) findViewById(R.id.edit_text);
	    
        button.setOnClickListener(newListener);
	    
	}	
}
