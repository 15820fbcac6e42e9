/*
 * Declares the services game code needs from the host platform: dialogs that report through
 * callbacks, a connectivity check, exit and activation requests, and screen changes named by
 * Screen2.
 */
package com.brilevel.race.ski.multiplayer.game;

public interface PlatformInterface {
    
    public static enum Screen2 {
        LOADING, MENU, GAME, OVER, HIGHSCORE, MODE_SELECTOR
    }
    
    public static abstract interface InputCallback {
        /**
         * cancelled is true when the user dismissed the dialog, and input then carries no typed
         * text.
         */
        public void onInputResult(boolean cancelled, String input);
    }
    
    public static abstract interface ConfirmCallback {
        public void onConfirmed(boolean accepted);
    }
    
    public void showInputDialog(String title, String message, InputCallback callback);
    
    public void showConfirmDialog(
            String title, 
            String message, 
            String positive, 
            String negative, 
            String neutral,
            ConfirmCallback callback
        );
    
    public boolean isOnline();
    
    public void exitApp();
    
    public void requestExitPrompt();
    
    public void changeScreen(Screen2 screen);
    
    public void requestActivation();

}
