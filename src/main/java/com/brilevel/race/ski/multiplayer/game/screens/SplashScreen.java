/*
 * Shows a logo on a white 800x400 view. Once 2 seconds of frame time have passed, it moves to a
 * LoadingScreen on any frame where MainGame.initialized is true. The first frame past 2 seconds
 * also logs once and asks the platform interface, when present, to request activation. The
 * SpriteBatch made here is handed on to the LoadingScreen.
 */
package com.brilevel.race.ski.multiplayer.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brilevel.race.ski.multiplayer.game.MainGame;

public final class SplashScreen implements Screen {
    public static Texture logoTexture;
    int screenWidth = 800;
    int screenHeight = 400;
    float delay = 0f;
    private MainGame game;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private TextureRegion logoRegion;
    private float elapsed;
    private boolean firstFrame = true;
	
	public SplashScreen(MainGame game) {
		this.game = game;
		
		camera = new OrthographicCamera(screenWidth, screenHeight);
		camera.position.set(screenWidth / 2, screenHeight / 2, 0);

		batch = new SpriteBatch();
		logoTexture = new Texture(Gdx.files.internal("data/logo.jpg"));
		logoTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// The logo is the 246x123 region at (2, 60) in the image.
		logoRegion = new TextureRegion(logoTexture, 2, 60, 246,123);
	}

	@Override
	public void render(float delta) {
        delay += Gdx.graphics.getDeltaTime();
        if(delay > 2f){
            // The switch waits for both the 2 seconds and the initialized flag, whichever comes
            // later.
            if(MainGame.initialized){
                game.setScreen(new LoadingScreen(batch, game));
            }
            if(firstFrame)
            {
            	Gdx.app.log("hello", "Success");
                firstFrame = false;
                
                if(game.startupConfig != null){
                	game.startupConfig.requestActivation();
                }
            }
        }else {
            elapsed += Gdx.graphics.getDeltaTime();
        }
		
		camera.update();
		Gdx.gl.glClearColor(1,1,1,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(camera.combined);
		batch.enableBlending();
		batch.begin();
		// Centred, then shifted 100 left and 50 down: (400 - 123 - 100, 200 - 61 - 50) gives (177,
		// 89), and scale 2 about that corner makes the logo 492x246.
		batch.draw(logoRegion, screenWidth/2 - logoRegion.getRegionWidth()/2 - 100, screenHeight/2 - logoRegion.getRegionHeight()/2 - 50, 0,0, logoRegion.getRegionWidth(), logoRegion.getRegionHeight(), 2, 2, 0);
		batch.end();

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {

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
