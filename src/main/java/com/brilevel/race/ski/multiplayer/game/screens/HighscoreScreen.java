/*
 * Shows the end-of-run result screen. On each show it reads the last run's score from GameData,
 * awards coins by score bracket and raises a dimmed score overlay, which the next tap dismisses.
 * In each frame, render first handles a tap against the toggle, home and retry controls. It then
 * advances and draws the HighscoreStage over the static sprites, and finally draws the overlay on
 * top while it is active. Dismissing the overlay sets the stored score to 0, which stops a later
 * show from awarding the same run twice.
 */
package com.brilevel.race.ski.multiplayer.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.GameData;
import com.brilevel.race.ski.multiplayer.game.MainGame;
import com.brilevel.race.ski.multiplayer.game.PlatformInterface;
import com.brilevel.race.ski.multiplayer.game.ui.AnimatedButton;
import com.brilevel.race.ski.multiplayer.game.ui.SpriteButton;
import com.brilevel.race.ski.multiplayer.game.ui.TimedButton;

public final class HighscoreScreen implements Screen {

    /**
     * Reused for every tap so that no new vector is made per touch. After render unprojects into
     * it, it holds world coordinates in the 800x480 camera space.
     */
    final Vector3 touchPoint = new Vector3();
    MainGame game;
    SpriteBatch batch;
    OrthographicCamera camera;

    /**
     * Full-screen dimmer drawn at 0.9 alpha beneath the score box. It is tinted black, so only the
     * darkening shows.
     */
    Sprite overlay;

    /**
     * True while the score overlay is up. show sets it when the stored score is non-zero, and the
     * first tap that render sees during the overlay clears it.
     */
    boolean showingScore;
    int score;
    int bonus;

    SpriteButton toggleButton;
    AnimatedButton onlineButton;
    TimedButton.TimerListener listener;

    PlatformInterface services;
    HighscoreStage stage;

    boolean online;
    boolean inputDisabled;

    public HighscoreScreen(MainGame game, SpriteBatch batch) {

        this.game = game;
        this.batch = batch;

        camera = new OrthographicCamera(800, 480);
        camera.position.set(400, 240, 0);
        camera.update();

        overlay = new Sprite(Assets.storeBackgroundSprite);
        overlay.setColor(Color.BLACK);

        toggleButton = new SpriteButton(new Vector2(270, 400), Assets.myBestDull, Assets.myBestGlow);

        toggleButton.setShowPressed(true);

        listener = new TimedButton.TimerListener() {
            @Override
            public void onTimerFired(SpriteButton button) {

                // services is read when the timer fires, so the assignment later in the
                // constructor is in place by then. online holds the value sampled on the last
                // resume.
                if (button == onlineButton && !online) {
                    services.showConfirmDialog("Internet Error!!!", "Internet Connection not found. ", null, null, "OK", null);
                }
            }
        };

        services = game.startupConfig;
        stage = new HighscoreStage();
        // The stage starts in the same local view that show and the toggle select, so it has
        // content before the first show.
        stage.showLocal();
    }

    /**
     * Runs showClean before showLocal, so the local view is rebuilt on a cleared stage.
     */
    public void refresh() {
        stage.showClean();
        stage.showLocal();
    }

    @Override
    public void render(float deltaTime) {

        // Taps are ignored while inputDisabled is set. Each tap is mapped from screen pixels into
        // the 800x480 world before any hit test.
        if (!inputDisabled && Gdx.input.justTouched()) {

            camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            toggleButton.hitTest(touchPoint);

            if (toggleButton.isPressed()) {
                toggleButton.setShowPressed(true);
                stage.showLocal();

            }
            // Home and retry both restart the game screen first, so its previous run is reset
            // whichever screen comes next. Their rectangles come from the shared sprites, so each
            // test uses the position the sprite was last drawn at.
            if (Assets.homeButtonSprite.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                game.gameScreen.restart();
                game.setScreen(game.menuScreen);
            } else if (Assets.retryButtonSprite.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                game.gameScreen.restart();
                game.setScreen(game.gameScreen);
            }

        }
        stage.act(deltaTime);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Gdx.gl.glEnable(GL20.GL_BLEND);
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // Centres the box horizontally. With a width w, its left edge is at 400 - w/2.
        Assets.boxSprite.setPosition(400 - Assets.boxSprite.getWidth() / 2, 0);
        Assets.boxSprite.draw(batch);

        toggleButton.draw(batch);
        Assets.homeButtonSprite.draw(batch);
        // 480 * 1.5 = 720, which puts retry near the right edge of the 800-wide world.
        Assets.retryButtonSprite.setPosition(480 * 1.5f, 0);
        Assets.retryButtonSprite.draw(batch);

        // The coin box sprite is shared with screens that move it, so it is placed in the
        // top-right corner here on every frame before drawing.
        Assets.coinBoxSprite.setPosition(800 - Assets.coinBoxSprite.getWidth(), 480
                - Assets.coinBoxSprite.getHeight());

        Assets.coinBoxSprite.draw(batch);
        Assets.smallFont.draw(batch, GameData.getCoins() + "", 690, 465);
        batch.end();
        // The stage is drawn after batch.end, outside this batch's begin/end. The overlay below is
        // then drawn over it.
        stage.draw();

        if (showingScore) {

            batch.begin();
            overlay.draw(batch, 0.9f);

            Assets.scoreBoxSprite.draw(batch);
            Assets.smallFont.draw(batch, score + "", 400, 300);
            Assets.smallFont.draw(batch, bonus + "", 465, 250);

            // Dismissing sets the stored stage to 0, so the next show takes the score == 0 branch
            // and awards no coins again.
            if (Gdx.input.justTouched()) {
                showingScore = false;
                GameData.setStage(0);
                
            }

            batch.end();
        }

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {

        showingScore = true;

        // The last run's score is read from GameData's stage value. A value of 0 means there is no
        // new result to show.
        score = GameData.getStage();
        System.out.println("HighscoresScreen->show " + score);

        if (score == 0) {
            showingScore = false;
        } else {

            // The brackets use strict greater-than, so 500 gives a bonus of 0 and 501 gives 5. For
            // example, a score of 4500 is above 4000, giving a bonus of 20 and raising coins by 20
            // + 5 = 25. Any non-zero score, even a negative one, earns at least the flat 5.
            if (score > 5000) {
                bonus = 25;
            } else if (score > 4000) {
                bonus = 20;
            } else if (score > 3000) {
                bonus = 15;
            } else if (score > 2000) {
                bonus = 10;
            } else if (score > 1000) {
                bonus = 7;
            } else if (score > 500) {
                bonus = 5;
            } else {
                bonus = 0;
            }

            GameData.setCoins(GameData.getCoins() + bonus + 5);
        }

        // The platform is told about the screen change only when startup services exist.
        if (game.startupConfig != null)
            game.startupConfig.changeScreen(PlatformInterface.Screen2.HIGHSCORE);
        Gdx.input.setCatchBackKey(true);

        // A fresh processor replaces whatever the previous screen installed. Only back and
        // backspace act, returning to the menu, and every handler reports the event as unhandled.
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
                if (keycode == Keys.BACK || keycode == Keys.BACKSPACE) {
                    game.setScreen(game.menuScreen);
                }
                return false;
            }
        });

        // Resets the toggle and the stage to the local view on every show.
        toggleButton.setShowPressed(true);
        stage.showLocal();

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

        // Connectivity is sampled only here. Until the first resume, or with no platform
        // services, online keeps its default of false.
        if (services != null)
            online = services.isOnline();
    }

    @Override
    public void dispose() {

    }
}
