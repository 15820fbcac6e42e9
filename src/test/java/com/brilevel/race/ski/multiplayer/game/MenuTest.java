/*
 * Robolectric tests that drive the game from its menu with GdxDriver taps, key presses and
 * simulated seconds, then check which screen MainGame shows. The first test walks through each
 * menu button and back again, then the help area's dialog, and finally closes the activity through
 * pause, stop and destroy. The second test clears startupConfig and checks that the help area then
 * opens nothing.
 */
package com.brilevel.race.ski.multiplayer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import com.brilevel.race.ski.multiplayer.game.screens.ModeSelectorScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
  @Test
  public void menuButtonsOpenTheirScreens() {
    GdxDriver driver = GdxDriver.startToMenu();
    MainGame game = driver.game();

    // The centre tap opens the mode selector only after a transition: at 0.9 s the menu is still
    // current, and 0.2 s later (1.1 s in all) the selector has taken over.
    driver.tap(400, 240);
    driver.seconds(0.9f);
    assertSame(game.menuScreen, game.getScreen());
    driver.seconds(0.2f);
    assertTrue(game.getScreen() instanceof ModeSelectorScreen);
    driver.key(KeyEvent.KEYCODE_BACK);
    assertSame(game.menuScreen, game.getScreen());

    driver.tap(50, 30);
    driver.seconds(1.1f);
    assertSame(game.settingsScreen, game.getScreen());
    driver.key(KeyEvent.KEYCODE_BACK);

    driver.tap(740, 30);
    driver.seconds(1.1f);
    assertSame(game.shopScreen, game.getScreen());
    driver.key(KeyEvent.KEYCODE_BACK);

    // The highscore button switches at once, with no seconds() in between.
    driver.tap(250, 50);
    assertSame(game.highscoreScreen, game.getScreen());
    driver.key(KeyEvent.KEYCODE_BACK);
    assertSame(game.menuScreen, game.getScreen());

    driver.tap(60, 460);
    AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Race Against Time", org.robolectric.Shadows.shadowOf(about).getTitle());
    about.dismiss();

    // Back on the menu finishes the activity; pause runs inside driver.lifecycle, before stop and
    // destroy.
    driver.key(KeyEvent.KEYCODE_BACK);
    assertTrue(driver.activity.isFinishing());
    driver.lifecycle(() -> driver.controller.pause());
    driver.controller.stop().destroy();
    assertTrue(driver.activity.isDestroyed());
  }

  @Test
  public void withoutPlatformServicesTheHelpAreaDoesNothing() {
    GdxDriver driver = GdxDriver.startToMenu();
    MainGame game = driver.game();
    // With startupConfig null, the help-area tap neither changes the screen nor shows any dialog.
    game.startupConfig = null;
    driver.tap(60, 460);
    assertSame(game.menuScreen, game.getScreen());
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }
}
