/*
 * Shows the race standings for the player (slot 0) and three lobby opponents. The constructor
 * turns the four given values into ranks, puts each racer's outfit sprite on a podium spot for its
 * rank, and pays the player's coins once. render reveals one more rank every 2 seconds, starting
 * from the player's own value. It blinks the player's sprite, name and earned score, and reads the
 * menu and retry touch areas. show reports the screen to the platform interface and routes back
 * and delete to the menu.
 */
package com.brilevel.race.ski.multiplayer.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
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

import java.util.Arrays;

public final class ResultScreen implements Screen {
    // touch areas for the buttons
    public static final Rectangle menuBounds = new Rectangle(0, 0, 200, 100);
    public static final Rectangle retryBounds = new Rectangle(600, 0, 200, 100);
    float timer;
    final Vector3 touchPoint = new Vector3();
    Sprite[] sprites = new Sprite[4];
    /**
     * Rank 1 to 4 of each racer: slot 0 is the player and slots 1 to 3 are the opponents.
     */
    int[] ranks = new int[4];
    Integer[] rankObjects = new Integer[4];
    /**
     * The player's palette colour, reapplied on each frame with the blinking alpha.
     */
    Color highlight = new Color(1,1,1,1);
	MainGame game;
	SpriteBatch batch;
	OrthographicCamera camera;
	/**
	 * How many ranks are on show; it starts at the player's own value and grows by one every 2
	 * seconds, up to 4.
	 */
	int visibleRanks;
	int score;


	public ResultScreen(MainGame game, SpriteBatch batch, Integer[] ranks){
		this.game = game;
		this.batch = batch;
		camera = new OrthographicCamera(800, 480);
		camera.position.set(800/2, 480/2, 0);
		camera.update();

        rankObjects = ranks;
        visibleRanks = ranks[0];
        // Each racer's rank is the 1-based position of its value in a sorted copy, so the lowest
        // value ranks first: values {20, 5, 12, 30} give ranks {3, 1, 2, 4}.
        Integer[] sortedRanks = Arrays.copyOfRange(ranks, 0, 4);
        Arrays.sort(sortedRanks);
        for(int i = 0 ; i < 4; i++){
            for(int y = 0 ; y < 4; y++){
                if(ranks[i] == sortedRanks[y])
                {
                    this.ranks[i] = y + 1;
                    break;
                }
            }
        }

        for(int i = 0 ; i < 4; i++){
            if(i == 0){
                // Slot 0 uses the saved character and slot i the outfit opponent i - 1 raced in;
                // only indices below 4 get a palette tint.
                sprites[i] = new Sprite(Assets.outfitRegions[GameData.getCurrentCharacter()]);
                if(GameData.getCurrentCharacter() < 4){
                    sprites[i].setColor(Assets.palette[GameData.getCurrentCharacter()]);
                }
                    highlight.set(Assets.palette[GameData.getCurrentCharacter()]);
            }else {
                sprites[i] = new Sprite(Assets.outfitRegions[LobbyScreen.spriteIndices[i - 1]]);
                if(LobbyScreen.spriteIndices[i - 1] < 4){
                    sprites[i].setColor(Assets.palette[LobbyScreen.spriteIndices[i - 1]]);
                }
            }
            // Podium spot by rank, with rank 1 highest on screen and rank 4 lowest.
            switch (this.ranks[i]){
                case 1 : sprites[i].setPosition(180, 340);break;
                case 2 : sprites[i].setPosition(80, 230);break;
                case 3 : sprites[i].setPosition(300, 200);break;
                case 4 : sprites[i].setPosition(400, 100);break;
            }
        }

        // Coins use the player's raw value, not the computed rank: 1 gives 10, 2 gives 7, 3 gives
        // 3, 4 gives -5, and any other value leaves score at 0. The extra 5 is added on top, once
        // per screen built.
        switch (rankObjects[0]){
            case 1: score = 10;break;
            case 2: score = 7;break;
            case 3: score = 3;break;
            case 4: score = -5;break;
        }
        GameData.setCoins(GameData.getCoins() + score + 5);
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0,0,0,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glEnable(GL20.GL_BLEND);
        if(Gdx.input.justTouched()){
            touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            // unproject maps the touch into the 800x480 camera space, with y growing upward as the
            // bounds expect.
            camera.unproject(touchPoint);
            // menuBounds (bottom-left) returns to menuScreen; retryBounds (bottom-right) opens a
            // new lobby and resets gameScreen with 2.
            if(menuBounds.contains(touchPoint.x, touchPoint.y)){
                game.setScreen(game.menuScreen);
            }else if(retryBounds.contains(touchPoint.x, touchPoint.y)){
            	// With a platform interface, retry needs isOnline and otherwise only shows a
            	// dialog; without one, the lobby opens directly.
            	if(game.startupConfig != null){
            		if(game.startupConfig.isOnline()){
            			game.setScreen(new LobbyScreen(game, batch));
            			game.gameScreen.setMode(2);
            		}else {
            			game.startupConfig.showConfirmDialog("Internet Error!!!", "Internet Connection not found. ", null, null, "OK", null);
            		}
            	}else {
            		game.setScreen(new LobbyScreen(game, batch));
            		game.gameScreen.setMode(2);
            	}
            }
        }

		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		Assets.gameOverSprite.draw(batch);

        for(int i = 0 ; i < 4; i++){
            if(ranks[i] <= visibleRanks){
                sprites[i].draw(batch);
            }
        }
        // alpha lives in the player's sprite colour. It drops by delta on each frame and jumps
        // back to 1 below 0.1, so at 60 frames a second one blink takes about 0.9 s.
        float alpha = sprites[0].getColor().a;
        alpha -= delta;
        if(alpha < 0.1f){
            alpha = 1;
        }

        for(int i = 0 ; i < 4; i++){
            // Opponent names are indexed from 0, so slot i reads playerNames[i - 1], as its
            // sprite reads spriteIndices[i - 1].
            String playerName = i == 0 ? GameData.getPlayerName() : LobbyScreen.playerNames[i-1];
            if(i == 0){
                Assets.smallFont.setColor(1,1,1, alpha);
            }else {
                Assets.smallFont.setColor(1,1,1,1);
            }
            if(ranks[i] <= visibleRanks){
                    // Names are listed at x 600, 30 pixels lower per rank: rank 1 at y 370, rank 4
                    // at y 280.
                    Assets.smallFont.draw(batch, ranks[i] + " : "  + playerName, 600, 400 - 30 * ranks[i]);
            }
        }
        // Spots of ranks not yet shown read "waiting..." 40 pixels left of and above the spot.
        for(int i = visibleRanks + 1 ; i <= 4 ; i++){
            float x1 = 0, y1 = 0;
            switch (i){
                case 1 : x1 = 180;y1 = 340;break;
                case 2 : x1 = 80;y1 = 230;break;
                case 3 : x1 = 300;y1 = 200;break;
                case 4 : x1 = 400;y1 = 100;break;
            }

            Assets.smallFont.draw(batch, "waiting...", x1 - 40, y1 + 40);
        }

        timer += delta;
        if(timer > 2f){
            timer = 0;
            visibleRanks++;
            visibleRanks = visibleRanks > 4? 4 : visibleRanks;
        }
        // Writing alpha back into the sprite is what carries the blink into the next frame.
        sprites[0].setColor(highlight.r, highlight.g, highlight.b, alpha);
        Assets.coinSprite.setPosition(620,70);
        Assets.coinSprite.draw(batch, alpha);
        Assets.smallFont.setColor(1,1,1,alpha);
        Assets.smallFont.draw(batch, score + "", 600, 100);

        Assets.coinBoxSprite.setPosition(320, 10);
        Assets.coinBoxSprite.draw(batch);
        Assets.smallFont.setColor(1,1,1,1);
        // The total already includes this result, paid in the constructor.
        Assets.smallFont.draw(batch, GameData.getCoins() + "", 360, 50);


		batch.end();
	}

	@Override
	public void show() {
        if(game.startupConfig != null){
			game.startupConfig.changeScreen(PlatformInterface.Screen2.OVER);
		}

        // Catching the back key keeps Android from closing the app, so keyDown can send it to the
        // menu instead.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(new InputProcessor() {
            @Override
            public boolean keyDown(int keycode) {
                if((keycode == Input.Keys.DEL || keycode == Input.Keys.BACK)){
                    game.setScreen(game.menuScreen);
                }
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
                return false;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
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
