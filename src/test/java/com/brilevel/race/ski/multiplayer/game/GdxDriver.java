package com.brilevel.race.ski.multiplayer.game;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld;
import com.brilevel.race.ski.multiplayer.game.screens.LoadingScreen;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part (stand-in for the device's GL thread and touch screen): starts MainActivity
 * under Robolectric, calls libGDX's surface callbacks and one onDrawFrame per frame on this
 * thread with a GL10 stand-in that draws nothing, and delivers touches and keys to the game view
 * as Android does. It prints each screen the game shows.
 */
final class GdxDriver {
  static final int WIDTH = 800, HEIGHT = 480;

  final ActivityController<MainActivity> controller;
  final MainActivity activity;
  final AndroidGraphics graphics;
  final GL10 gl10 = fakeGl10();
  private Screen shown;

  /**
   * Launches the app as a new process would: the static flags the start reads are set back, and
   * the preferences are those of this run's application.
   */
  static GdxDriver start() {
    LoadingScreen.assetsLoaded = false;
    MainGame.initialized = false;
    GameWorld.tutorialActive = false;
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
    GdxDriver driver = new GdxDriver(Robolectric.buildActivity(MainActivity.class).setup());
    Prefs.prefs = driver.activity.getPreferences("neonFly");
    driver.graphics.onSurfaceCreated(driver.gl10, new EGLConfig() {});
    driver.graphics.onSurfaceChanged(driver.gl10, WIDTH, HEIGHT);
    driver.report();
    return driver;
  }

  /** Starts the app and plays frames until the main menu has been drawn. */
  static GdxDriver startToMenu() {
    GdxDriver driver = start();
    driver.framesUntil(() -> driver.game().getScreen() == driver.game().menuScreen, 3000);
    driver.frame(1 / 60f);
    return driver;
  }

  private GdxDriver(ActivityController<MainActivity> controller) {
    this.controller = controller;
    this.activity = controller.get();
    this.graphics = (AndroidGraphics) activity.getGraphics();
    stopRealGlThread((GLSurfaceView) graphics.getView());
  }

  MainGame game() {
    return (MainGame) activity.getApplicationListener();
  }

  /** One frame with Gdx.graphics.getDeltaTime() ~= dt seconds, then the main looper drains. */
  void frame(float dt) {
    set(graphics, "lastFrameTime", System.nanoTime() - (long) (dt * 1e9));
    graphics.onDrawFrame(gl10);
    shadowOf(Looper.getMainLooper()).idle();
    report();
  }

  void frames(int n) {
    for (int i = 0; i < n; i++) frame(1 / 60f);
  }

  void seconds(float s) {
    frames(Math.round(s * 60));
  }

  /**
   * Frames until cond holds; returns frames used. Each frame also leaves the asset loader's
   * thread a little real time, as a device's frame does.
   */
  int framesUntil(BooleanSupplier cond, int max) {
    for (int i = 1; i <= max; i++) {
      frame(1 / 60f);
      if (cond.getAsBoolean()) return i;
      try {
        Thread.sleep(2);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    throw new AssertionError("condition not met after " + max + " frames");
  }

  /** A finger put down at (x, y) of the 800x480 game space (origin bottom-left). */
  void down(float x, float y) {
    touch(MotionEvent.ACTION_DOWN, x, HEIGHT - y);
  }

  void up(float x, float y) {
    touch(MotionEvent.ACTION_UP, x, HEIGHT - y);
  }

  /** Down, one frame, up, one frame. */
  void tap(float x, float y) {
    down(x, y);
    frame(1 / 60f);
    up(x, y);
    frame(1 / 60f);
  }

  /** Down, held for the given time, up. */
  void hold(float x, float y, float s) {
    down(x, y);
    seconds(s);
    up(x, y);
    frame(1 / 60f);
  }

  /** A key pressed and released on the game view, then one frame. */
  void key(int keyCode) {
    graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    frame(1 / 60f);
  }

  private void touch(int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
    graphics.getView().dispatchTouchEvent(e);
    e.recycle();
  }

  private void report() {
    Screen screen = game().getScreen();
    if (screen != shown) {
      shown = screen;
      System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }
  }

  /**
   * Runs an activity lifecycle call while a stand-in GL thread answers AndroidGraphics'
   * pause()/destroy() hand-shake (they block until onDrawFrame runs).
   */
  void lifecycle(Runnable call) {
    AtomicBoolean done = new AtomicBoolean();
    Thread gl = new Thread(() -> {
      while (!done.get()) {
        if (get(graphics, "pause") || get(graphics, "destroy")) graphics.onDrawFrame(gl10);
        else Thread.onSpinWait();
      }
    }, "stand-in GLThread");
    gl.start();
    try {
      call.run();
    } finally {
      done.set(true);
      try {
        gl.join(10_000);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }

  /** GLSurfaceView.setRenderer() started a real GLThread that idles (no surface ever comes) but
   * would still run queued work concurrently. */
  private static void stopRealGlThread(GLSurfaceView view) {
    try {
      Field f = GLSurfaceView.class.getDeclaredField("mGLThread");
      f.setAccessible(true);
      Object thread = f.get(view);
      Method exit = thread.getClass().getDeclaredMethod("requestExitAndWait");
      exit.setAccessible(true);
      exit.invoke(thread);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A field of the game's that has no accessor, e.g. a screen's world. */
  @SuppressWarnings("unchecked")
  static <T> T field(Object target, String name) {
    for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(target);
      } catch (NoSuchFieldException e) {
        // declared further up
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
    throw new IllegalArgumentException(name);
  }

  private static Field field(String name) throws NoSuchFieldException {
    Field f = AndroidGraphics.class.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  private static boolean get(Object o, String name) {
    try {
      return field(name).getBoolean(o);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static void set(Object o, String name, long v) {
    try {
      field(name).setLong(o, v);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static GL10 fakeGl10() {
    return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
        (proxy, m, args) -> {
          switch (m.getName()) {
            case "glGetString":
              switch ((Integer) args[0]) {
                case GL10.GL_VERSION: return "OpenGL ES 2.0 (robolectric)";
                case GL10.GL_VENDOR: return "host";
                case GL10.GL_RENDERER: return "robolectric";
                default: return "";
              }
            case "toString": return "FakeGL10";
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
            default:
              Class<?> r = m.getReturnType();
              if (r == boolean.class) return false;
              if (r == int.class) return 0;
              return null;
          }
        });
  }
}
