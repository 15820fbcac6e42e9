/*
 * Lets the player choose single-player or multiplayer and charges the entry cost in coins. Each
 * tap is routed in order: the back area returns to the menu, the coin box absorbs the tap, and any
 * other tap first makes sure a player name is set before the two mode areas are tested.
 * Single-player restarts the shared game screen in mode 1. Multiplayer opens a new lobby and sets
 * the game screen to mode 2, after a connectivity check when platform services exist. The
 * constructor reports the screen to the platform.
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
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.GameData;
import com.brilevel.race.ski.multiplayer.game.MainGame;
import com.brilevel.race.ski.multiplayer.game.PlatformInterface;

public final class ModeSelectorScreen implements Screen {

    /**
     * Tap areas in 800x480 world units, given as x, y, width and height with y measured from the
     * bottom. Single-player spans 270-570 by 270-370, multiplayer spans 270-570 by 100-200, and
     * back covers the bottom-left 300x100.
     */
    public static final Rectangle singlePlayerArea = new Rectangle(270, 270, 300, 100);
    public static final Rectangle multiplayerArea = new Rectangle(270, 100, 300, 100);
    public static final Rectangle backArea = new Rectangle(0, 0, 300, 100);

    final Vector3 touch = new Vector3();
    MainGame game;

    SpriteBatch batch;
    OrthographicCamera camera;
    Sprite background;

    /**
     * Seconds accumulated by this instance's render calls. The looping animation frames drawn in
     * render are chosen from it.
     */
    float elapsed = 0;

    public ModeSelectorScreen(MainGame game, SpriteBatch batch) {

        this.batch = batch;
        this.game = game;

        camera = new OrthographicCamera(800, 480);
        camera.position.set(400, 240, 0);
        camera.update();
        // Holds the shared sprite itself and draws it wherever it is already positioned.
        background = Assets.twoSprite;

        if (game.startupConfig != null)
            game.startupConfig.changeScreen(PlatformInterface.Screen2.MODE_SELECTOR);

    }

    @Override
    public void render(float deltaTime) {

        elapsed += deltaTime;

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (Gdx.input.justTouched()) {
            camera.unproject(touch.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // Back is tested first, then the coin box, whose empty branch just absorbs the tap.
            // The coin box is positioned in the draw code below, so its rectangle is where the
            // sprite was last placed. That is the bottom-right after this screen's first frame,
            // but before then it is wherever another screen left it.
            if (backArea.contains(touch.x, touch.y)) {
                game.setScreen(game.menuScreen);
            } else if (Assets.coinBoxSprite.getBoundingRectangle().contains(touch.x, touch.y)) {

            } else {

                boolean showModes = true;

                // a player still named "you" is asked for a name before any mode can start
                if (GameData.getPlayerName().equals("you")) {
                    if (game.startupConfig != null) {
                        // The tap that opens the dialog never starts a mode, and the result
                        // arrives later through the callback, so the player taps again. Without
                        // platform services, no dialog is shown and a mode can start under the
                        // default name.
                        showModes = false;
                        game.startupConfig.showInputDialog("Name", "Enter Name :",
                                new PlatformInterface.InputCallback() {
                                    @Override
                                    public void onInputResult(boolean cancelled, String text) {
                                        // The name is stored only when the dialog is not cancelled
                                        // and text is non-empty. Otherwise it stays "you" and the
                                        // next tap asks again.
                                        if (!cancelled) {
                                            if (text != null && text.length() > 0) {
                                                GameData.setPlayerName(text);
                                            }
                                        }
                                    }
                                });
                    }
                }

                if (showModes) {
                    if (singlePlayerArea.contains(touch.x, touch.y)) {
                        // Charges 5 coins, then switches to the shared game screen, restarts it
                        // and selects mode 1.
                        GameData.setCoins(GameData.getCoins() - 5);
                        game.setScreen(game.gameScreen);
                        game.gameScreen.restart();
                        game.gameScreen.setMode(1);
                    } else if (multiplayerArea.contains(touch.x, touch.y)) {

                        // With platform services, the online check decides: when offline, an error
                        // dialog is shown and nothing is charged. Without services, the lobby
                        // opens with no check and no charge.
                        if (game.startupConfig != null) {
                            if (game.startupConfig.isOnline()) {
                                GameData.setCoins(GameData.getCoins() - 5);
                                // A new lobby is built each time, and the game screen's mode is
                                // set to 2 after the switch.
                                game.setScreen(new LobbyScreen(game, batch));
                                game.gameScreen.setMode(2);
                            }else{
                            	game.startupConfig.showConfirmDialog( "Internet Error!!!", "Internet Connection not found. ", null, null, "OK", null );
                            }
                        } else {

                            game.setScreen(new LobbyScreen(game, batch));
                            game.gameScreen.setMode(2);

                        }
                    }
                }
            }
        }

        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        background.draw(batch);
        Assets.singlePlayerSprite.draw(batch);
        Assets.multiPlayerSprite.draw(batch);

        // The same looping frame, chosen from the elapsed seconds, is drawn twice: at the origin
        // and at y=160.
        batch.draw(Assets.multiPlayerChargeAnimation.getKeyFrame(elapsed, true), 0, 0);
        batch.draw(Assets.multiPlayerChargeAnimation.getKeyFrame(elapsed, true), 0, 160);

        // The shared coin box is moved to the bottom-right here, unlike the top-right used by the
        // menu and highscore screens. The count is drawn over it at (690, 40).
        Assets.coinBoxSprite.setPosition(800 - Assets.coinBoxSprite.getWidth(), 0);

        Assets.coinBoxSprite.draw(batch);

        Assets.smallFont.draw(batch, GameData.getCoins() + "", 690, 40);

        batch.end();

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {

        Gdx.input.setCatchBackKey(true);

        // Replaces the previous screen's processor. Back or backspace returns to the menu, and
        // every event reports unhandled. Taps are read by polling in render, not here.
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
                System.out.println("ModeSelector.show().new InputProcessor() {...}->keyTyped " + character);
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
