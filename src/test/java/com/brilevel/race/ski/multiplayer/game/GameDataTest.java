/*
 * Tests GameData's highscore list and coin floor, each after a fresh app start through GdxDriver
 * under Robolectric.
 */
package com.brilevel.race.ski.multiplayer.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
  @Test
  public void highscoresStayDescendingAndOnlyTheBestFifteenAreKept() {
    GdxDriver driver = GdxDriver.start();
    for (int score : new int[] {30, 50, 40, 40, 10}) GameData.addHighscore(score);
    // The list always holds 15 slots in descending order. Equal scores are both kept, and unused
    // slots stay 0.
    assertArrayEquals(new int[] {50, 40, 40, 30, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, GameData.highscores);

    // Adding 100 to 119 pushes out the earlier scores and leaves 119 down to 105.
    for (int score = 100; score < 120; score++) GameData.addHighscore(score);
    int[] best = new int[15];
    for (int i = 0; i < 15; i++) best[i] = 119 - i;
    assertArrayEquals(best, GameData.highscores);
    // 105 only equals the lowest kept score, so the list is unchanged. 106 replaces that 105,
    // which puts a 106 at both index 13 and index 14.
    GameData.addHighscore(105);
    assertArrayEquals(best, GameData.highscores);
    GameData.addHighscore(106);
    assertEquals(106, GameData.highscores[13]);
    assertEquals(106, GameData.highscores[14]);
    assertEquals(119, GameData.getBestScore());
    String saved = driver.activity.getSharedPreferences("neonFly", 0).getString("highscores", null);
    // The saved text is the list joined by commas, without brackets or spaces, such as
    // "119,118,...".
    assertEquals(Arrays.toString(GameData.highscores).replaceAll("[\\[\\] ]", ""), saved);
  }

  @Test
  public void coinsNeverGoBelowZero() {
    GdxDriver.start();
    GameData.setCoins(3);
    // 3 - 5 is stored as 0, not as -2.
    GameData.setCoins(GameData.getCoins() - 5);
    assertEquals(0, GameData.getCoins());
  }
}
