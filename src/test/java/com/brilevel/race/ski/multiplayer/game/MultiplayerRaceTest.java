/*
 * Tests of a multiplayer race, reached through LobbyTest.openLobby. startRace waits for the game
 * screen, reads the world, the rider and the opponents by reflection, and runs past the countdown
 * into RUNNING. The tests then move bodies with setTransform and check the opponents' progress,
 * the quit dialog, the finish order and where a fallen opponent is put back.
 */
package com.brilevel.race.ski.multiplayer.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import com.brilevel.race.ski.multiplayer.game.entity.Player;
import com.brilevel.race.ski.multiplayer.game.entity.Rider;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld.GameState;
import com.brilevel.race.ski.multiplayer.game.screens.ResultScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerRaceTest {
  GdxDriver driver;
  GameWorld world;
  Rider rider;
  Player[] opponents;

  /** Lobby to the race, past its countdown. */
  void startRace() {
    driver = LobbyTest.openLobby();
    MainGame game = driver.game();
    // Allows up to 11 s of frames at 60 a second for the lobby to hand over to the game screen.
    driver.framesUntil(() -> game.getScreen() == game.gameScreen, 60 * 11);
    world = GdxDriver.field(game.gameScreen, "world");
    rider = GdxDriver.field(world, "player");
    opponents = GdxDriver.field(world, "opponents");
    // 3.1 s takes the world past its countdown; SinglePlayerRaceTest shows the world still READY
    // at 2.9 s.
    driver.seconds(3.1f);
    assertEquals(GameState.RUNNING, world.state);
  }

  @Test
  public void opponentsRaceAndBackAsksBeforeQuitting() {
    startRace();
    // The tap at (770, 440), which pauses a single-player run, leaves a multiplayer race RUNNING.
    driver.tap(770, 440);
    assertEquals(GameState.RUNNING, world.state);
    driver.seconds(5);
    for (int i = 0; i < 3; i++) {
      assertTrue(opponents[i].active);
      // After five seconds, each of the three opponents is active and past x 1000.
      assertTrue(world.opponentPositions[i].x > 1000);
    }

    driver.key(KeyEvent.KEYCODE_BACK);
    AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Quit??", shadowOf(quit).getTitle());
    // Declining the "Quit??" dialog keeps the game screen, and the race goes on: opponent 0 keeps
    // moving forward.
    quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    float x = world.opponentPositions[0].x;
    driver.seconds(1);
    assertSame(driver.game().gameScreen, driver.game().getScreen());
    assertTrue(world.opponentPositions[0].x > x);

    driver.key(KeyEvent.KEYCODE_BACK);
    // Confirming the dialog and running one frame returns to the menu.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    driver.frame(1 / 60f);
    assertSame(driver.game().menuScreen, driver.game().getScreen());
  }

  @Test
  public void placesGoInCrossingOrderAndTheRestFromTheBack() {
    startRace();
    float finish = world.terrain.getFinishX();
    // setTransform takes metres, so dividing pixels by 32 puts the body 100 px past the finish, at
    // height 15.
    opponents[1].body.setTransform((finish + 100) / 32, 15, 0);
    driver.frames(3);
    opponents[0].body.setTransform((finish + 100) / 32, 15, 0);
    driver.frames(3);
    // finishOrder keeps the rider at index 0 and opponents 0 to 2 at indices 1 to 3, with -1 for a
    // racer not yet finished. Opponent 1 crossed first and opponent 0 second, which gives -1, 2,
    // 1, -1.
    assertArrayEquals(new Integer[] {-1, 2, 1, -1}, world.finishOrder);

    rider.body.setTransform((finish + 50) / 32, 15, 0);
    driver.framesUntil(() -> driver.game().getScreen() instanceof ResultScreen, 10);
    // When the rider crosses, third, the race ends, and the racer still out, opponent 2, is given
    // the last place, 4.
    assertArrayEquals(new Integer[] {3, 2, 1, 4}, world.finishOrder);
    assertEquals(GameState.FINISHED, world.state);
  }

  @Test
  public void aFallenOpponentIsPutBackBehindTheRider() {
    startRace();
    driver.seconds(2);
    // A body dropped to y -5 counts as fallen. Within three frames it stands about 25 m behind the
    // rider (checked to within 1) and above y 10.
    opponents[2].body.setTransform(opponents[2].body.getPosition().x, -5, 0);
    driver.frames(3);
    assertEquals(rider.body.getPosition().x - 25, opponents[2].body.getPosition().x, 1);
    assertTrue(opponents[2].body.getPosition().y > 10);
  }
}
