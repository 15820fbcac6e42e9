/*
 * Drives the shop from the main menu by screen taps: an outfit is bought with just enough coins
 * and then equipped, and a second purchase is refused for lack of coins. The saved preferences and
 * the rider's colour in the next race must both reflect the equipped outfit.
 */
package com.brilevel.race.ski.multiplayer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.brilevel.race.ski.multiplayer.game.screens.ShopScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
  @Test
  public void buyThenEquipAnOutfitAndTheNextRunWearsIt() {
    GdxDriver driver = GdxDriver.startToMenu();
    MainGame game = driver.game();
    // Starting with the price plus 30 leaves exactly 30 coins after one purchase, which the later
    // checks rely on.
    GameData.setCoins(ShopScreen.OUTFIT_PRICE + 30);
    driver.tap(740, 30);
    driver.seconds(1.1f);
    assertSame(game.shopScreen, game.getScreen());

    driver.tap(600, 235);
    driver.tap(600, 235);
    assertFalse(GameData.isCharUnlocked(2));
    // The same button first buys the selected locked outfit, then on a second tap equips it.
    driver.tap(400, 60);
    assertTrue(GameData.isCharUnlocked(2));
    assertEquals(30, GameData.getCoins());
    assertEquals(0, GameData.getCurrentCharacter());
    driver.tap(400, 60);
    assertEquals(2, GameData.getCurrentCharacter());

    driver.tap(600, 235);
    // With only 30 coins left, this purchase is refused and the balance stays unchanged.
    driver.tap(400, 60);
    assertFalse(GameData.isCharUnlocked(3));
    assertEquals(30, GameData.getCoins());

    SharedPreferences saved = driver.activity.getSharedPreferences("neonFly", 0);
    // Only positions 0 and 2 are set: the starting outfit and the one just bought.
    assertEquals("101000000", saved.getString("chars", null));
    assertEquals(2, saved.getInt("currentCharacter", -1));
    assertEquals(30, saved.getInt("numCoins", -1));

    driver.tap(50, 40);
    assertSame(game.menuScreen, game.getScreen());
    GameData.setTutorialComplete(true);
    GameData.setPlayerName("Ann");
    SinglePlayerRaceTest.runFromMenu(driver);
    Sprite rider = GdxDriver.field(GdxDriver.field(GdxDriver.field(game.gameScreen, "world"), "player"), "sprite");
    assertEquals(Assets.palette[2], rider.getColor());
  }
}
