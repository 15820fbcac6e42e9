package com.brilevel.race.ski.multiplayer.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.GameData;
import com.brilevel.race.ski.multiplayer.game.HoldTimer;
import com.brilevel.race.ski.multiplayer.game.entity.Background;
import com.brilevel.race.ski.multiplayer.game.entity.CollectibleManager;
import com.brilevel.race.ski.multiplayer.game.entity.Player;
import com.brilevel.race.ski.multiplayer.game.entity.Rider;
import com.brilevel.race.ski.multiplayer.game.entity.Terrain;
import com.brilevel.race.ski.multiplayer.game.entity.TerrainProgress;
import com.brilevel.race.ski.multiplayer.game.ui.TweenFactory;

/**
 * Owns the Box2D world, terrain, backdrop, player and opponents, and advances them once per frame
 * in update(). Field initializers run top to bottom, so gravity must precede physicsWorld and
 * terrain must precede player.
 */
public final class GameWorld {

  public static boolean tutorialActive = false;

  float                   lastOpponentY;
  boolean                 holdJump;
  // checkPointIndex of last Jump
  int                     checkpointIndex;

  GameRenderer            renderer;
  GameHud                 listener;

  public GameState        state;

  public float            elapsedTime;
  public float            frameDelta;

  float                   distanceBehind;

  public boolean          multiplayer;
  boolean                 anyPassedFinish;

  final Vector2           gravity             = new Vector2(0, -7f);
  float                   stepAccumulator     = 0;

  public int              level               = 1;

  int                     playerCount         = 3;
  /**
   * Only playerCount opponents are created and every loop stops at playerCount, so the fourth slot
   * of each per-opponent array is never read here.
   */
  Player[]                opponents           = new Player[playerCount];

  public boolean[]        opponentActive      = { true, true, true, true };

  boolean[]               opponentJump        = { true, true, true, true };

  final Vector3           playerPosition      = new Vector3();
  public final Vector3[]  opponentPositions   = { new Vector3(), new Vector3(), new Vector3(), new Vector3() };

  boolean[]               opponentAirborne    = new boolean[4];

  // The track points just ahead of the opponent which they have already crossed
  // or is about to cross
  // These tracks are considered as Jumping Points For Opponents.
  int[]                   opponentCheckpoint  = { 2, 2, 2, 2 };

  Vector2[]               opponentNextCheckpoint = { new Vector2(), new Vector2(), new Vector2(), new Vector2() };

  Vector2[]               opponentPrevCheckpoint = { new Vector2(), new Vector2(), new Vector2(), new Vector2() };

  Vector2                 nextCheckpoint      = new Vector2();
  Vector2                 prevCheckpoint      = new Vector2();

  /**
   * Slot 0 is the player and slot i + 1 is opponent i. -1 means not yet ranked; otherwise the slot
   * holds the rank taken from nextFinishRank. Unboxing in update() requires every slot to be set
   * first, which reset() and setMultiplayer(true) do.
   */
  public Integer[]        finishOrder         = new Integer[4];
  int                     nextFinishRank      = 1;

  float                   startY              = 400f;

  public World            physicsWorld        = new World(gravity, true);
  public Terrain          terrain             = new Terrain(physicsWorld);
  public Background       backdrop            = new Background();
  Rider                   player              = new Rider(this, new Vector2(terrain.getCameraPoint().x, startY));       // Player
  public CollectibleManager spawner;

  float                   levelLength;
  private boolean         holding;
  public HoldTimer        stats;
  public boolean          airborne;
  public TerrainProgress  score;
  float                   blinkTimer;

  public enum GameState {
    READY, RUNNING, PAUSED, TUTORIAL, GAME_OVER, TELEPORTING, FINISHED, TUTORIAL_COMPLETE
  }

  /**
   * Constructor fro Gameworld class 
   */
  public GameWorld() {

    int i;

    // Initialize the opponents
    for (i = 0; i < playerCount; i++) {

      if (opponentActive[i]) {

        // Spawns opponents just around the camera point: i = 0 at +15, i = 1 at +5, i = 2 at -5.
        opponents[i] = new Player(
            this,
            new Vector2(terrain.getCameraPoint().x - (i + 1) * 10 + 25, startY),
            i);

        opponents[i].syncFromBody();
      }
    }

    player.syncFromBody();

    // levelLength is still 0 until it is assigned below, so this first update uses the player's
    // own x; reset() uses the 800 offset instead.
    terrain.update(0, player.getPosition().x - levelLength);

    backdrop.update(player.getPosition().x - levelLength, 0);

    // Built after player and terrain exist, because it receives this world.
    spawner = new CollectibleManager(this);

    levelLength = 800f;
    holding = false;
    stats = new HoldTimer();
    airborne = false;
    score = new TerrainProgress();
    stepAccumulator = 0;
    blinkTimer = 0;
    level = 1;
    this.setState(GameState.READY);
  }

  public final void setRenderer(GameRenderer renderer) {

    this.renderer = renderer;
  }

  public final void setListener(GameHud listener) {

    this.listener = listener;
  }

  /**
   * Method to reset the gameWorld class
   */
  public final void reset() {

    int i = 0;

    // The track points just ahead of the player which it has already crossed or is about to cross
    // These tracks are considered as Jumping Points.
    nextCheckpoint.set(0, 0);
    prevCheckpoint.set(0, 0);

    checkpointIndex = 0;
    terrain.reset();
    backdrop.reset();

    player.reset(new Vector2(terrain.getCameraPoint().x, startY));
    player.syncFromBody();
    playerPosition.set(player.getPosition());

    terrain.update(0, player.getPosition().x - levelLength);
    backdrop.update(player.getPosition().x - levelLength, 0);

    spawner.reset();
    // listener must be set through setListener() before reset() is called.
    listener.trackView.setScrollOffset(0);

    levelLength = 800f;
    holding = false;
    stats = new HoldTimer();
    airborne = false;
    score = new TerrainProgress();
    stepAccumulator = 0;
    blinkTimer = 0;
    level = 1;

    opponentCheckpoint[0] = 2;
    opponentCheckpoint[1] = 2;
    opponentCheckpoint[2] = 2;
    opponentCheckpoint[3] = 2;

    for (i = 0; i < playerCount; i++) {

      if (opponentActive[i]) {
        // Spreads opponents 60 units apart around the player: i = 0 at +80, i = 1 at +20, i = 2 at
        // -40.
        opponents[i].respawn(new Vector2(player.getPosition().x - (i + 1) * 60 + 140, startY));
        opponents[i].syncFromBody();
        opponentPositions[i].set(opponents[i].getPosition());
      }

      // Runs for inactive slots too, so every checkpoint stays valid when multiplayer is switched
      // on later.
      opponentNextCheckpoint[i].set(terrain.getRidgePoint(opponentCheckpoint[i]));
    }

    finishOrder[0] = -1;
    finishOrder[1] = -1;
    finishOrder[2] = -1;
    finishOrder[3] = -1;
    nextFinishRank = 1;

    this.setState(GameState.READY);
  }

  /**
   * Method to update the gameWorld
   * 
   * @param delta
   *          Time difference between 2 game cycles
   */
  public final void update(final float delta) {

    frameDelta = delta;

    int i = 0;

    // The first held frame activates an inactive player and ends the hold; later held frames
    // thrust every frame.
    if (holding) {

      if (!player.active) {
        player.activate();
        holding = false;
      } else {
        player.applyThrust();
      }
    }

    player.clampVelocity();
    playerPosition.set(player.getPosition());

    float groundY = terrain.getHeightAt(playerPosition.x);

    // Check is player airborne or on ground
    if (playerPosition.y > groundY + 16f + 6f) {
      airborne = true;
    } else {
      airborne = false;
    }

    // Check for multiplayer mode Finishline achieved by player
    if (multiplayer && (player.getPosition().x > terrain.finish.position.x)) {

      state = GameState.FINISHED;
      // Ranked once: the crossing frame can be followed by one more update before the screen
      // switches.
      if (finishOrder[0] == -1) {
        finishOrder[0] = nextFinishRank++;
      }

      for (i = 0; i < playerCount; i++) {

        // Don't Bother if opponent is inactive.
        if (!opponentActive[i]) {
          continue;
        }

        // Stop at the first opponent that has already crossed the finish line.
        if (opponents[i].getPosition().x > terrain.finish.position.x) {
          anyPassedFinish = true;
          break;
        }

        anyPassedFinish = false;
      }
    }

    // Called every frame in every state, with the finish x.
    player.startTeleport(terrain.finish.position.x);

    player.update(delta, airborne);

    // if the mode is Tutorial
    if (tutorialActive) {
      // Get the velocity of the player's body.
      Vector2 vel = player.body.getLinearVelocity();

      if (airborne) {

        if (nextCheckpoint.x < playerPosition.x) {

          prevCheckpoint.set(nextCheckpoint);
          checkpointIndex++;
          nextCheckpoint.set(terrain.getRidgePoint(checkpointIndex));
        }

        // if the track goes down and the player is slow
        if ((nextCheckpoint.y < prevCheckpoint.y)
            && ((vel.y < 1.0f) || (vel.x < 2.0f))) {

          // Player Is within 200f distance from ground
          float gDist = (playerPosition.y - terrain.getHeightAt(playerPosition.x));

          // if within 200f range and prev is before
          if ((gDist < 200f)
              && ((playerPosition.x + gDist) > prevCheckpoint.x)
              && (gDist + playerPosition.x) < nextCheckpoint.x) {

            holdJump = true;
          }
        }

      } else {
        // if landed

        // track index shift
        if (nextCheckpoint.x < playerPosition.x) {

          prevCheckpoint.set(nextCheckpoint);
          checkpointIndex++;
          nextCheckpoint.set(terrain.getRidgePoint(checkpointIndex));
        }
        // if the track goes down
        if (nextCheckpoint.y < prevCheckpoint.y) {
          holdJump = true;
        } else if (vel.x < 6.0f) { // if going up with less than 6.0f velocity
          holdJump = true;
        } else {
          holdJump = false;
        }
      }
    }

    // Set GameState to TUTORIAL_COMPLETE, when player reaches the 600f pixels
    // ahead.
    if (tutorialActive && (player.body.getPosition().x > 600f)) {
      tutorialActive = false;
      GameData.setTutorialComplete(true);
      this.setState(GameState.TUTORIAL_COMPLETE);
    }

    if (state == GameState.RUNNING) {

      terrain.update(delta, player.getPosition().x - levelLength);
      backdrop.update(player.getPosition().x - levelLength, delta);
      spawner.checkCollection(player);

      stats.update(airborne, delta);

      // Negative when the player is behind the backdrop's offset. Below -10 the backdrop blinks;
      // below -420 the run ends.
      distanceBehind = player.getPosition().x - backdrop.offsetX;
      if (distanceBehind < -10f) {

        if (distanceBehind < -420) {
          if (multiplayer) {
            state = GameState.FINISHED;
          } else {
            state = GameState.GAME_OVER;
          }
        }

        blinkTimer += delta;
        // Toggles at most once per 0.1 s, so one full blink takes at least 0.2 s.
        if (blinkTimer > 0.1f) {
          blinkTimer = 0;
          backdrop.toggleVisible();
        }

      } else {
        backdrop.show();
      }

      // Example: x = 1040 gives (1040 - 400) / 32 = 20.
      score.distance = (int) ((player.getPosition().x - 400f) / 32f);
      score.blackoutDistance = (distanceBehind) / 32f;
    }

    if ((state == GameState.RUNNING) || (state == GameState.TELEPORTING)) {

      stepAccumulator += delta;

      // Capping at 1/9 s = 5/45 s limits a slow frame to five physics steps.
      if (stepAccumulator > (1f / 9f)) {
        stepAccumulator = (1f / 9f);
      }

      // Fixed 1/45 s steps; any remainder below one step carries over to the next frame.
      while (stepAccumulator >= (1f / 45f)) {
        stepAccumulator -= (1f / 45f);

        // In the tutorial, physics only advances while the touch matches the expected hold
        if (!tutorialActive
            || (player.state == Rider.State.SUPERNOVA)
            || (holdJump == Gdx.input.isTouched())) {

          physicsWorld.step(1f / 45f, 3, 2);
        }

        // Runs even when the step above is skipped, so forces never pile up across skipped steps.
        physicsWorld.clearForces();
      }
    }

    if (this.state == GameState.FINISHED) {
      System.out.println("GameWorld->update finished");
    }

    elapsedTime += delta;

    for (i = 0; i < playerCount; i++) {

      // Only active opponents that have not passed the finish line
      if ((opponentActive[i] == true)
          && (opponentPositions[i].x < terrain.finish.position.x)) {

        // If any of the Opponent falls down
        if (opponentPositions[i].y < 0) {

          // A fallen opponent is put back 25 units behind the player at height 12 and pushed
          // forward.
          opponents[i].body.setTransform(player.body.getPosition().x - 25, 12f, 0);
          opponents[i].body.applyForceToCenter(30f, -2f, true);

        }

        Vector2 vel = opponents[i].body.getLinearVelocity();

        if (opponentNextCheckpoint[i].x < opponents[i].getPosition().x) {

          opponentPrevCheckpoint[i].set(opponentNextCheckpoint[i]);
          opponentCheckpoint[i]++;
          opponentNextCheckpoint[i].set(terrain.getRidgePoint(opponentCheckpoint[i]));
        }

        // Refreshed after the checkpoint advance, which reads getPosition() directly.
        opponentPositions[i].set(opponents[i].getPosition());

        groundY = terrain.getHeightAt(opponentPositions[i].x);
        if (opponentPositions[i].y > groundY + 16f + 6f) {
          opponentAirborne[i] = true;
        } else {
          opponentAirborne[i] = false;
        }

        if (opponentAirborne[i] == false) {

          // jump if jump point is before me.
          if ((opponentPrevCheckpoint[i].y > opponentNextCheckpoint[i].y)
              && (opponentPositions[i].x > opponentPrevCheckpoint[i].x)
              && (opponentPositions[i].x < opponentNextCheckpoint[i].x)) {

            opponentJump[i] = true;
          }

        } else {

          // If the track descends ahead and the opponent has slowed down.
          if ((opponentNextCheckpoint[i].y < opponentPrevCheckpoint[i].y)
              && ((vel.y < i) || (vel.x < i))) {

            // Calculate the distance from ground
            float gDist = (opponentPositions[i].y - terrain.getHeightAt(opponentPositions[i].x));

            // if within the previous and the current jumping points.
            if (((opponentPositions[i].x + gDist) > opponentPrevCheckpoint[i].x)
                && gDist + opponentPositions[i].x < opponentNextCheckpoint[i].x) {

              opponentJump[i] = true;
            }
          }
        }

        if (opponentJump[i]) {

          // The first jump also clears the flag, so that frame ends with stopCrouch().
          if (!opponents[i].active) {

            // Jump the opponent for the first time when he lands.
            opponents[i].jump();
            opponentJump[i] = false;

          } else {

            // If he has already jumped
            if (opponentPositions[i].x < (playerPosition.x + 1200f)) {
              // Apply Force if he is close enough
              opponents[i].applyForce();
            }
          }
        }

        if (opponentJump[i]) {
          opponents[i].startCrouch();
        } else {
          opponents[i].stopCrouch();
        }

        // Cleared every frame, so each frame decides the jump again from the checkpoints.
        opponentJump[i] = false;

        opponents[i].clampVelocity();
        opponents[i].update(delta, opponentAirborne[i]);

        lastOpponentY = opponentPositions[i].y;

      }
      // Finish order for opponents.
      else if (opponentActive[i] && (finishOrder[i + 1] == -1)) {

        finishOrder[i + 1] = nextFinishRank;
        nextFinishRank++;
      }
    }
  }

  /**
   * Starts holding: the player begins accelerating.
   */
  public final void startHold() {

    holding = true;
    player.beginAccelerating();
  }

  /**
   * Ends holding: the player stops accelerating.
   */
  public final void endHold() {

    holding = false;
    player.endAccelerating();
  }

  /**
   * Calling the startAutoMove method of renderer class.
   */
  public final void startAutoMove() {

    renderer.startAutoMove();
  }

  /**
   * Moves on to the next level and teleports the player onto a newly
   * generated track.
   */
  public final void teleport() {

    level++;

    renderer.stopAutoMove();
    backdrop.randomizeTint();

    backdrop.setScrollOffset(terrain.finish.position.x);

    // Captured before regenerate() moves the finish, so the track length is new finish x minus old
    // finish x.
    float finishX = terrain.finish.position.x;
    listener.trackView.setScrollOffset(terrain.finish.position.x);
    terrain.regenerate(level);
    listener.trackView.setTotalDistance(terrain.getFinishX() - finishX);

    spawner.reset();

    player.state = Rider.State.TELEPORTING_DOWN;

    // Set directly, so elapsedTime is not reset here.
    state = GameState.RUNNING;

  }

  /**
   * Resets the landing counter to 1 and refreshes the score label when it changed.
   */
  public final void markPlayerReady() {

    // The label is refreshed only when the count actually changes.
    if (score.multiplier != 1) {

      score.multiplier = 1;
      listener.updateScoreLabel();
    }
    score.multiplier = 1;
  }

  /**
   * Method to set the state of the game.
   * 
   * @param state
   *          GameState
   */
  public final void setState(GameState state) {

    this.state = state;
    // Every state change restarts elapsedTime.
    elapsedTime = 0;

    // TELEPORTING needs listener to be set.
    if (state == GameState.TELEPORTING) {

      ScoreTracker tView = listener.teleportView;

      tView.perfectJumpsLabel.setText("Perfect Jumps: " + tView.world.score.perfectJumps);
      tView.badLandingsLabel.setText("Bad Landings: " + tView.world.score.badLandings);
      tView.distanceLabel.setText("Distance From Blackout: " + (int) tView.world.score.blackoutDistance);
    }
  }

  /**
   * On a Perfect landing, this method updates the corresponding labels.
   */
  public final void onLanding(Vector2 sign) { // perfect

    score.multiplier++;
    score.perfectJumps++;
    renderer.topSprite.setPosition(sign.x, sign.y);
    TweenFactory.buildPulse(renderer.effects, renderer.topSprite, renderer.top);
    renderer.topVisible = true;
    // Paired with topSprite: the renderer's top listener lowers topCounter and hides topSprite
    // at zero, so overlapping landings keep it shown.
    renderer.topCounter++;
    listener.updateScoreLabel();

    Assets.playSound(Assets.perfectJumpSound);
  }

  /**
   * Method to handle the case of bad landing.
   * 
   * @param sign
   *          Vector2
   */
  public final void onFall(Vector2 sign) { // ouch

    if (score.multiplier != 1) {

      score.multiplier = 1;
      listener.updateScoreLabel();
    }

    score.multiplier = 1;
    score.badLandings++;
    renderer.bottomSprite.setPosition(sign.x, sign.y);
    TweenFactory.buildPulse(renderer.effects, renderer.bottomSprite, renderer.bottom);

    renderer.bottomVisible = true;
    // Paired with bottomSprite the same way, through bottomCounter.
    renderer.bottomCounter++;

    Assets.playSound(Assets.badLandingSound);
  }

  /**
   * Adds distance to the score.
   * 
   * @param add
   *          distance
   */
  public final void addDistance(int add) {

    score.points += add;
  }

  /**
   * Method to set the game in Multiplayer mode
   * 
   * @param enabled
   *          Flag for mode true or false
   */
  public final void setMultiplayer(final boolean enabled) {

    // Only the three slots below playerCount are switched. finishOrder is cleared only when
    // enabling.
    opponentActive[0] = enabled;
    opponentActive[1] = enabled;
    opponentActive[2] = enabled;

    multiplayer = enabled;

    if (enabled) {
      finishOrder[0] = -1;
      finishOrder[1] = -1;
      finishOrder[2] = -1;
      finishOrder[3] = -1;
    }
    nextFinishRank = 1;
  }
}
