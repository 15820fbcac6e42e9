/*
 * Tests the launch: the splash screen asks for ActivationScreen with request code 1 about two
 * seconds in. A cancelled result from that activity finishes the main activity.
 */
package com.brilevel.race.ski.multiplayer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.biscoot.activation.ActivationScreen;
import com.brilevel.race.ski.multiplayer.game.screens.SplashScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
  @Test
  public void splashRequestsActivationAndTheRefusalClosesTheActivity() {
    GdxDriver driver = GdxDriver.start();
    ShadowActivity activity = shadowOf(driver.activity);
    // At 1.9 s the splash is still shown and no activity has been requested. The 0.2 s that
    // follows brings the request.
    driver.seconds(1.9f);
    assertTrue(driver.game().getScreen() instanceof SplashScreen);
    assertEquals(null, activity.getNextStartedActivityForResult());

    driver.seconds(0.2f);
    ShadowActivity.IntentForResult request = activity.getNextStartedActivityForResult();
    assertEquals(ActivationScreen.class.getName(), request.intent.getComponent().getClassName());
    assertEquals(1, request.requestCode);
    assertFalse(driver.activity.isFinishing());

    // Built with the request's intent, ActivationScreen here finishes at once with
    // RESULT_CANCELED. Handing that result back makes the main activity finish.
    Activity screen = org.robolectric.Robolectric.buildActivity(ActivationScreen.class, request.intent).setup().get();
    assertTrue(screen.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    activity.receiveResult(request.intent, shadowOf(screen).getResultCode(), new Intent());
    assertTrue(driver.activity.isFinishing());
  }
}
