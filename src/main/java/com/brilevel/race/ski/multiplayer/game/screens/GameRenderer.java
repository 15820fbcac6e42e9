package com.brilevel.race.ski.multiplayer.game.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.CameraController;

/**
 * Draws the world through an 800x480 orthographic camera. The debug camera uses the same view
 * divided by 32, so Box2D shapes line up with the sprites at 32 screen units per body unit.
 */
public final class GameRenderer {

  private boolean                    debugDraw       = false;

  // start with a world instance
  GameWorld                          world;

  private SpriteBatch                batch;

  // view port and display resolution
  float                              viewWidth;
  float                              viewHeight;

  float                              halfWidth;

  public OrthographicCamera          camera;
  public OrthographicCamera          debugCamera;
  Box2DDebugRenderer                 debugRenderer;
  private CameraController           cameraController;

  // flags for displaying labels on landing
  boolean                            topVisible, bottomVisible;

  // landing counters for displaying the labels

  int                                topCounter, bottomCounter;

  // to pulsate the images at landing
  TweenManager                       effects;

  TweenCallback                top,                          bottom;

  // actual sprite

  Sprite                             topSprite, bottomSprite;

  /**
   * Constructor for GameRenderer Class
   * 
   * @param gameWorld
   * @param sharedSpriteBatch
   */
  public GameRenderer(GameWorld gameWorld, SpriteBatch sharedSpriteBatch) {

    this.world = gameWorld;
    this.batch = sharedSpriteBatch;

    viewWidth = 800.0f;
    viewHeight = 480.0f;

    halfWidth = viewWidth / 2.0f;

    camera = new OrthographicCamera(viewWidth, viewHeight);
    debugCamera = new OrthographicCamera(viewWidth / 32.0f, viewHeight / 32.0f);
    camera.position.set(viewWidth / 2.0f, viewHeight / 2.0f, 0);
    debugCamera.position.set(viewWidth / 2.0f / 32.0f, viewHeight / 2.0f / 32.0f, 0);

    debugRenderer = new Box2DDebugRenderer();
    // Bounds are 2/3 and 4/3 of the view height: 320 and 640.
    cameraController = new CameraController(gameWorld.player, viewHeight * 2.0f / 3.0f, viewHeight * 4.0f / 3.0f);

    topVisible = false;
    bottomVisible = false;

    topCounter = 0;
    bottomCounter = 0;

    // build objects for pulsating text
    effects = new TweenManager();

    top = new TweenCallback() {
      @Override
      public final void onEvent(int what, BaseTween<?> source) {
        switch (what)
        {
          // tween finished
          case TweenCallback.COMPLETE:
            // topCounter is raised in GameWorld.onLanding each time topSprite is shown, so the
            // sprite hides only after the last overlapping pulse finishes.
            topCounter--;
            if (topCounter == 0) {
              topVisible = false;
            }
            break;
        }
      }
    };

    bottom = new TweenCallback() {
      @Override
      public final void onEvent(int what, BaseTween<?> source) {
        switch (what)
        {
          // tween finished
          case TweenCallback.COMPLETE:
            // bottomCounter is raised in GameWorld.onFall alongside bottomSprite, mirroring the pair
            // above.
            bottomCounter--;
            if (bottomCounter == 0) {
              bottomVisible = false;
            }
            break;
        }
      }
    };

    topSprite = new Sprite(Assets.perfectSign);
    bottomSprite = new Sprite(Assets.ouchSign);

  }

  /**
   * Set the CameraController Mode to autoMOve
   */
  public final void startAutoMove() {

    cameraController.mode = CameraController.Mode.AUTOMOVE;
  }

  /**
   * Set the modeSwitchPending flag of the camera controller
   */
  public final void stopAutoMove() {

    cameraController.modeSwitchPending = true;
  }

  /**
   * Update the camera on each render call and draw the world
   * 
   * @param delta
   */
  public final void render(float delta) {

    // The camera keeps following even while PAUSED; only drawing is skipped.
    cameraController.update(camera);

    if (world.state == GameWorld.GameState.PAUSED) {
      return;
    }

    batch.setProjectionMatrix(camera.combined);
    batch.begin();

    world.backdrop.draw(batch);
    world.terrain.renderFinish(batch);
    world.player.draw(batch);

    // Render all the opponents
    for (int i = 0; i < world.playerCount; i++) {

      if (world.opponentActive[i]) {
        world.opponents[i].draw(batch);
      }
    }

    world.terrain.renderMesh(batch);
    world.spawner.render(batch);

    if (topVisible) {
      effects.update(delta);
      topSprite.draw(batch);
    }
    if (bottomVisible) {
      // The shared effects advance once a frame, above when the top sign shows too.
      if (!topVisible) {
        effects.update(delta);
      }
      bottomSprite.draw(batch);
    }

    batch.end();

    // Method to debug the box2d view
    if (debugDraw) {

      // Tracks the main camera each frame, scaled by 1/32, so the overlay stays aligned after the
      // camera moves.
      debugCamera.position.set(
          (camera.position.x / 32.0f),
          (camera.position.y / 32.0f),
          0);

      debugCamera.viewportWidth = (camera.viewportWidth / 32.0f);
      debugCamera.viewportHeight = (camera.viewportHeight / 32.0f);

      debugCamera.update();

      debugRenderer.render(world.physicsWorld, debugCamera.combined);
    }
  }
}
