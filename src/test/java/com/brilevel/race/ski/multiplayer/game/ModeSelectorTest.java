/*
 * Tests of the mode selector. Before either mode starts, the player must have a name, given
 * through an AlertDialog; multiplayer also needs an active network. Each pick that goes through
 * costs five coins and sets BaseMultiplayer's mode. openModeSelector reaches the selector from the
 * menu, and answerName fills and answers the name dialog, then runs one frame so the game sees the
 * answer.
 */
package com.brilevel.race.ski.multiplayer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.EditText;
import com.brilevel.race.ski.multiplayer.game.mode.BaseMultiplayer;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld;
import com.brilevel.race.ski.multiplayer.game.screens.LobbyScreen;
import com.brilevel.race.ski.multiplayer.game.screens.ModeSelectorScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ModeSelectorTest {
  /**
   * Tap positions of the two mode buttons, in the coordinates that GdxDriver.tap takes.
   */
  static final float SINGLE_X = 400, SINGLE_Y = 320, MULTI_X = 400, MULTI_Y = 150;

  /**
   * The 1.1 s covers the menu transition, which MenuTest times at between 0.9 and 1.1 s.
   */
  static GdxDriver openModeSelector() {
    GdxDriver driver = GdxDriver.startToMenu();
    driver.tap(400, 240);
    driver.seconds(1.1f);
    assertTrue(driver.game().getScreen() instanceof ModeSelectorScreen);
    return driver;
  }

  /**
   * The latest dialog must be titled "Name"; button is an AlertDialog.BUTTON_* constant, and the
   * single 1/60 s frame afterwards lets the game act on the answer.
   */
  static void answerName(GdxDriver driver, String name, int button) {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Name", shadowOf(dialog).getTitle());
    ((EditText) shadowOf(dialog).getView()).setText(name);
    dialog.getButton(button).performClick();
    driver.frame(1 / 60f);
  }

  @Test
  public void nameIsAskedUntilGivenThenSinglePlayerCostsFiveCoins() {
    GdxDriver driver = openModeSelector();
    MainGame game = driver.game();
    int coins = GameData.getCoins();

    driver.tap(SINGLE_X, SINGLE_Y);
    // An empty name confirmed with the positive button leaves the name at "you", and so does "Bo"
    // answered with the negative button; in both cases the selector stays and no coins are taken.
    answerName(driver, "", AlertDialog.BUTTON_POSITIVE);
    assertEquals("you", GameData.getPlayerName());
    driver.tap(SINGLE_X, SINGLE_Y);
    answerName(driver, "Bo", AlertDialog.BUTTON_NEGATIVE);
    assertEquals("you", GameData.getPlayerName());
    assertTrue(game.getScreen() instanceof ModeSelectorScreen);
    assertEquals(coins, GameData.getCoins());

    // Only a non-empty confirmed name is stored. Answering the dialog does not start the run: a
    // second tap does, moving to gameScreen for five coins, with mode 1, multiplayer off and the
    // first opponent inactive.
    driver.tap(SINGLE_X, SINGLE_Y);
    answerName(driver, "Ann", AlertDialog.BUTTON_POSITIVE);
    assertEquals("Ann", GameData.getPlayerName());
    driver.tap(SINGLE_X, SINGLE_Y);
    assertSame(game.gameScreen, game.getScreen());
    assertEquals(coins - 5, GameData.getCoins());
    assertEquals(1, BaseMultiplayer.getMode());
    // GdxDriver.field reads a private field by its name; here it reads the game screen's world.
    GameWorld world = GdxDriver.field(game.gameScreen, "world");
    assertFalse(world.multiplayer);
    assertFalse(world.opponentActive[0]);
  }

  @Test
  public void multiplayerNeedsTheNetworkAndCostsFiveCoins() {
    GdxDriver driver = openModeSelector();
    MainGame game = driver.game();
    // The name is set directly, so no name dialog appears and the first tap goes straight to the
    // network check.
    GameData.setPlayerName("Ann");
    int coins = GameData.getCoins();
    ConnectivityManager network = (ConnectivityManager) driver.activity.getSystemService(Context.CONNECTIVITY_SERVICE);

    // The active NetworkInfo is kept so the online case can restore it.
    NetworkInfo online = network.getActiveNetworkInfo();
    // With no active network, the multiplayer tap shows "Internet Error!!!"; its neutral button
    // leaves the selector current and the coins unchanged.
    shadowOf(network).setActiveNetworkInfo(null);
    driver.tap(MULTI_X, MULTI_Y);
    AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Internet Error!!!", shadowOf(error).getTitle());
    error.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
    assertTrue(game.getScreen() instanceof ModeSelectorScreen);
    assertEquals(coins, GameData.getCoins());

    shadowOf(network).setActiveNetworkInfo(online);
    // Online, the same tap opens the lobby for five coins and sets mode 2.
    driver.tap(MULTI_X, MULTI_Y);
    assertTrue(game.getScreen() instanceof LobbyScreen);
    assertEquals(coins - 5, GameData.getCoins());
    assertEquals(2, BaseMultiplayer.getMode());

    // Back steps one screen at a time: from the lobby to the selector, then to the menu.
    driver.key(KeyEvent.KEYCODE_BACK);
    assertTrue(game.getScreen() instanceof ModeSelectorScreen);
    driver.key(KeyEvent.KEYCODE_BACK);
    assertSame(game.menuScreen, game.getScreen());
  }
}
