package com.brilevel.race.ski.multiplayer.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (not part of the test run): MainActivity under the Robolectric host for
 * -Dframes frames at about 60 a second (600 by default), printing each screen the game shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
  @Test
  public void play() throws InterruptedException {
    GdxDriver driver = GdxDriver.start();
    for (int i = Integer.getInteger("frames", 600); i > 0; i--) {
      driver.frame(1 / 60f);
      Thread.sleep(16);
    }
  }
}
