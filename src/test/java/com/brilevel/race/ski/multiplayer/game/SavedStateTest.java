/*
 * Fills the "neonFly" preferences as an earlier run of the app would, starts the game, and checks
 * that each key is read: coins, highscores, name, tutorial flag, music switch, unlocked characters
 * and the current character. It then plays a single-player run and checks the values written back:
 * coins after the entry fee and again after the run, the merged highscore list, and the name.
 */
package com.brilevel.race.ski.multiplayer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld.GameState;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {
  @Test
  public void whatTheLastRunSavedIsReadAtStartAndWrittenBack() {
    // what an earlier run of the app left in its preferences
    SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("neonFly", Context.MODE_PRIVATE);
    // highscores is a comma list of fifteen scores, best first; the "1" at index 1 of chars is
    // what makes character 1 unlocked.
    saved.edit().putInt("numCoins", 42).putString("highscores", "90,80,0,0,0,0,0,0,0,0,0,0,0,0,0")
        .putString("MY_NAME", "Ann").putBoolean("isTutorialComplete", true).putBoolean("musicEnabled", false)
        .putString("chars", "110000000").putInt("currentCharacter", 1).commit();

    GdxDriver driver = GdxDriver.startToMenu();
    MainGame game = driver.game();
    assertEquals(42, GameData.getCoins());
    assertFalse(Assets.menuMusic.isPlaying());
    assertTrue(GameData.isCharUnlocked(1));
    driver.tap(250, 50);
    // The highscore screen shows only the nonzero entries, each as rank, "Player" and score; the
    // stored name is not used there.
    assertEquals(List.of("1. ", "Player", "90", "2. ", "Player", "80"), HighscoreTest.shownScores(game));
    game.setScreen(game.menuScreen);

    // With the tutorial done, the run opens in READY; character 1 tints the rider with palette[1].
    // The start writes 42 - 5 = 37 coins at once.
    SinglePlayerRaceTest.runFromMenu(driver);
    assertSame(game.gameScreen, game.getScreen());
    GameWorld world = GdxDriver.field(game.gameScreen, "world");
    assertEquals(GameState.READY, world.state);
    Sprite rider = GdxDriver.field(GdxDriver.field(world, "player"), "sprite");
    assertEquals(Assets.palette[1], rider.getColor());
    assertEquals(37, saved.getInt("numCoins", -1));

    driver.seconds(3.1f);
    // A single tap with no hold lets the run end by itself, and within 60 s the game reaches the
    // highscore screen.
    driver.tap(400, 240);
    driver.framesUntil(() -> game.getScreen() == game.highscoreScreen, 60 * 60);
    // The stage reached joins 90 and 80, and the three sorted in descending order head the saved
    // list, with zeros after them.
    List<Integer> top = new ArrayList<>(List.of(90, 80, GameData.getStage()));
    top.sort(Collections.reverseOrder());
    assertEquals(top.get(0) + "," + top.get(1) + "," + top.get(2) + ",0,0,0,0,0,0,0,0,0,0,0,0",
        saved.getString("highscores", null));
    // The run pays five coins, so 37 + 5 is stored.
    assertEquals(37 + 5, saved.getInt("numCoins", -1));
    assertEquals("Ann", saved.getString("MY_NAME", null));
  }
}
