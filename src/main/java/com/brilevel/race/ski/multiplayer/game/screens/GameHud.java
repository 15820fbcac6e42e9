/*
 * Builds and runs the overlay drawn over a race, choosing what it updates, accepts and draws from
 * the shared GameWorld's state. Each frame the owner calls update, which advances the progress
 * bar, the tween manager and the timers of the view for the current state, and then draw, which
 * opens and closes the batch itself under the HUD camera. Touches go through handleTouch, which
 * pauses a running solo game, or locks the pause menu after a button hit until the shared timer
 * listener resumes, restarts or leaves to the menu. Draw also makes state changes of its own: it
 * starts teleports and, at game over, saves results and switches screens.
 */
package com.brilevel.race.ski.multiplayer.game.screens;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.GameData;
import com.brilevel.race.ski.multiplayer.game.MainGame;
import com.brilevel.race.ski.multiplayer.game.entity.ProgressBar;
import com.brilevel.race.ski.multiplayer.game.ui.AnimatedButton;
import com.brilevel.race.ski.multiplayer.game.ui.SpriteButton;
import com.brilevel.race.ski.multiplayer.game.ui.TextLabel;
import com.brilevel.race.ski.multiplayer.game.ui.TimedButton;
import com.brilevel.race.ski.multiplayer.game.ui.TweenFactory;

public final class GameHud {

    /**
     * Centred on half the screen size, so HUD coordinates run from 0 to screenWidth and from 0 to
     * screenHeight, with the origin at the bottom-left; both handleTouch and GameScreen unproject
     * touches through it.
     */
    public OrthographicCamera camera;
    GameWorld logic;
    TweenManager tweenManager;
    MainGame game;
    ProgressBar trackView;
    public SpriteButton pauseButton;
    Sprite boardSprite;
    Sprite centerSprite;
    Sprite readySprite;
    TimedButton.TimerListener buttonListener;
    AnimatedButton menuButton;
    AnimatedButton resumeButton;
    AnimatedButton restartButton;
    GameOverScreen gameOverView;
    ScoreTracker teleportView;
    TextLabel scoreLabel;
    /**
     * Set when a pause-menu button is hit and cleared only in buttonListener, so pause-menu taps
     * are ignored between those two points.
     */
    private boolean tapLocked;

    public GameHud(MainGame game, GameWorld logic, float screenWidth, float screenHeight) {
        this.logic = logic;
        this.game = game;

        camera = new OrthographicCamera(screenWidth, screenHeight);
        camera.position.set(screenWidth / 2, screenHeight / 2, 0);
        camera.update();

        // The bar spans the screen width and is measured against the terrain's finish x; update
        // feeds it the player position every frame.
        trackView = new ProgressBar(logic.terrain.getFinishX(), screenWidth);

        readySprite = new Sprite(Assets.readySign);
        // Centres the ready sign: for example, a 200-wide region on an 800-wide screen starts at x
        // = 300.
        readySprite.setPosition((screenWidth - Assets.readySign.getRegionWidth()) / 2,  (screenHeight - Assets.readySign.getRegionHeight()) / 2);

        // MENU BUTTON THING
        pauseButton = new SpriteButton(new Vector2(750, 420), Assets.pauseIcon);
        pauseButton.expandBounds();

        boardSprite = new Sprite(Assets.pauseBase);
        centerSprite = new Sprite(Assets.outerBorder);
        // Centres the border on (400, 240), the middle of an 800 by 480 view, whatever screenWidth
        // was passed in.
        centerSprite.setPosition(400 - centerSprite.getWidth() / 2, 240 - centerSprite.getHeight() / 2);

        // One listener serves all three pause buttons and tells them apart by identity; each
        // branch also clears tapLocked so the menu takes taps again.
        buttonListener = new TimedButton.TimerListener() {
            @Override
            public void onTimerFired(SpriteButton source) {
                if (source == resumeButton) {
                    GameHud.this.logic.setState(GameWorld.GameState.RUNNING);
                    tapLocked = false;
                } else if (source == restartButton) {
                    // Restart sets no state here, so the state that follows comes from reset.
                    GameHud.this.logic.reset();
                    tapLocked = false;
                } else if (source == menuButton) {
                    // Reset before the screen switch, so the world starts over if this game screen
                    // is shown again.
                    GameHud.this.logic.reset();
                    GameHud.this.game.setScreen(GameHud.this.game.menuScreen);
                    tapLocked = false;
                }
            }
        };

        // The three pause buttons are centred on x = 400 and stacked 90 units apart at y = 300,
        // 210 and 120, sharing one animation and one listener.
        resumeButton = new AnimatedButton(
                new Vector2(400 - Assets.resumeButton.getRegionWidth() / 2f,
                        300),
                Assets.resumeButton, Assets.buttonAnimation,
                buttonListener
        );
        restartButton = new AnimatedButton(
                new Vector2(400 - Assets.restartButton.getRegionWidth() / 2f,
                        210),
                Assets.restartButton, Assets.buttonAnimation,
                buttonListener
        );
        menuButton = new AnimatedButton(
                new Vector2(400 - Assets.homeButton.getRegionWidth() / 2f,
                        120),
                Assets.homeButton, Assets.buttonAnimation,
                buttonListener
        );
        teleportView = new ScoreTracker(logic);
        gameOverView = new GameOverScreen();

        // CREATE TWEEN MANAGER
        tweenManager = new TweenManager();

        // SCOREKEEPING ELEMENTS
        scoreLabel = new TextLabel(Assets.mediumFont, "x1");
        scoreLabel.setPosition(40, 410);
    }

    /**
     * Refreshes the multiplier text (a multiplier of 3 gives "x3") and then queues a pulse on the
     * label.
     */
    public void updateScoreLabel() {
        scoreLabel.setText("x" + logic.score.multiplier);

        // Tween type 3 is first set to (1, 1) so each pulse starts from rest, then goes to 1.5 and
        // back at 0.2 s each, 0.4 s in all; it only moves when update calls tweenManager.update.
        Timeline.createSequence().push(Tween.set(scoreLabel, 3).target(1.f, 1.f))
                .beginSequence()
                .push(Tween.to(scoreLabel, 3, 0.2f).target(1.5f, 1.5f))
                .push(Tween.to(scoreLabel, 3, 0.2f).target(1.f, 1.f))
                .end().start(tweenManager);

    }

    /**
     * GameScreen calls this before draw each frame.
     */
    public void update(float delta) {
        // The progress bar advances in every state, not only in RUNNING.
        trackView.update(logic.player.getPosition().x, logic.backdrop.offsetX, logic.elapsedTime);
        tweenManager.update(delta);
        // Only the view for the current state advances its timers, so the pause buttons' timers
        // stand still while the race runs.
        if (logic.state == GameWorld.GameState.PAUSED) {
            resumeButton.updateTimer(delta);
            restartButton.updateTimer(delta);
            menuButton.updateTimer(delta);
        } else if (logic.state == GameWorld.GameState.TELEPORTING) {
            teleportView.update(delta);
        } else if (logic.state == GameWorld.GameState.GAME_OVER) {
            gameOverView.effectTable.update(delta);
        }
    }

    public void handleTouch(Vector3 touchPoint) {
        // Unprojects in place, so the caller's vector holds HUD coordinates afterwards.
        camera.unproject(touchPoint);

        if (logic.state == GameWorld.GameState.RUNNING) {
            // Pausing is offered only in solo play, matching draw, which hides the pause button in
            // multiplayer.
            if (!logic.multiplayer && pauseButton.hitTest(touchPoint)) {
                logic.setState(GameWorld.GameState.PAUSED);
            }
        } else if (logic.state == GameWorld.GameState.PAUSED) {
            // The three tests are separate ifs; a hit on any of them sets the same lock.
            if (!tapLocked) {
                if (resumeButton.hitTest(touchPoint)) {
                    tapLocked = true;
                }
                if (restartButton.hitTest(touchPoint)) {
                    tapLocked = true;
                }

                if (menuButton.hitTest(touchPoint)) {
                    tapLocked = true;
                }
            }
        }
    }

    /**
     * Begins and ends the batch itself, so the caller must have ended any open batch first.
     */
    public void draw(SpriteBatch batch) {
        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        switch(logic.state) {
            case RUNNING:
                // SCORE/PAUSE BUTTON
                drawScore(batch);

                if (!logic.multiplayer) {
                    pauseButton.draw(batch);
                }

                // PROGRESS BAR
                trackView.render(batch);

                // While the tutorial flag is on, the hint shows "Touch Down" while holdJump is set
                // and "Release" otherwise.
                if (GameWorld.tutorialActive) {
                    if (logic.holdJump){
                        Assets.smallFont.draw(batch,  "Touch Down", 0, 300, 800, Align.center, true);
                    } else {
                        Assets.smallFont.draw(batch,  "Release", 0, 300, 800, Align.center, true);
                    }
                }
                break;
            case PAUSED:
                boardSprite.draw(batch);
                centerSprite.draw(batch);

                resumeButton.draw(batch);
                restartButton.draw(batch);
                menuButton.draw(batch);

                break;
            case TELEPORTING:
                // THE BIG SCORE VIEW

                if (teleportView.worldLocked) {
                    teleportView.worldLabel.draw(batch); // DRAW THE WORLD LABEL
                } else {
                    teleportView.perfectJumpsLabel.draw(batch);
                    teleportView.badLandingsLabel.draw(batch);
                    teleportView.distanceLabel.draw(batch);
                }


                // The teleport is carried out from draw: once the score view signals, the world
                // teleports, the view's flags are cleared so this block runs once, and the
                // slide-in for the next summary is queued.
                if (teleportView.worldTriggered) {
                    logic.teleport();

                    teleportView.started = false;
                    teleportView.worldTriggered = false;
                    teleportView.worldLocked = false;

                    TweenFactory.buildSlideIn(teleportView.actionQueue,
                            teleportView.perfectJumpsLabel,
                            teleportView.badLandingsLabel,
                            teleportView.distanceLabel,
                            teleportView.perfectJumpsListener);
                }


                drawScore(batch);
                break;
            case GAME_OVER:
                // When the game-over view is done, results are saved, submitted and the screen
                // switched in one frame; the int cast turns a distance of 152.7 into 152.
                if (gameOverView.gameOver) {
                    GameData.setStage((int) logic.score.distance);
                    game.submitScore((int) logic.score.distance);
                    GameData.addPoints(logic.score.points);
                    game.setScreen(game.highscoreScreen);
                } else {
                    gameOverView.label.draw(batch);
                }
                break;
            case TUTORIAL:
                Assets.tutorialSprite.draw(batch);
                break;
            case TUTORIAL_COMPLETE:
                Assets.tutorialCompleteSprite.draw(batch);
                break;
            default:
                break;
        }

        batch.end();
    }

    /**
     * The player name and truncated distance always show at the top-left; points and the
     * multiplier label show only when the first opponent slot is inactive.
     */
    private void drawScore(SpriteBatch batch) {
        Assets.smallFont.draw(batch, GameData.getPlayerName() + " : " + (int) logic.score.distance, 20, 470);
        if (!logic.opponentActive[0]) {
            Assets.smallFont.draw(batch, "Points: " + logic.score.points, 600, 450);
            scoreLabel.draw(batch);
        }
    }
}
