/*
 * Runs one race screen that owns the GameWorld, its renderer and the GameHud. Each render call
 * advances the world by state, swaps positions with another player, and then draws the world, the
 * opponent marker, the HUD and the status text, in that order. While running with getMode() equal
 * to 3, it packs the local x and y from two frames into sixteen little-endian bytes and calls
 * sendByteArray; positions queued in incomingFloats move a yellow marker forward. Input arrives
 * through the InputProcessor callbacks, which forward touches to the HUD and hold or release to
 * the world, and through the host and join hooks, which set the world's multiplayer flag.
 */
package com.brilevel.race.ski.multiplayer.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.GameData;
import com.brilevel.race.ski.multiplayer.game.MainGame;
import com.brilevel.race.ski.multiplayer.game.PlatformInterface;
import com.brilevel.race.ski.multiplayer.game.mode.BaseMultiplayer;

import java.util.ArrayList;
import java.util.List;

public final class GameScreen extends BaseMultiplayer implements InputProcessor, Screen {

    /**
     * Tap areas in HUD camera coordinates (the 800 by 480 view): startBounds leaves the tutorial
     * screen, and the two choices retry with or without the tutorial.
     */
    public static final Rectangle startBounds = new Rectangle(100, 350, 100, 100);
    public static final Rectangle choiceOneBounds = new Rectangle(130, 70, 220, 100);
    public static final Rectangle choiceTwoBounds = new Rectangle(460, 70, 220, 100);
    /**
     * Shared scratch vector: render refills and unprojects it every frame for the tutorial checks,
     * and touchDown refills it with raw screen coordinates for the HUD to unproject.
     */
    final Vector3 touchPoint = new Vector3();
    /**
     * Static, so the step is shared by every instance and outlives any one GameScreen.
     */
    private static int tutorialStep;
    float readyTimer;
    MainGame game;
    GameWorld world;
    GameRenderer worldRenderer;
    GameHud hud;
    FPSLogger fpsLogger;
    SpriteBatch batch;
    Vector2 otherPlayerPosition;
    float screenWidth;
    float screenHeight;
    boolean opponentFinished;
    private String lostMessage = "You Lost !!!";
    float halfWidth;
    Sprite otherPlayerSprite;
    ShapeRenderer shapeRenderer = new ShapeRenderer();

    public GameScreen(MainGame game, SpriteBatch batch) {
        super(game);
        this.batch = batch;
        this.game = game;
        screenWidth = 800;
        screenHeight = 480;
        halfWidth = screenWidth / 2;
        world = new GameWorld();
        worldRenderer = new GameRenderer(world, batch);
        hud = new GameHud(game, world, screenWidth, screenHeight);
        world.setRenderer(worldRenderer);
        world.setListener(hud);
        // Catching BACK sends it to keyDown instead of letting the system close the app.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(this);
        fpsLogger = new FPSLogger();

        otherPlayerSprite = new Sprite(Assets.outfitReleaseAnimations[0].getKeyFrame(0, false));
        otherPlayerSprite.setColor(Color.YELLOW);
        Vector3 playerPos = world.player.getPosition();
        otherPlayerPosition = new Vector2();
        // Uses the same +25 and -16-25 offset as render, so the marker starts at the local
        // player's position.
        otherPlayerSprite.setPosition(playerPos.x - otherPlayerSprite.getWidth() / 2 + 25, playerPos.y - 16 - 25);

    }


    /**
     * Counts frames since the last send; it is reset after every second frame.
     */
    int sendCounter;
    /**
     * Local x, y pairs waiting to be packed; two frames fill the four slots of floatBuffer.
     */
    List<Float> pendingFloats = new ArrayList<Float>();
    public static int getTutorialStep() {
        return tutorialStep;
    }

    public static void nextTutorialStep() {
        tutorialStep++;
    }

    public void restart() {
        world.reset();
    }
    /**
     * floatBuffer holds one send of four floats (x1, y1, x2, y2) and byteBuffer their 16 packed
     * bytes; both are reused on every send.
     */
    float[] floatBuffer = new float[4];
    byte[] byteBuffer = new byte[16];
    float[] scratchFloats = new float[4];
    /**
     * Received coordinates, read from the front in render as alternating x and y.
     */
    List<Float> incomingFloats = new ArrayList<Float>();

    @Override
    public void render(float delta) {
        // Polled every frame for the tutorial taps, through the HUD camera so the bounds above
        // apply.
        touchPoint.set(Gdx.input.getX(), Gdx.input.getY(),0);
        hud.camera.unproject(touchPoint);

        switch (world.state) {
            case READY:

                readyTimer += delta;
                // Countdown: the world starts on the first frame past 3 seconds, about frame 181
                // at 60 fps, and gets one update in that same frame.
                if (readyTimer > 3.0f) {
                    readyTimer = 0;
                    world.setState(GameWorld.GameState.RUNNING);
                    world.update(delta);
                }
                break;
            case TELEPORTING:
            case RUNNING:
                world.update(delta);
                if (getMode() == 3) {
                    pendingFloats.add(world.player.getPosition().x);
                    pendingFloats.add(world.player.getPosition().y);
                    sendCounter++;

                    if (sendCounter > 1) {
                        // Checked after world.update because that update may have just ended the
                        // game, in which case this pair is not packed.
                        if (world.state != GameWorld.GameState.GAME_OVER) {
                            for (int i = 0; i < floatBuffer.length; i++) {
                                // After two frames at least four values are pending; the first
                                // four are taken in the order they were added.
                                floatBuffer[i] = pendingFloats.remove(0);
                            }
                            //Convert float to 4 bytes and send
                            // Each float needs 4 bytes: 4 floats need 16 bytes, which is
                            // byteBuffer's size.
                            if (byteBuffer.length < (floatBuffer.length * 4)) {
                                throw new IllegalStateException("converted array should be greater than equal to float[] size * 4.!!!");
                            }
                            // Little-endian packing, low byte first: 1.0f has bits 0x3F800000 and
                            // becomes 00, 00, 80, 3F at offsets p to p+3.
                            int p = 0;
                            for (float value : floatBuffer) {
                                int bits = Float.floatToRawIntBits(value);
                                byteBuffer[p] = (byte)(bits & 0xff);
                                byteBuffer[p + 1] = (byte)((bits >> 8) & 0xff);
                                byteBuffer[p + 2] = (byte)((bits >> 16) & 0xff);
                                byteBuffer[p + 3] = (byte)((bits >> 24) & 0xff);
                                p = p + 4;
                            }
                            sendByteArray();
                            pendingFloats.clear();
                        }
                        sendCounter = 0;
                    }
                }

                break;
            case TUTORIAL:
                if (Gdx.input.justTouched() && startBounds.contains(touchPoint.x, touchPoint.y)) {
                    world.setState(GameWorld.GameState.RUNNING);
                    GameWorld.tutorialActive = true;
                }
                break;
            case FINISHED:
                // players that did not finish get the remaining places from the back
                int pos = 4;
                for (int i = 0; i < 4; i++) {
                    if (world.finishOrder[i] == -1) {
                        world.finishOrder[i] = pos--;
                    }
                }
                // The truncated distance is submitted before switching to the results.
                game.submitScore((int) world.score.distance);
                System.out.println("GameScreen->update finished");
                game.setScreen(new ResultScreen(game, batch, world.finishOrder));
                break;
            case TUTORIAL_COMPLETE:
               // Both choices reset and restart the race; the first keeps the tutorial on and the
               // second turns it off.
               if (Gdx.input.justTouched()) {
                   if(choiceOneBounds.contains(touchPoint.x, touchPoint.y)) {
                       world.reset();
                       world.setState(GameWorld.GameState.RUNNING);
                       GameWorld.tutorialActive = true;
                   } else if (choiceTwoBounds.contains(touchPoint.x,  touchPoint.y)) {
                        world.reset();
                       world.setState(GameWorld.GameState.RUNNING);
                       GameWorld.tutorialActive = false;
                   }
               }
                break;
            default:
                break;
        }

        // The HUD update runs after the world step and before any drawing, in every state.
        hud.update(delta);

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The world is drawn first so the marker, HUD and text land on top of it.
        worldRenderer.render(delta);

        // move the other player's marker to the next received position, never backwards
        if (incomingFloats.size() > 2) {
            try {
                float x = incomingFloats.remove(0);
                float y = incomingFloats.remove(0);
                if (x > otherPlayerPosition.x) {
                    otherPlayerPosition.set(x, y);
                }
                otherPlayerSprite.setPosition(otherPlayerPosition.x - otherPlayerSprite.getWidth() / 2 + 25, otherPlayerPosition.y - 16 - 25);
            } catch (NullPointerException ignore) {

            }
        }

        // This batch ends before hud.draw because the HUD begins its own batch.
        if (inMultiplayer) {
            batch.begin();
            otherPlayerSprite.draw(batch);
            batch.end();
        }

        hud.draw(batch);

        batch.begin();
        if (world.state == GameWorld.GameState.READY) {
            // Whole seconds left, truncated: readyTimer 0.4 shows 2 and 2.9 shows 0.
            Assets.smallFont.draw(batch, "Starting in " + ((int) (3 - readyTimer)), 0, 470, screenWidth, Align.center, true);
        } else if (world.state == GameWorld.GameState.RUNNING) {
            if(inMultiplayer) {
                // Turns the other player's x into a displayed count, e.g. x = 720 gives (720 -
                // 400) / 32 = 10.
                Assets.smallFont.draw(batch, "2nd Player : " + (int)((otherPlayerPosition.x - 400) / 32) , 0, 470, screenWidth, Align.center, true);
            } else {
                for (int i = 0; i < world.playerCount; i++) {
                    if (world.opponentActive[i]) {
                        // Columns start at x = 180 and step 180 per slot, so slot 2 draws at 540.
                        Assets.smallFont.draw(batch, LobbyScreen.playerNames[i] + " : " + (int) ((world.opponentPositions[i].x - 400) / 32), (i * 180) + 180, 470);
                    }
                }
            }
        } else if (world.state == GameWorld.GameState.FINISHED) {
            for (int i =0; i < world.playerCount; i++) {
                if (world.opponentActive[i]) {
                    // Drawn once per active opponent at the same spot; anyPassedFinish picks the
                    // text.
                    if (world.anyPassedFinish) {
                        Assets.smallFont.draw(batch, "You Lost", 0, 300, screenWidth, Align.center, true);
                    } else {
                        Assets.smallFont.draw(batch, "You WON", 0, 300, screenWidth, Align.center, true);
                    }
                }
            }

            if(inMultiplayer) {
                // The local score is the distance, while the other player's uses the position
                // formula shown above.
                int yourX = (int) world.score.distance;
                int otherX = (int)((otherPlayerPosition.x - 400) / 32);
                Assets.smallFont.draw(batch, "Your Score : " + yourX , 0, 400, screenWidth, Align.center, true);
                Assets.smallFont.draw(batch, "Other Score : " + otherX , 0, 300, screenWidth, Align.center, true);

                if (!opponentFinished) {
                    Assets.smallFont.draw(batch, "Waiting for other player to finish!! ", 0, 250, screenWidth, Align.center, true);
                }
                Assets.smallFont.draw(batch, lostMessage, 0, 200, screenWidth, Align.center, true);
            }
        }

        batch.end();

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

        shapeRenderer.end();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        // The platform hook may be null, in which case no screen change is reported.
        if (game.startupConfig != null) {
            game.startupConfig.changeScreen(PlatformInterface.Screen2.GAME);
        }
        // Sprites are rebuilt on every show, not only when the screen is constructed.
        world.player.recreateSprite();
        for (int i = 0; i < world.opponents.length; i++) {
            world.opponents[i].refreshSprite();
        }
        Assets.playMusic(Assets.gameplayMusic);
        // The input processor is global in libGDX, so it is registered again whenever this screen
        // is shown.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void hide() {
        //nothing to do here
    }

    @Override
    public void pause() {
        //nothing to do here
    }

    @Override
    public void resume() {
        //Nothing to do here
    }

    @Override
    public void dispose() {
        // The shape renderer is the only resource this screen disposes.
        shapeRenderer.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // In multiplayer, BACK asks for confirmation only when a platform hook exists; in solo
        // play it sets the state to PAUSED at once.
        if (keycode == Input.Keys.BACK) {
            if (world.multiplayer) {
                if (game.startupConfig != null) {
                    game.startupConfig.showConfirmDialog("Quit??", "Are you sure you want to quit?", "Yes", "No", null, new PlatformInterface.ConfirmCallback() {
                        @Override
                        public void onConfirmed(boolean yes) {
                            if (yes) {
                                game.setScreen(game.menuScreen);
                            }
                        }
                    });
                }
            } else {
                world.state = GameWorld.GameState.PAUSED;
            }
        }
        // Returns false so the key is not marked as handled.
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
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // The callback coordinates are not used; Gdx.input is read again. The HUD sees the touch
        // first, then the world starts a hold, so a tap on a HUD button also begins a hold.
        hud.handleTouch(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(),0));
        world.startHold();
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Every release ends the hold, whatever the state.
        world.endHold();
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void hostSession() {
        // Hosting turns multiplayer off and, until the tutorial is complete, starts in the
        // tutorial state.
        world.setMultiplayer(false);
        if (!GameData.isTutorialComplete()) {
            world.setState(GameWorld.GameState.TUTORIAL);
        }
    }

    @Override
    public void joinSession() {
        // Joining only sets the multiplayer flag and leaves the state as it was.
        world.setMultiplayer(true);
    }
}
