package com.brilevel.race.ski.multiplayer.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command (not part of the test run): MainActivity under the Robolectric host for
 * -Dframes frames at about 60 a second (600 by default), printing each screen the game shows.
 * An activity that MainActivity starts for a result runs as on a device, and its result is handed
 * back; the start ends when MainActivity closes.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
  @Test
  public void play() throws Exception {
    GdxDriver driver = GdxDriver.start();
    ShadowActivity main = shadowOf(driver.activity);
    for (int i = Integer.getInteger("frames", 600); i > 0 && !driver.activity.isFinishing(); i--) {
      driver.frame(1 / 60f);
      Thread.sleep(16);
      ShadowActivity.IntentForResult request = main.getNextStartedActivityForResult();
      if (request != null) {
        Activity started = Robolectric.buildActivity(
            Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class), request.intent)
            .setup().get();
        int result = shadowOf(started).getResultCode();
        System.out.println("activity: " + started.getClass().getSimpleName() + " answered "
            + (result == Activity.RESULT_CANCELED ? "RESULT_CANCELED" : result));
        main.receiveResult(request.intent, result, shadowOf(started).getResultIntent());
      }
    }
    if (driver.activity.isFinishing()) {
      driver.lifecycle(() -> driver.controller.pause());
      driver.controller.stop().destroy();
      System.out.println("MainActivity closed: the activation was refused");
    }
  }
}
