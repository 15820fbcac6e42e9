/*
 * Tests of ResultScreen. The screen turns per-racer finish values into ranks, where tied racers
 * share a place and the next place is skipped, and its constructor pays coins by the rider's
 * place. Once shown, it reveals the podium one rank at a time and leads to the menu or, only when
 * online, to a new lobby. The first test wins a real race; the other tests build ResultScreen
 * directly from a finish array.
 */
package com.brilevel.race.ski.multiplayer.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld;
import com.brilevel.race.ski.multiplayer.game.screens.LobbyScreen;
import com.brilevel.race.ski.multiplayer.game.screens.ResultScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
  @Test
  public void aWonRaceRevealsThePodiumPlaceByPlaceAndPays() {
    GdxDriver driver = LobbyTest.openLobby();
    MainGame game = driver.game();
    driver.framesUntil(() -> game.getScreen() == game.gameScreen, 60 * 11);
    int coins = GameData.getCoins();
    driver.seconds(3.1f);
    // A tap followed by a held touch keeps the rider racing; the loop allows up to 200 s of frames
    // for the result screen to appear.
    driver.tap(400, 240);
    driver.down(400, 240);
    driver.framesUntil(() -> game.getScreen() instanceof ResultScreen, 60 * 200);
    driver.up(400, 240);
    ResultScreen result = (ResultScreen) game.getScreen();
    GameWorld world = GdxDriver.field(game.gameScreen, "world");
    assertEquals(1, (int) world.finishOrder[0]);
    // Winning adds 15 coins to the count taken before the countdown, the first-place amount in the
    // pay table of the last test.
    assertEquals(coins + 10 + 5, GameData.getCoins());

    // visibleRanks starts at 1 and is still 1 after one second; from then on it rises by one every
    // 2 s, up to 4.
    assertEquals(1, (int) GdxDriver.field(result, "visibleRanks"));
    driver.seconds(1);
    for (int shown = 1; shown <= 4; shown++) {
      assertEquals(shown, (int) GdxDriver.field(result, "visibleRanks"));
      driver.seconds(2);
    }
    Sprite[] podium = GdxDriver.field(result, "sprites");
    // Once all four ranks are shown, the first podium sprite's alpha keeps changing from frame to
    // frame.
    float alpha = podium[0].getColor().a;
    driver.frames(10);
    assertNotEquals(alpha, podium[0].getColor().a, 0.01f);
    // slot 1 is opponent 0, in the outfit (image and tint) it raced in
    int outfit = LobbyScreen.spriteIndices[0];
    assertEquals(Assets.outfitRegions[outfit].getU(), podium[1].getU(), 0);
    assertEquals(Assets.outfitRegions[outfit].getV(), podium[1].getV(), 0);
    // Outfits below index 4 are tinted from Assets.palette; higher ones keep a white tint.
    assertEquals(outfit < 4 ? Assets.palette[outfit] : Color.WHITE, podium[1].getColor());

    // The top-left tap at (100, 50) returns to the menu.
    driver.tap(100, 50);
    assertSame(game.menuScreen, game.getScreen());
  }

  @Test
  public void theRightCornerOpensANewLobbyOnlyOnline() {
    GdxDriver driver = GdxDriver.startToMenu();
    MainGame game = driver.game();
    GameData.setPlayerName("Ann");
    ResultScreen result = new ResultScreen(game, game.batch, new Integer[] {2, 1, 4, 3});
    game.setScreen(result);
    ConnectivityManager network = (ConnectivityManager) driver.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    android.net.NetworkInfo online = network.getActiveNetworkInfo();
    // Offline, the top-right tap at (700, 50) shows "Internet Error!!!" and the result screen
    // stays.
    shadowOf(network).setActiveNetworkInfo(null);
    driver.tap(700, 50);
    assertEquals("Internet Error!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    assertSame(result, game.getScreen());

    shadowOf(network).setActiveNetworkInfo(online);
    driver.tap(700, 50);
    assertTrue(game.getScreen() instanceof LobbyScreen);
    // Back from the result screen also goes to the menu.
    game.setScreen(result);
    driver.key(KeyEvent.KEYCODE_BACK);
    assertSame(game.menuScreen, game.getScreen());
  }

  @Test
  public void placesFollowTheFinishValuesTiesShareAPlaceAndPayByTheTable() {
    GdxDriver driver = GdxDriver.startToMenu();
    MainGame game = driver.game();
    Integer[][] finish = {{3, 1, 4, 2}, {2, 2, 1, 3}, {4, 3, 2, 1}};
    // Example: finish values 2, 2, 1, 3 give places 2, 2, 1, 4; the two racers tied at 2 share
    // that place, and the racer after them takes 4, not 3.
    int[][] places = {{3, 1, 4, 2}, {2, 2, 1, 4}, {4, 3, 2, 1}};
    for (int i = 0; i < finish.length; i++) {
      assertArrayEquals(places[i], GdxDriver.field(new ResultScreen(game, game.batch, finish[i]), "ranks"));
    }
    // The rider's place is the first value of the array, and constructing the screen pays at once:
    // 15, 12, 8 or 0 coins for places 1 to 4.
    int[] pay = {15, 12, 8, 0};
    for (int place = 1; place <= 4; place++) {
      int coins = GameData.getCoins();
      new ResultScreen(game, game.batch, new Integer[] {place, 1, 2, 3});
      assertEquals(coins + pay[place - 1], GameData.getCoins());
    }
  }
}
