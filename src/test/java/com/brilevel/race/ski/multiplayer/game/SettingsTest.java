/*
 * Checks the settings screen's music and sound-effect switches. Music stops and starts with its
 * switch and stays off back on the menu, the effects flag flips with each tap, and the music state
 * last chosen is saved in the "neonFly" preferences.
 */
package com.brilevel.race.ski.multiplayer.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  @Test
  public void musicAndEffectsSwitchesAreObeyedAndSaved() {
    GdxDriver driver = GdxDriver.startToMenu();
    MainGame game = driver.game();
    assertTrue(Assets.menuMusic.isPlaying());
    driver.tap(50, 30);
    driver.seconds(1.1f);
    assertSame(game.settingsScreen, game.getScreen());

    // (350, 290) is the music switch and (350, 190) the effects switch; each tap flips its flag.
    driver.tap(350, 290);
    assertFalse(GameData.musicEnabled);
    assertFalse(Assets.menuMusic.isPlaying());
    driver.tap(350, 190);
    assertFalse(GameData.sfxEnabled);
    driver.tap(350, 190);
    assertTrue(GameData.sfxEnabled);
    // The bottom-right tap at (760, 440) returns to the menu, as Back does.
    driver.tap(760, 440);
    assertSame(game.menuScreen, game.getScreen());
    assertFalse(Assets.menuMusic.isPlaying());

    driver.tap(50, 30);
    driver.seconds(1.1f);
    driver.tap(350, 290);
    assertTrue(Assets.menuMusic.isPlaying());
    driver.tap(350, 290);
    driver.key(KeyEvent.KEYCODE_BACK);
    assertSame(game.menuScreen, game.getScreen());

    // Music was switched on and then off again, so the saved value is false.
    assertFalse(driver.activity.getSharedPreferences("neonFly", 0).getBoolean("musicEnabled", true));
  }
}
