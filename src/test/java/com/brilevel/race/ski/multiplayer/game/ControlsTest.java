/*
 * Unit tests for the hold timer, the camera controller and the timed button, run under
 * Robolectric. The timer test drives HoldTimer directly with fixed steps. The camera and button
 * tests first start the app through GdxDriver, and the button test goes on to the menu so that
 * Assets is loaded.
 */
package com.brilevel.race.ski.multiplayer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.brilevel.race.ski.multiplayer.game.ui.SpriteButton;
import com.brilevel.race.ski.multiplayer.game.ui.TimedButton;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
  @Test
  public void holdTimerCountsDoubleTimeAndKeepsTheBestHold() {
    HoldTimer timer = new HoldTimer();
    // After the first held step of 0.5 s, currentTime is still 0 but totalTime is already 1, twice
    // the step.
    timer.update(true, 0.5f);
    assertEquals(0, timer.currentTime, 0);
    assertEquals(1, timer.totalTime, 1e-6);
    timer.update(true, 0.5f);
    timer.update(true, 0.5f);
    assertEquals(2, timer.currentTime, 1e-6);
    // Releasing ends the hold: bestTime takes the 2 reached so far, and currentTime drops back to
    // 0.
    timer.update(false, 0.5f);
    assertEquals(2, timer.bestTime, 1e-6);
    assertEquals(0, timer.currentTime, 0);
    timer.update(true, 0.5f);
    timer.update(true, 0.5f);
    timer.update(false, 0.5f);
    // A shorter later hold leaves bestTime at 2, while totalTime keeps growing, to 5.
    assertEquals(2, timer.bestTime, 1e-6);
    assertEquals(5, timer.totalTime, 1e-6);
  }

  @Test
  public void cameraFollowsWithinItsLimits() {
    GdxDriver.start();
    Vector3 target = new Vector3(1000, 100, 0);
    CameraController controller = new CameraController(() -> target, 320, 640);
    OrthographicCamera camera = new OrthographicCamera(800, 480);
    controller.update(camera);
    assertEquals(1000, camera.position.x, 0);
    // With the target at y 100, the camera stops at 320 and the view is 640 high. The width keeps
    // the 800:480 shape, about 1066.67.
    assertEquals(320, camera.position.y, 0);
    assertEquals(640, camera.viewportHeight, 0);
    assertEquals(640 * 800 / 480f, camera.viewportWidth, 0.01f);

    target.y = 900;
    controller.update(camera);
    // With the target at y 900, the camera stops at 640 and the view grows to 960 high.
    assertEquals(640, camera.position.y, 0);
    assertEquals(960, camera.viewportHeight, 0);

    controller.mode = CameraController.Mode.AUTOMOVE;
    controller.update(camera);
    // In AUTOMOVE the camera rises on its own, from 640 to 645 in one update.
    assertEquals(645, camera.position.y, 0);
    // A pending switch is taken on the next update: the mode goes back to USERCONTROL and the flag
    // is cleared.
    controller.modeSwitchPending = true;
    target.y = 500;
    controller.update(camera);
    assertEquals(CameraController.Mode.USERCONTROL, controller.mode);
    assertFalse(controller.modeSwitchPending);
  }

  @Test
  public void timedButtonFiresOnceAfterASecondPressed() {
    GdxDriver.startToMenu();
    List<SpriteButton> fired = new ArrayList<>();
    TimedButton button = new TimedButton(new Vector2(100, 100), 200, 60, Assets.playButton, fired::add);
    // The button covers x 100 to 300 and y 100 to 160, so x 99 misses by one unit.
    assertFalse(button.hitTest(new Vector3(99, 130, 0)));
    assertTrue(button.hitTest(new Vector3(150, 130, 0)));
    // 0.6 + 0.4 reaches exactly one second without firing. The next 0.01 s passes it, fires once
    // and releases the button.
    button.updateTimer(0.6f);
    button.updateTimer(0.4f);
    assertTrue(fired.isEmpty());
    button.updateTimer(0.01f);
    assertEquals(List.of(button), fired);
    assertFalse(button.isPressed());
    button.updateTimer(2);
    assertEquals(1, fired.size());

    button.hitTest(new Vector3(150, 130, 0));
    button.updateTimer(0.7f);
    // A miss releases the press, and the 0.7 s that follows is not counted. The earlier 0.7 s is
    // kept, so 0.31 s after the next hit makes 1.01 s and fires.
    button.hitTest(new Vector3(0, 0, 0));
    button.updateTimer(0.7f);
    assertEquals(1, fired.size());
    button.hitTest(new Vector3(150, 130, 0));
    button.updateTimer(0.31f);
    assertEquals(2, fired.size());
  }
}
