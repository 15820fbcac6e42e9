/*
 * Runs the main menu. It draws the background, three animated buttons, a leaderboard entry, a help
 * area and the coin count, and it routes taps to other screens. A tap on play, settings or store
 * only starts that button's animation through hitTest. render then advances each button's timer,
 * and the shared listener acts when a timer fires, so navigation waits for the animation. The
 * leaderboard and help areas act on the tap itself, and back or backspace asks the platform to
 * close the app.
 */
package com.brilevel.race.ski.multiplayer.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.GameData;
import com.brilevel.race.ski.multiplayer.game.MainGame;
import com.brilevel.race.ski.multiplayer.game.PlatformInterface;
import com.brilevel.race.ski.multiplayer.game.ui.AnimatedButton;
import com.brilevel.race.ski.multiplayer.game.ui.SpriteButton;
import com.brilevel.race.ski.multiplayer.game.ui.TimedButton;

public final class MainMenuScreen implements Screen {

    /**
     * Scratch vector for unprojected taps, reused every frame.
     */
    final Vector3 touch = new Vector3();
    MainGame game;
    SpriteBatch batch;
    /**
     * Tap area anchored at (0, 432) and sized to the help region. render draws the help button
     * from the same corner.
     */
    Rectangle helpArea;
    OrthographicCamera camera;

    AnimatedButton playButton, settingsButton, storeButton;
    ShapeRenderer shapeRenderer = new ShapeRenderer();

    Sprite background;

    TimedButton.TimerListener listener;

    public MainMenuScreen(final MainGame game, final SpriteBatch batch) {

        this.batch = batch;
        this.game = game;

        camera = new OrthographicCamera(800, 480);
        camera.position.set(400, 240, 0);
        camera.update();
        // One vector is set and passed for each button in turn below.
        Vector2 position = new Vector2();

        // Centres the play button. For a region w wide and h high, the corner is (400 - w/2, 240 -
        // h/2), with integer division on the region sizes.
        position.set(400 - Assets.playButton.getRegionWidth() / 2, 240
                - Assets.playButton.getRegionHeight() / 2);

        helpArea = new Rectangle(0, 432,
                Assets.helpButton.getRegionWidth(), Assets.helpButton.getRegionHeight());

        // Buttons act when their animation timer fires, not on the tap itself. Play builds a new
        // screen each time.
        listener = new TimedButton.TimerListener() {

            @Override
            public void onTimerFired(SpriteButton button) {

                if (button == playButton) {
                    game.setScreen(new ModeSelectorScreen(game, batch));
                } else if (button == settingsButton) {
                    game.setScreen(game.settingsScreen);
                } else if (button == storeButton) {
                    game.setScreen(game.shopScreen);
                }
            }
        };

        // All three buttons share one listener, which tells them apart by reference.
        playButton = new AnimatedButton(position, Assets.playButton, Assets.playAnimation, listener);

        position.set(10, 10);
        // Settings goes in the bottom-left corner. Store goes in the bottom-right corner, with its
        // right edge 10 pixels in from x=800.
        settingsButton = new AnimatedButton(position, Assets.settingsButton, Assets.buttonAnimation, listener, 40);
        position.set(790 - Assets.storeButton.getRegionWidth(), 10);
        storeButton = new AnimatedButton(position, Assets.storeButton, Assets.buttonAnimation, listener, 60);
        background = new Sprite(Assets.mainMenuBackground);
        // The background is centred on (400, 240) at the region's own size.
        background.setBounds(400.0f - Assets.mainMenuBackground.getRegionWidth() / 2.0f, 240.0f
                - Assets.mainMenuBackground.getRegionHeight() / 2.0f, Assets.mainMenuBackground.getRegionWidth(),
                Assets.mainMenuBackground.getRegionHeight());

    }

    @Override
    public void render(float deltaTime) {

        if (Gdx.input.justTouched()) {
            camera.unproject(touch.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // Each button tests the tap itself. A hit starts its animation, and any change of
            // screen comes later from updateTimer.
            playButton.hitTest(touch);
            settingsButton.hitTest(touch);
            storeButton.hitTest(touch);

            // The leaderboard sprite is positioned in the draw code below, so this test uses the
            // position from the previous frame, which is (200, 20) once render has run.
            if (Assets.leaderBoardSprite.getBoundingRectangle().contains(touch.x, touch.y)) {
                game.setScreen(game.highscoreScreen);
            }

            // This area asks the platform for the exit prompt. With no platform services, it does
            // nothing.
            if (helpArea.contains(touch.x, touch.y)) {
                System.out.println("help nhelp");
                if (game.startupConfig != null)
                    game.startupConfig.requestExitPrompt();
            }
        }

        // Timers advance every frame, with or without a tap, so a started animation finishes and
        // fires the listener.
        playButton.updateTimer(deltaTime);
        settingsButton.updateTimer(deltaTime);
        storeButton.updateTimer(deltaTime);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        background.draw(batch);
        playButton.draw(batch);
        settingsButton.draw(batch);
        storeButton.draw(batch);
        Assets.leaderBoardSprite.setPosition(200, 20);
        Assets.leaderBoardSprite.draw(batch);
        // The shared coin box is placed in the top-right corner every frame because other screens
        // move it.
        Assets.coinBoxSprite.setPosition(800 - Assets.coinBoxSprite.getWidth(), 480
                - Assets.coinBoxSprite.getHeight());

        Assets.coinBoxSprite.draw(batch);
        Assets.smallFont.draw(batch, GameData.getCoins() + "", 690, 465);

        // Drawn at a fixed 130x55 with scale 1 and no rotation. The tap area, by contrast, takes
        // its size from the region.
        batch.draw(Assets.helpButton, helpArea.x, helpArea.y, 0, 0, 130, 55, 1, 1, 0);
        batch.end();

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        // The platform is notified on every show, but only when startup services exist.
        if (game.startupConfig != null)
            game.startupConfig.changeScreen(PlatformInterface.Screen2.MENU);

        // Menu music starts each time the menu is shown.
        Assets.playMusic(Assets.menuMusic);

        Gdx.input.setCatchBackKey(true);

        // Replaces the previous screen's input processor. Every handler reports its event as
        // unhandled, and taps are read by polling in render.
        Gdx.input.setInputProcessor(new InputProcessor() {

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }

            @Override
            public boolean keyUp(int keycode) {
                return false;
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }

            @Override
            public boolean keyDown(int keycode) {
                // Back exits only through the platform. Without startup services, the key does
                // nothing here.
                if (keycode == Keys.BACK || keycode == Keys.BACKSPACE) {
                    if (game.startupConfig != null)
                        game.startupConfig.exitApp();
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
        // This screen creates the ShapeRenderer, so it releases it here.
        shapeRenderer.dispose();
    }
}
