/*
 * Tests the multiplayer lobby, reached by taps from the menu through the mode selector. One test
 * counts frames until the connected-opponent count changes, checking the two-second spacing and
 * the start of the race after about seven more seconds. One checks the back key and the corner
 * button. One builds many lobbies to check that each picks distinct outfits and names.
 */
package com.brilevel.race.ski.multiplayer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.brilevel.race.ski.multiplayer.game.mode.BaseMultiplayer;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld.GameState;
import com.brilevel.race.ski.multiplayer.game.screens.LobbyScreen;
import com.brilevel.race.ski.multiplayer.game.screens.ModeSelectorScreen;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
  /** Menu, mode selector, multiplayer: the lobby is showing. */
  static GdxDriver openLobby() {
    // The tutorial flag and a player name are set before the taps. A centre tap opens the mode
    // selector, and after 1.1 s the tap at (400, 150) opens the lobby.
    GdxDriver driver = GdxDriver.startToMenu();
    GameData.setTutorialComplete(true);
    GameData.setPlayerName("Ann");
    driver.tap(400, 240);
    driver.seconds(1.1f);
    driver.tap(400, 150);
    assertTrue(driver.game().getScreen() instanceof LobbyScreen);
    return driver;
  }

  @Test
  public void opponentsConnectOneByOneThenTheRaceStarts() {
    GdxDriver driver = openLobby();
    MainGame game = driver.game();
    LobbyScreen lobby = (LobbyScreen) game.getScreen();
    float delay = GdxDriver.field(lobby, "startDelay");
    int mySlot = GdxDriver.field(lobby, "mySlot");
    // The connecting phase lasts 1 to under 3 seconds, and the three opponent names differ.
    assertTrue(delay >= 1 && delay < 3);
    assertEquals(3, new HashSet<>(Arrays.asList(LobbyScreen.playerNames)).size());

    // one more opponent every 2 s after the connecting phase, the race after 7 s more
    List<Integer> changes = new ArrayList<>();
    int connected = -1;
    int frame = 0;
    while (game.getScreen() == lobby) {
      driver.frame(1 / 60f);
      frame++;
      // Only changes after the connecting phase are counted, that is after delay * 60 + 1 frames.
      if (frame > delay * 60 + 1 && (int) GdxDriver.field(lobby, "connectedCount") != connected) {
        connected = GdxDriver.field(lobby, "connectedCount");
        changes.add(frame);
      }
    }
    assertEquals(3, connected);
    // With mySlot 1 there are 3 changes, each about 120 frames (2 s at 60 fps) after the last,
    // within 8 frames.
    assertEquals(4 - mySlot, changes.size());
    for (int i = 1; i < changes.size(); i++) assertEquals(120, changes.get(i) - changes.get(i - 1), 8);
    // The whole lobby lasts about (7 + delay) * 60 frames: 540 for a delay of 2.
    assertEquals((7 + delay) * 60, frame, 8);
    // The race starts in mode 2, with all three opponents active and the world in READY.
    assertEquals(2, BaseMultiplayer.getMode());
    GameWorld world = GdxDriver.field(game.gameScreen, "world");
    assertTrue(world.multiplayer);
    assertTrue(world.opponentActive[0] && world.opponentActive[1] && world.opponentActive[2]);
    assertEquals(GameState.READY, world.state);
  }

  @Test
  public void backReturnsToTheModeSelectorAndTheCornerToTheMenu() {
    GdxDriver driver = openLobby();
    // Back goes to the mode selector. The tap at (400, 150) reopens the lobby, and (100, 50) goes
    // to the menu.
    driver.key(KeyEvent.KEYCODE_BACK);
    assertTrue(driver.game().getScreen() instanceof ModeSelectorScreen);
    driver.tap(400, 150);
    driver.tap(100, 50);
    assertSame(driver.game().menuScreen, driver.game().getScreen());
  }

  @Test
  public void everyLobbyPicksFourDifferentOutfitsAndThreeDifferentNames() {
    GdxDriver driver = openLobby();
    for (int i = 0; i < 200; i++) {
      // Each new lobby refills the static spriteIndices and playerNames. Over 200 draws, the four
      // outfits are always distinct and in 0 to 8, and the three names are always distinct.
      new LobbyScreen(driver.game(), driver.game().batch);
      Set<Integer> outfits = new HashSet<>();
      for (int outfit : LobbyScreen.spriteIndices) {
        assertTrue(outfit >= 0 && outfit < 9);
        outfits.add(outfit);
      }
      assertEquals(4, outfits.size());
      assertEquals(3, new HashSet<>(Arrays.asList(LobbyScreen.playerNames)).size());
    }
  }
}
