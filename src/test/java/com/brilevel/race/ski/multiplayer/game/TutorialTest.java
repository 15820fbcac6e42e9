/*
 * Starts a first race for a player who has not finished the tutorial and plays it through by
 * following its hints. A tap in the wrong spot does not leave the intro, and holding the screen
 * while the release hint shows keeps the rider still. Once finished, the tutorial flag is saved
 * and the run continues without the tutorial.
 */
package com.brilevel.race.ski.multiplayer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.brilevel.race.ski.multiplayer.game.entity.Rider;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld.GameState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
  @Test
  public void aNewPlayerRunsTheTutorialByItsHintsAndItIsSaved() {
    GdxDriver driver = GdxDriver.startToMenu();
    GameData.setPlayerName("Ann");
    assertFalse(GameData.isTutorialComplete());
    SinglePlayerRaceTest.runFromMenu(driver);
    GameWorld world = GdxDriver.field(driver.game().gameScreen, "world");
    Rider rider = GdxDriver.field(world, "player");
    assertEquals(GameState.TUTORIAL, world.state);
    driver.seconds(2);
    // A tap at the centre does not dismiss the intro; the tap lower on the screen does.
    driver.tap(400, 240);
    assertEquals(GameState.TUTORIAL, world.state);

    driver.tap(150, 400);
    assertEquals(GameState.RUNNING, world.state);
    assertTrue(GameWorld.tutorialActive);
    float blackout = world.backdrop.offsetX;

    // "Release" is shown: holding the screen keeps the world still
    assertFalse(GdxDriver.<Boolean>field(world, "holdJump"));
    driver.down(400, 240);
    Vector2 held = new Vector2(rider.body.getPosition());
    driver.seconds(1);
    assertEquals(held, rider.body.getPosition());
    driver.up(400, 240);

    boolean touched = false;
    // Runs up to 7200 frames of 1/60 s, two minutes of game time, pressing whenever holdJump asks
    // for a hold and releasing when it clears, so the touch always follows the hint.
    for (int i = 0; i < 60 * 120 && world.state == GameState.RUNNING; i++) {
      boolean hint = GdxDriver.<Boolean>field(world, "holdJump");
      if (hint != touched) {
        if (hint) driver.down(400, 240);
        else driver.up(400, 240);
        touched = hint;
      }
      driver.frame(1 / 60f);
    }
    if (touched) driver.up(400, 240);
    assertEquals(GameState.TUTORIAL_COMPLETE, world.state);
    assertTrue(rider.body.getPosition().x > 600);
    // The backdrop offset must not move during the whole tutorial.
    assertEquals(blackout, world.backdrop.offsetX, 0);
    assertTrue(GameData.isTutorialComplete());
    assertTrue(driver.activity.getSharedPreferences("neonFly", 0).getBoolean("isTutorialComplete", false));

    driver.tap(570, 120);
    assertEquals(GameState.RUNNING, world.state);
    assertFalse(GameWorld.tutorialActive);
  }
}
