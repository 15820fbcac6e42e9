/*
 * Tests for the highscore screen, driven as a player would through GdxDriver taps, keys and
 * frames. One test checks the empty list, a finished run that is listed and rewarded, and the home
 * and retry corners. Another checks that the screen survives a pause and resume after the screens
 * are rebuilt without a startup config. A third walks the bonus-coin thresholds by setting the
 * stage and showing the screen directly.
 */
package com.brilevel.race.ski.multiplayer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld.GameState;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighscoreTest {
  /**
   * Reads the private scoreTable out of the screen's stage and returns each label's text in table
   * order.
   */
  static List<String> shownScores(MainGame game) {
    Table table = GdxDriver.field(GdxDriver.field(game.highscoreScreen, "stage"), "scoreTable");
    List<String> texts = new ArrayList<>();
    for (Actor actor : table.getChildren()) texts.add(((Label) actor).getText().toString());
    return texts;
  }

  @Test
  public void aFinishedRunIsListedWithItsBonusThenHomeAndRetry() {
    GdxDriver driver = GdxDriver.startToMenu();
    MainGame game = driver.game();
    // Tapping (250, 50) on the menu opens the scores. With none stored, the table holds only a
    // message and the screen is not in new-score mode.
    driver.tap(250, 50);
    assertSame(game.highscoreScreen, game.getScreen());
    assertEquals(List.of("No score uptil now."), shownScores(game));
    assertFalse(GdxDriver.<Boolean>field(game.highscoreScreen, "showingScore"));
    driver.key(KeyEvent.KEYCODE_BACK);

    GameData.setTutorialComplete(true);
    GameData.setPlayerName("Ann");
    // Once the race has been reached, the wait of 3.1 s and the centre tap start the run.
    SinglePlayerRaceTest.runFromMenu(driver);
    int coins = GameData.getCoins();
    driver.seconds(3.1f);
    driver.tap(400, 240);
    GameWorld world = GdxDriver.field(game.gameScreen, "world");
    Positioned rider = GdxDriver.field(world, "player");
    driver.framesUntil(() -> world.state == GameState.GAME_OVER, 60 * 60);
    // The run ended with the rider more than 420 units behind the backdrop's offset.
    assertTrue(rider.getPosition().x - world.backdrop.offsetX < -420);
    int score = (int) world.score.distance;
    assertTrue(score > 0);
    driver.framesUntil(() -> game.getScreen() == game.highscoreScreen, 60 * 3);
    assertEquals(score, GameData.highscores[0]);
    assertTrue(GdxDriver.<Boolean>field(game.highscoreScreen, "showingScore"));
    assertEquals(coins + 5, GameData.getCoins());
    // The new row holds the rank, the text "Player" and the score, not the name set above.
    assertEquals(List.of("1. ", "Player", String.valueOf(score)), shownScores(game));

    driver.tap(400, 240);
    assertFalse(GdxDriver.<Boolean>field(game.highscoreScreen, "showingScore"));
    // A centre tap leaves new-score mode and resets the stage to 0.
    assertEquals(0, GameData.getStage());
    // The bottom-left corner (40, 40) leads home, and the bottom-right (760, 40) goes straight to
    // a game in READY.
    driver.tap(40, 40);
    assertSame(game.menuScreen, game.getScreen());

    driver.tap(250, 50);
    assertFalse(GdxDriver.<Boolean>field(game.highscoreScreen, "showingScore"));
    driver.tap(760, 40);
    assertSame(game.gameScreen, game.getScreen());
    assertEquals(GameState.READY, world.state);
  }

  @Test
  public void withoutPlatformServicesTheScoresResume() {
    GdxDriver driver = GdxDriver.startToMenu();
    MainGame game = driver.game();
    game.startupConfig = null;
    game.initScreens();
    game.setScreen(game.highscoreScreen);
    // AndroidGraphics' pause blocks until a frame answers it, so the pause runs inside
    // driver.lifecycle.
    driver.lifecycle(() -> driver.controller.pause());
    driver.controller.resume();
    driver.frame(1 / 60f);
    assertSame(game.highscoreScreen, game.getScreen());
  }

  @Test
  public void bonusCoinsFollowTheScoreThresholds() {
    GdxDriver driver = GdxDriver.startToMenu();
    MainGame game = driver.game();
    // Pairs of stage and expected bonus. Each visit adds the bonus plus 5, so 1001 gives 7 + 5 =
    // 12 coins.
    int[][] scoreAndBonus = {{500, 0}, {501, 5}, {1000, 5}, {1001, 7}, {2001, 10}, {3001, 15}, {4000, 15},
        {4001, 20}, {5001, 25}};
    for (int[] expected : scoreAndBonus) {
      GameData.setStage(expected[0]);
      int coins = GameData.getCoins();
      game.setScreen(game.highscoreScreen);
      assertEquals("score " + expected[0], coins + expected[1] + 5, GameData.getCoins());
      // Going to the menu in between makes the next setScreen show the highscore screen again.
      game.setScreen(game.menuScreen);
    }
  }
}
