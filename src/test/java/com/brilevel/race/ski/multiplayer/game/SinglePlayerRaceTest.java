/*
 * Tests of a single-player run started from the menu. runFromMenu and startRun take a named player
 * who has done the tutorial to the countdown; SavedStateTest and ScoringTest call them as well.
 * The first test holds the touch across a whole world, checks the HUD progress bar, and follows
 * the teleport into level 2 with its counters reset. The second test works through the pause menu.
 */
package com.brilevel.race.ski.multiplayer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.brilevel.race.ski.multiplayer.game.entity.Rider;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld.GameState;
import com.brilevel.race.ski.multiplayer.game.ui.SpritePairTransition;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerRaceTest {
  GdxDriver driver;
  GameWorld world;
  Rider rider;

  /** From the menu: play, then single player. */
  static void runFromMenu(GdxDriver driver) {
    // The play button, 1.1 s for the menu transition, then the single-player button, which starts
    // the run and takes its coins.
    driver.tap(400, 240);
    driver.seconds(1.1f);
    driver.tap(400, 320);
  }

  /** A player who has a name and has done the tutorial starts a run: its countdown has begun. */
  static GdxDriver startRun() {
    GdxDriver driver = GdxDriver.startToMenu();
    // A set name means the single-player tap brings up no name dialog.
    GameData.setTutorialComplete(true);
    GameData.setPlayerName("Ann");
    runFromMenu(driver);
    return driver;
  }

  void openRun() {
    driver = startRun();
    world = GdxDriver.field(driver.game().gameScreen, "world");
    rider = GdxDriver.field(world, "player");
  }

  @Test
  public void holdingRacesOverTheSlopeToTheNextWorld() {
    openRun();
    // The countdown ends between 2.9 and 3.1 s.
    driver.seconds(2.9f);
    assertEquals(GameState.READY, world.state);
    driver.seconds(0.2f);
    assertEquals(GameState.RUNNING, world.state);

    // A tap followed by a held touch takes the rider past 10 m/s and more than 500 position units
    // ahead within 3 s.
    driver.tap(400, 240);
    driver.down(400, 240);
    float startX = rider.getPosition().x;
    driver.seconds(3);
    assertTrue(rider.body.getLinearVelocity().x > 10);
    assertTrue(rider.getPosition().x > startX + 500);
    // the progress bar: the rider's marker and the light left ahead of the blackout
    Object bar = GdxDriver.field(GdxDriver.field(driver.game().gameScreen, "hud"), "trackView");
    float length = world.terrain.getFinishX();
    driver.frame(1 / 60f);
    // The marker sits at the rider's share of the course times 400, the length of the bar;
    // progress is the backdrop's offsetX as a share of the course.
    assertEquals(rider.getPosition().x / length * 400, (float) GdxDriver.field(bar, "markerOffset"), 1);
    assertEquals(world.backdrop.offsetX / length, (float) GdxDriver.field(bar, "progress"), 1e-3);

    int bestMultiplier = 1;
    // Runs frame by frame while the race is RUNNING, tracking the best multiplier, and fails if
    // elapsedTime reaches 200.
    while (world.state == GameState.RUNNING) {
      driver.frame(1 / 60f);
      bestMultiplier = Math.max(bestMultiplier, world.score.multiplier);
      assertTrue("a minute of game time at most", world.elapsedTime < 200);
    }
    assertEquals(GameState.TELEPORTING, world.state);
    assertTrue(bestMultiplier > 1);
    assertTrue("a collectible was taken", world.score.points > 0);
    int jumps = world.score.perfectJumps;
    int points = world.score.points;
    float finish = world.terrain.getFinishX();
    assertTrue(jumps > 0);

    // Releasing the touch lets the teleport finish. Within 30 s the world is RUNNING at level 2,
    // with jumps and distance reset, at least 10 points per jump added, the backdrop at the old
    // finish and a longer course.
    driver.up(400, 240);
    driver.framesUntil(() -> world.level == 2, 60 * 30);
    assertEquals(GameState.RUNNING, world.state);
    assertEquals(0, world.score.perfectJumps);
    assertEquals(0, world.score.blackoutDistance, 0);
    assertTrue(world.score.points >= points + 10 * jumps);
    assertEquals(finish, world.backdrop.offsetX, 0);
    assertTrue(world.terrain.getFinishX() > finish);
    // the backdrop's four panels still stand side by side after their turns
    float[] panels = new float[4];
    for (int i = 0; i < 4; i++) {
      panels[i] = GdxDriver.<SpritePairTransition>field(world.backdrop, "layer" + "ABCD".charAt(i)).getPosX();
    }
    Arrays.sort(panels);
    // Once sorted, neighbouring panel x positions differ by exactly 800.
    for (int i = 1; i < 4; i++) assertEquals(800, panels[i] - panels[i - 1], 0);
  }

  @Test
  public void pauseMenuResumesRestartsAndLeaves() {
    openRun();
    driver.seconds(3.1f);
    // (770, 440) pauses the run. In the pause menu, (400, 330) resumes after 0.9 to 1.1 s, (400,
    // 240) restarts into READY and (400, 150) leaves for the menu; Back also pauses.
    driver.tap(770, 440);
    assertEquals(GameState.PAUSED, world.state);
    driver.tap(400, 330);
    driver.seconds(0.9f);
    assertEquals(GameState.PAUSED, world.state);
    driver.seconds(0.2f);
    assertEquals(GameState.RUNNING, world.state);

    driver.key(KeyEvent.KEYCODE_BACK);
    assertEquals(GameState.PAUSED, world.state);
    driver.tap(400, 240);
    driver.seconds(1.1f);
    assertEquals(GameState.READY, world.state);

    driver.seconds(3.1f);
    driver.key(KeyEvent.KEYCODE_BACK);
    driver.tap(400, 150);
    driver.seconds(1.1f);
    assertSame(driver.game().menuScreen, driver.game().getScreen());
  }
}
