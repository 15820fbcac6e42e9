/*
 * Boots the game under Robolectric and follows its start-up path: the splash screen shows first,
 * hands over to the loading screen, and loading ends on the main menu once the assets and
 * secondary screens exist and menu music is playing.
 */
package com.brilevel.race.ski.multiplayer.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brilevel.race.ski.multiplayer.game.screens.LoadingScreen;
import com.brilevel.race.ski.multiplayer.game.screens.MainMenuScreen;
import com.brilevel.race.ski.multiplayer.game.screens.SplashScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void splashThenLoadingThenMainMenuWithItsMusic() {
    GdxDriver driver = GdxDriver.start();
    MainGame game = driver.game();
    assertTrue(game.getScreen() instanceof SplashScreen);
    // At 1.95 seconds the splash must still be up, so the hand-over to loading falls after that
    // point.
    driver.seconds(1.95f);
    assertTrue(game.getScreen() instanceof SplashScreen);
    driver.framesUntil(() -> game.getScreen() instanceof LoadingScreen, 10);

    // Asset loading gets a far larger frame budget than the splash hand-over above.
    driver.framesUntil(() -> game.getScreen() instanceof MainMenuScreen, 3000);
    assertTrue(LoadingScreen.assetsLoaded);
    assertNotNull(Assets.outfitReleaseAnimations[8]);
    assertNotNull(game.gameScreen);
    assertNotNull(game.highscoreScreen);
    assertNotNull(game.shopScreen);
    assertNotNull(game.settingsScreen);
    assertSame(game.menuScreen, game.getScreen());
    assertTrue(Assets.menuMusic.isPlaying());
    driver.frames(10);
  }
}
