/*
 * Tests of single-player scoring, driven call by call instead of through frames. openRun starts a
 * run and places the rider at (20, 5) m; step sets the body's velocity and makes one Rider.update
 * call with an airborne flag. The tests cover the landing multiplier and its HUD label,
 * collectible pickup by type, using the spawner's private array and index, the ScoreTracker tally
 * that drains the counters into points, the flip sound in the SUPERNOVA state, and TextLabel
 * centring.
 */
package com.brilevel.race.ski.multiplayer.game;

import static org.junit.Assert.assertEquals;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.brilevel.race.ski.multiplayer.game.entity.Collectible;
import com.brilevel.race.ski.multiplayer.game.entity.Rider;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld.GameState;
import com.brilevel.race.ski.multiplayer.game.screens.ScoreTracker;
import com.brilevel.race.ski.multiplayer.game.ui.TextLabel;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoringTest {
  GdxDriver driver;
  GameWorld world;
  Rider rider;

  /** A single-player run, ready to start; the world is then driven call by call. */
  void openRun() {
    driver = SinglePlayerRaceTest.startRun();
    world = GdxDriver.field(driver.game().gameScreen, "world");
    rider = GdxDriver.field(world, "player");
    rider.body.setTransform(20, 5, 0);
  }

  /**
   * Makes one 1/60 s update at the given velocity in m/s; the tests below pair a falling step with
   * a rising one to make a landing.
   */
  void step(float vx, float vy, boolean airborne) {
    rider.body.setLinearVelocity(vx, vy);
    rider.update(1 / 60f, airborne);
  }

  /**
   * Reads the game screen's hud.scoreLabel.text by reflection.
   */
  String multiplierLabel() {
    return GdxDriver.field(GdxDriver.field(GdxDriver.field(driver.game().gameScreen, "hud"), "scoreLabel"), "text");
  }

  @Test
  public void fastLandingsRaiseTheMultiplierAndSlowLandingsOrFallsResetIt() {
    openRun();
    // Falling, then rising, on the ground at 30 m/s counts one perfect jump and doubles the
    // multiplier to x2.
    step(30, -1, false);
    step(30, 1, false);
    assertEquals(1, world.score.perfectJumps);
    assertEquals(2, world.score.multiplier);
    assertEquals("x2", multiplierLabel());

    // The same pair of steps at 5 m/s resets the multiplier to x1.
    step(5, -1, false);
    step(5, 1, false);
    assertEquals(1, world.score.multiplier);
    assertEquals("x1", multiplierLabel());

    step(30, -1, false);
    step(30, 1, false);
    // After another fast landing, an airborne step followed by a slow ground step at 2 m/s counts
    // one bad landing, and the multiplier is back at 1.
    step(2, 1, true);
    step(2, 1, false);
    assertEquals(1, world.score.badLandings);
    assertEquals(1, world.score.multiplier);
    assertEquals("x1", multiplierLabel());
  }

  @Test
  public void eachCollectibleTypeGivesItsPointsAndSpeed() throws Exception {
    openRun();
    // Each case puts a collectible of the tested type in slot 0 and resets index to 0, so that
    // checkCollection tests that collectible.
    Field slot = world.spawner.getClass().getDeclaredField("collectibles");
    Field index = world.spawner.getClass().getDeclaredField("index");
    slot.setAccessible(true);
    index.setAccessible(true);
    // Points and added x speed by type: types 0 and 1 give 20 points and no speed, types 2 to 6
    // give 5 points and 5 to 20 m/s, and type 7 gives 10 points and 30 m/s.
    int[] points = {20, 20, 5, 5, 5, 5, 5, 10};
    float[] speed = {0, 0, 5, 7, 10, 15, 20, 30};
    for (int type = 0; type < 8; type++) {
      Collectible collectible = new Collectible(world.terrain.getRidgePoint(0), type);
      ((Collectible[]) slot.get(world.spawner))[0] = collectible;
      index.setInt(world.spawner, 0);
      Rectangle bounds = collectible.bounds;
      // Centres the rider on the collectible's bounds, converted from pixels to metres by dividing
      // by 32, at 10 m/s; syncFromBody runs after each move, before the check.
      rider.body.setTransform((bounds.x + bounds.width / 2) / 32, (bounds.y + bounds.height / 2) / 32, 0);
      rider.body.setLinearVelocity(10, 0);
      rider.syncFromBody();
      int before = world.score.points;
      world.spawner.checkCollection(rider);
      assertEquals("type " + type, before + points[type], world.score.points);
      assertEquals("type " + type, 10 + speed[type], rider.body.getLinearVelocity().x, 1e-4);
      // A taken collectible advances the index to 1.
      assertEquals(1, index.getInt(world.spawner));
    }

    // the left edge of the drawn sprite collects too
    Collectible left = new Collectible(world.terrain.getRidgePoint(0), 0);
    ((Collectible[]) slot.get(world.spawner))[0] = left;
    index.setInt(world.spawner, 0);
    rider.body.setTransform((left.position.x + 1) / 32, (left.bounds.y + left.bounds.height / 2) / 32, 0);
    rider.syncFromBody();
    world.spawner.checkCollection(rider);
    assertEquals(1, index.getInt(world.spawner));

    // A collectible that lies 801 px behind the rider is passed over: the index still moves to 1,
    // and no points are added.
    index.setInt(world.spawner, 0);
    Collectible missed = ((Collectible[]) slot.get(world.spawner))[0];
    rider.body.setTransform((missed.position.x + 801) / 32, 5, 0);
    rider.syncFromBody();
    int before = world.score.points;
    world.spawner.checkCollection(rider);
    assertEquals(1, index.getInt(world.spawner));
    assertEquals(before, world.score.points);
  }

  @Test
  public void theTallyDrainsEachCounterIntoPointsInSteps() {
    openRun();
    // Sets the counters to 2 perfect jumps, 1 bad landing and a distance of 10505, with points at
    // 0; entering TELEPORTING starts the HUD's tally.
    world.score.perfectJumps = 2;
    world.score.badLandings = 1;
    world.score.blackoutDistance = 10505;
    world.score.points = 0;
    world.setState(GameState.TELEPORTING);
    ScoreTracker tally = GdxDriver.field(GdxDriver.field(driver.game().gameScreen, "hud"), "teleportView");

    List<Float> distances = new ArrayList<>();
    List<Integer> points = new ArrayList<>();
    // Runs up to 60 s of 1/60 s updates, until the tally sets worldLocked, and records points and
    // distance each time the points change.
    for (int i = 0; i < 60 * 60 && !GdxDriver.<Boolean>field(tally, "worldLocked"); i++) {
      tally.update(1 / 60f);
      if (points.isEmpty() || points.get(points.size() - 1) != world.score.points) {
        points.add(world.score.points);
        distances.add(world.score.blackoutDistance);
      }
    }
    // ten points a perfect jump, minus ten a bad landing, then the distance in falling steps
    assertEquals(List.of(0, 10, 20, 10, 510, 1010, 1210), points.subList(0, 7));
    // The distance drains in shrinking steps: 500, 500, then 200 near 10000; 200 then 100 near
    // 5000; 100 then 50 near 1000; 50 then 20 near 500; and the last 15 in one step. Each step
    // adds its amount to the points.
    assertEquals(List.of(10005f, 9505f, 9305f), distances.subList(4, 7));
    assertSteps(distances, 5105, 4905, 4805);
    assertSteps(distances, 1005, 905, 855);
    assertSteps(distances, 505, 455, 435);
    assertSteps(distances, 15, 0);
    // The final points are 20 - 10 for the landings, all 10505 of the distance and 5 more, and the
    // label then reads "World 2".
    assertEquals(10 + 10505 + 5, world.score.points);
    assertEquals("World 2", GdxDriver.field(GdxDriver.field(tally, "worldLabel"), "text"));
  }

  @Test
  public void aSupernovaWhileHoldingLoopsItsSoundOnceAndTheTeleportStopsIt() {
    openRun();
    List<String> flipCalls = new ArrayList<>();
    // The Proxy Sound records the name of each method called on Assets.flipSound and returns 1 for
    // long-returning calls such as play, so callers get an id back.
    Assets.flipSound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
        (proxy, m, args) -> {
          flipCalls.add(m.getName());
          return m.getReturnType() == long.class ? 1L : null;
        });
    world.startHold();
    // At y 1100/32 m, two airborne steps while holding put the rider in SUPERNOVA; play and
    // setLooping are each called once across both steps.
    rider.body.setTransform(20, 1100 / 32f, 0);
    step(10, 0, true);
    step(10, 0, true);
    assertEquals(Rider.State.SUPERNOVA, rider.state);
    assertEquals(List.of("play", "setLooping"), flipCalls);

    // Starting a teleport switches the rider to TELEPORTING_UP and stops the sound.
    rider.startTeleport(rider.getPosition().x - 1);
    assertEquals(Rider.State.TELEPORTING_UP, rider.state);
    assertEquals(List.of("play", "setLooping", "stop"), flipCalls);
  }

  @Test
  public void aLabelStaysCentredWhenItsTextChangesAndWhenItsPositionIsTweened() {
    GdxDriver.startToMenu();
    TextLabel label = new TextLabel(Assets.smallFont, "x1");
    label.setText("Perfect Jumps: 12");
    label.setPosition(400, 240);
    // The expected left edge lies half the GlyphLayout width to the left of x 400.
    float left = 400 - new GlyphLayout(Assets.smallFont, "Perfect Jumps: 12").width / 2;
    assertEquals(left, label.getX(), 1e-3);

    TweenManager manager = new TweenManager();
    // Tween type 1 moves the label's position; halfway through the tween, the left edge is still
    // where centring puts it.
    Tween.to(label, 1, 1f).target(400, 240).start(manager);
    manager.update(0.5f);
    assertEquals(left, label.getX(), 1e-3);
  }

  /**
   * Looks up run[0] in values and requires the entries after it to match the rest of run exactly.
   * If run[0] is absent, indexOf returns -1 and get throws.
   */
  static void assertSteps(List<Float> values, float... run) {
    int at = values.indexOf(run[0]);
    for (int i = 0; i < run.length; i++) assertEquals(run[i], values.get(at + i), 0);
  }
}
