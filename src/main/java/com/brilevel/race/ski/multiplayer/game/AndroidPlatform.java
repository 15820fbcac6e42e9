/*
 * Adapts the game's platform calls to Android: it checks connectivity, builds alert dialogs whose
 * buttons report back through callbacks, and forwards screen changes and exit to MainActivity.
 * Activation and exit-prompt requests are posted as messages to the two Handlers that MainActivity
 * supplies, so that work runs on the thread owning those Handlers. The activity serves as both the
 * dialog Context and the target of screen and close calls.
 */
package com.brilevel.race.ski.multiplayer.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.EditText;

public final class AndroidPlatform implements PlatformInterface {
	private MainActivity activity;
    private android.os.Handler localHandler;
    private Handler exitHandler;
    private Handler activationHandler;

    public AndroidPlatform(MainActivity activity, Handler activationHandler, Handler exitHandler) {
        this.activity = activity;
        this.localHandler = new android.os.Handler();
        this.exitHandler = exitHandler;
        this.activationHandler = activationHandler;

    }
    
    @Override
    public boolean isOnline() {
        ConnectivityManager cm = 
            (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which gives false here; a
        // network that is still connecting already counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void showConfirmDialog(
            final String title, 
            final String message, 
            final String positive, 
            final String negative,
            final String neutral,
            final ConfirmCallback callback
        ) 
    {
        // Dialogs have to be built on the Android UI thread, and the caller may be on the libGDX
        // render thread, so construction is posted and this method returns before the dialog shows
        // or any button is pressed.
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setIcon(R.drawable.ic_launcher);
                // A button appears only when its label is non-null; with a null callback, a press
                // just dismisses the dialog.
                if (positive != null) {
                    builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (callback != null) {
                                callback.onConfirmed(true);
                            }
                            dialog.cancel();
                        }
                    });
                }
                if (negative != null) {
                    builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (callback != null) {
                                callback.onConfirmed(false);
                            }
                            dialog.cancel();
                        }
                    });
                }
                if (neutral != null) {
                    // The neutral button reports false like the negative one, so the callback
                    // cannot tell the two apart.
                    builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (callback != null) {
                                callback.onConfirmed(false);
                            }
                            dialog.cancel();
                        }
                    });
                }
                builder.show();
            }
        });
    }

    @Override
    public void showInputDialog(final String title, final String message, final InputCallback callback) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(title);
                builder.setMessage(message);
                final EditText text = new EditText(activity);
                builder.setView(text);
                // The callback is called here without a null check, so it must be non-null; Ok
                // reports cancelled=false with the typed text, which may be empty.
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String inputString = text.getText().toString();
                        // Inform the callback
                        callback.onInputResult(false, inputString);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel passes the literal text null, not a null reference, so only the
                        // cancelled flag marks a cancellation.
                        callback.onInputResult(true, "null");
                    }
                });
                builder.show();
            }
        });
        
    }

    @Override
    public void exitApp() {

        activity.closeActivity();
    }

    @Override
    public void changeScreen(Screen2 screen) {
        // OVER and HIGHSCORE share a case and call onGameScreen then onResultScreen; LOADING, MENU
        // and MODE_SELECTOR reach default and call onMenuScreen.
        switch(screen) {
            case GAME:
                activity.onGameScreen();
            	break;
            case HIGHSCORE:
            case OVER:
            	activity.onGameScreen();
            	activity.onResultScreen();
            	break;
            default:
            	activity.onMenuScreen();
            	
        }
    }

    @Override
    public void requestActivation() {
        // The receiving handler checks activation and may start the activation Activity; it does
        // not read the message code.
        activationHandler.sendEmptyMessage(0);
    }

    @Override
    public void requestExitPrompt() {
        exitHandler.sendEmptyMessage(1);

    }
}
