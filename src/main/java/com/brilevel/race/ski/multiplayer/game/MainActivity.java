/*
 * Android entry point that hosts the libGDX game view full screen, wires it to AndroidPlatform,
 * and holds the game back until activation. The game reaches back through two Handlers created
 * here: one checks activation or launches the activation screen, and the other shows an about
 * dialog. An activation result with request code 1 returns through onActivityResult, which either
 * sets MainGame.initialized or closes the activity.
 */
package com.brilevel.race.ski.multiplayer.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.biscoot.activation.ActivationManager;
import com.biscoot.activation.ActivationScreen;

public class MainActivity extends AndroidApplication {
    /**
     * Field initializers run while the activity is constructed on the main thread, so this Handler
     * binds to the main looper and handleMessage runs there, whichever thread sent the message.
     */
    protected Handler activationHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(ActivationManager.isActivated(MainActivity.this)) {
                MainGame.initialized = true;
            }
            else {
            	 Intent intent = new Intent(MainActivity.this, ActivationScreen.class);
                 // Request code 1 is the value onActivityResult matches to finish activation.
                 startActivityForResult(intent, 1);	
            }
        }
    };

    protected Handler exitHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            showAboutDialog();
        }
        
    };

   
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout relativeLayout = new RelativeLayout(this);

        // requestWindowFeature has to run before any content is set, which is why it comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

  
        final AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        // useWakelock keeps the screen on while the game runs.
        cfg.useWakelock = true;

        // The game view is placed top-left with wrap-content size inside a RelativeLayout, not set
        // directly as the content view.
        View gameView = initializeForView(new MainGame(new AndroidPlatform(this, activationHandler, exitHandler)), cfg);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeLayout.addView(gameView, relParams);

        this.setContentView(relativeLayout);
     
       try {
		// An exception from setAppId is only printed, so startup continues and the activation
		// checks still run.
		ActivationManager.setAppId("YOUR_APP_ID");
	} catch (Exception e) {
		System.out.println(e.toString());
	}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
            case(1):
            {
                // Result codes other than OK and CANCELED leave initialized unchanged without
                // closing the activity.
                if(resultCode == RESULT_OK)
                {
                    MainGame.initialized = true;
                }
                if(resultCode == RESULT_CANCELED)
                {
                    finish();
                }
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }
    protected final void showAboutDialog()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Race Against Time");
		builder.setMessage("Finish before the town runs out of light."+
							"Touch at right time to increase speed")
			
		       .setCancelable(true)
		       .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
    }

	public static void onMenuScreen()
    {
    }

    public static void onGameScreen()
    {
    }

    public static void onResultScreen()
    {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public final void closeActivity()
    {
        finish();
    }

}
