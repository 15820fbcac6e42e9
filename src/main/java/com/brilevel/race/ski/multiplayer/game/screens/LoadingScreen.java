/*
 * Loads the game's resources asynchronously and shows a loading picture until they are ready. The
 * constructor queues every atlas, texture, font, music track and sound in a private AssetManager,
 * and render advances that queue once per frame. When loading completes, render hands the manager
 * to Assets.loadAssets, builds the other screens through game.initScreens and switches to the main
 * menu. The static assetsLoaded flag guards that hand-off so it runs only once.
 */
package com.brilevel.race.ski.multiplayer.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Align;
import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.MainGame;
import com.brilevel.race.ski.multiplayer.game.PlatformInterface;

public final class LoadingScreen implements Screen {

    private MainGame game;
    private AssetManager assets;

    private SpriteBatch batch;
    private boolean started;

    /**
     * Static, so all instances share it. Once it is true, the render of any LoadingScreen switches
     * straight to the menu.
     */
    public static boolean assetsLoaded;
    Camera camera;
    Texture backgroundTexture;
    Sprite backgroundSprite;

    public LoadingScreen(SpriteBatch spriteBatch, MainGame game) {
        this.batch = spriteBatch;
        this.game = game;
        this.started = true;

        if (game.startupConfig != null)
            game.startupConfig.changeScreen(PlatformInterface.Screen2.LOADING);

        camera = new OrthographicCamera(800, 480);
        camera.position.set(400, 240, 0);
        camera.update();

        // Loaded directly rather than through the manager, so it can be drawn while the queue is
        // still loading. dispose frees it.
        backgroundTexture = new Texture(Gdx.files.internal("data/Jpg/loadingScreen.jpg"));
        // Uses the 800x256 region at the image's origin and places its bottom edge at y=150 in the
        // 800x480 world.
        backgroundSprite = new Sprite(backgroundTexture, 0, 0, 800, 256);
        backgroundSprite.setPosition(0, 150);

        // AssetManager.load only queues each file. Loading happens when render calls update.
        assets = new AssetManager();
        assets.load("data/packed-images/pack", TextureAtlas.class);
        assets.load("data/packed-newImages/pack", TextureAtlas.class);
        assets.load("data/Jpg/game over.jpg", Texture.class);
        assets.load("data/Jpg/tutorial screen.jpg", Texture.class);
        assets.load("data/Jpg/tutorial complete screen.jpg", Texture.class);
        assets.load("data/packed-changedAssets/pack", TextureAtlas.class);

        assets.load("data/ground.png", Texture.class);
        assets.load("data/line.png", Texture.class);
        assets.load("data/font.fnt", BitmapFont.class);
        assets.load("data/sounds/music/gameplay.ogg", Music.class);
        assets.load("data/sounds/music/menu.ogg", Music.class);
        assets.load("data/sounds/sfx/badlanding.ogg", Sound.class);
        assets.load("data/sounds/sfx/button.ogg", Sound.class);
        assets.load("data/sounds/sfx/flip.ogg", Sound.class);
        assets.load("data/sounds/sfx/levelComplete.ogg", Sound.class);
        assets.load("data/sounds/sfx/levelFailed.ogg", Sound.class);
        assets.load("data/sounds/sfx/perfectJump.ogg", Sound.class);
        assets.load("data/sounds/sfx/powerup1.ogg", Sound.class);
        assets.load("data/help sheet.txt", TextureAtlas.class);
        // render replaces this projection with the screen's own camera before anything is drawn.
        spriteBatch.setProjectionMatrix(new OrthographicCamera(800, 480).combined);
    }

    @Override
    public void render(float deltaTime) {
        GL20 gl = Gdx.gl;
        gl.glClearColor(0, 0, 0, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // update() loads part of the queue and returns true once everything is done. The flag
        // check keeps loadAssets and initScreens from running a second time.
        if (assets.update() && !assetsLoaded) {
            assetsLoaded = true;

            Assets.loadAssets(assets);
            game.initScreens();
        }

        // Checked after the load block, so the switch happens on the same frame that loading
        // finishes. The rest of that frame still draws the loading picture.
        if (assetsLoaded) {

            Gdx.app.log("hello", "object of main menu");
            game.setScreen(game.menuScreen);
        }

        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        backgroundSprite.draw(batch);
        // The text is centred across the full 800 width at y=100 and wraps if it is too wide.
        Assets.smallFont.draw(batch, "loading ...", 0, 100, 800, Align.center, true);
        batch.end();

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        Gdx.input.setCatchBackKey(true);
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
        backgroundTexture.dispose();
    }
}
