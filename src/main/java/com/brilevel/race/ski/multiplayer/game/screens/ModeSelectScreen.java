/*
 * Shows the music and sound-effect switches and a close button through a fixed camera over an
 * 800x480 world. The constructor records the three button images once into the shared SpriteCache
 * and keeps the id it gets back. Each render call first handles a fresh tap: it turns the tap into
 * world coordinates and tests it against the three areas. It then clears the screen, replays the
 * cached buttons and draws an on or off icon beside each switch from the current GameData flags.
 * show installs a key handler, so back or backspace returns to the menu screen, just as the close
 * area does.
 */
package com.brilevel.race.ski.multiplayer.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.GameData;
import com.brilevel.race.ski.multiplayer.game.MainGame;

/**
 * Settings: the music and sound-effect switches, each with an on/off icon beside it, and a close
 * button. The buttons never move, so they are drawn from the shared SpriteCache.
 */
public final class ModeSelectScreen implements Screen {

    /**
     * Tap areas in the 800x480 world, origin bottom-left; each switch's area is its button.
     */
    public static final Rectangle musicArea = new Rectangle(250, 260, 200, 60);
    public static final Rectangle sfxArea = new Rectangle(250, 160, 200, 60);
    /**
     * The close area is the top-right corner: x 730 to 790, y 410 to 470.
     */
    public static final Rectangle closeArea = new Rectangle(730, 410, 60, 60);

    /**
     * One vector is reused for every tap, so no vector is allocated per frame.
     */
    final Vector3 touch = new Vector3();
    MainGame game;
    SpriteBatch batch;
    SpriteCache cache;
    /**
     * The id that endCache returned for the three buttons; render draws the buttons only by this
     * id.
     */
    int cacheId;
    OrthographicCamera camera;

    public ModeSelectScreen(MainGame game, SpriteBatch batch, SpriteCache cache) {
        this.game = game;
        this.batch = batch;
        this.cache = cache;

        camera = new OrthographicCamera(800, 480);
        // Centring the 800x480 view on (400, 240) makes the world run from 0 to 800 and 0 to 480,
        // the space the tap areas are given in.
        camera.position.set(400, 240, 0);
        camera.update();

        // The adds must lie between beginCache and endCache, and each run of the constructor
        // records a further entry in the shared cache.
        cache.beginCache();
        cache.add(Assets.musicButton, musicArea.x, musicArea.y);
        cache.add(Assets.sfxButton, sfxArea.x, sfxArea.y);
        cache.add(Assets.closeButton, closeArea.x, closeArea.y);
        cacheId = cache.endCache();
    }

    @Override
    public void render(float deltaTime) {
        if (Gdx.input.justTouched()) {
            // unproject flips the screen's top-left y into world y. On an 800x480 display, a touch
            // at screen (350, 190) becomes world (350, 290), which lies inside musicArea (x 250 to
            // 450, y 260 to 320).
            camera.unproject(touch.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // Each switch is saved at once; the menu music follows the music switch at once.
            if (musicArea.contains(touch.x, touch.y)) {
                GameData.toggleMusic();
                Assets.playMusic(Assets.menuMusic);
            } else if (sfxArea.contains(touch.x, touch.y)) {
                GameData.toggleSfx();
                Assets.playSound(Assets.buttonSound);
            } else if (closeArea.contains(touch.x, touch.y)) {
                // render goes on after this call, so the settings are drawn once more in this
                // frame.
                game.setScreen(game.menuScreen);
            }
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The cache and the batch each need the camera's matrix; the cached buttons are drawn
        // first.
        cache.setProjectionMatrix(camera.combined);
        cache.begin();
        cache.draw(cacheId);
        cache.end();

        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // The icons sit at x 470, twenty units right of where each 200-wide button ends (450), on
        // the button's own y.
        batch.draw(GameData.musicEnabled ? Assets.soundOnIcon : Assets.soundOffIcon, 470, musicArea.y);
        batch.draw(GameData.sfxEnabled ? Assets.soundOnIcon : Assets.soundOffIcon, 470, sfxArea.y);
        batch.end();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        // Catching the back key keeps Android from handling it itself, so the handler below
        // receives it.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // Back or backspace closes the settings, as the close button does.
                if (keycode == Keys.BACK || keycode == Keys.BACKSPACE) {
                    game.setScreen(game.menuScreen);
                }
                return false;
            }
        });
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }
}
