/*
 * Shows a timed lobby: the local player's outfit and three randomly outfitted, randomly named
 * avatars fill four slots on an 800×480 camera view, and then the game screen is launched. The
 * constructor does all the setup, choosing the slot, the outfits and the names. render then runs
 * two phases, timed by elapsed. Before startDelay it draws the first mySlot-1 avatars and
 * searching labels under a dark overlay. After that it reveals one avatar every two seconds until
 * three show, then counts down and switches to gameScreen in mode 2. The static spriteIndices and
 * playerNames arrays are shared by every instance and rewritten by each constructor.
 */
package com.brilevel.race.ski.multiplayer.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.GameData;
import com.brilevel.race.ski.multiplayer.game.MainGame;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public final class LobbyScreen implements Screen {
	SpriteBatch batch;
	MainGame game;
	OrthographicCamera camera;
	Sprite background;
	BitmapFont font;
	/**
	 * Length of the waiting phase in seconds, drawn in [1, 3). It is also added to the countdown
	 * deadline.
	 */
	float startDelay;
	final Vector3 touchPoint;
	/**
	 * Slot 0–3 taken by the local sprite. It also seeds connectedCount when the waiting phase
	 * ends.
	 */
	int mySlot;
	Sprite localSprite;
	public final static Rectangle backBounds;
	final static Random random;
	float slotTimer;
	int connectedCount;
	int countdownSeconds; 
	String[] nameList;
    /**
     * The three non-local avatars in fill order, each already placed at a free slot position.
     */
    Sprite[] slotSprites;
    public final static String[] playerNames;
    /**
     * Seconds since construction or since the last launch; it times both phases and the countdown.
     */
    float elapsed;
    Set<String> pickedNames;
    String[] searchingLabels = new String[] {"searching...","searching...","searching...","searching...",};

	/**
	 * Slot anchors in camera units: columns at x 400 and 600, rows at y 100 and 300.
	 */
	Vector2[] slotPositions;

	public Sprite[] avatarSprites;
	public static int[] spriteIndices;
	Vector2 tmpPosition;
	Sprite fadeOverlay;
	

	public LobbyScreen(MainGame game, SpriteBatch batch) {
		countdownSeconds=7;
		elapsed = 0;
		touchPoint = new Vector3();
		slotSprites = new Sprite[3];
		  nameList = new String[]{"Blanco","\tmichele","\tDaneal","\tB\u00c3\u00acm\u00c3\u00adng","\tRon","\tArdziv","\tAno","\tArmig","\tRamon","\tRandy","\tPark","\tPierre","\tOmar","\tLi Hua","\tLiang","\tMulan","\tArmen","\tJacey","\tAlina","\tJia Li","\tLorik","\tZack","\tJhon ","\tMichele","\tTim","\tMark","\teeeennn","\tymcchkk","\tHaden","\tlyiomh","\tnkiujlh","\tJadon","\tSaadya","\tBallindeny","\tHaloyhj","\tCleavon","\tMorrowjh","\tXiao","\tKlevon","\tCarmen","\tJoeedf","\tkumnmj","\tdwssa"};
		this.batch=batch;
		this.game = game;
		tmpPosition = new Vector2();
		slotPositions = new Vector2[]{
				new Vector2(400,100),
				new Vector2(400,300),
				new Vector2(600,100),
				new Vector2(600,300)
		};
		avatarSprites= new Sprite[4];

		
		
		// A fixed view centred at (400,240) spans (0,0) to (800,480), the space that backBounds
		// and slotPositions use.
		this.camera = new OrthographicCamera(800.0F, 480.0F);
		this.camera.position.set(400.0F, 240.0F, 0.0F);
        this.camera.update();
        this.background = Assets.twoSprite;
        this.font = Assets.smallFont;
        startDelay= random.nextFloat()*2.0F+1.0F;
        mySlot = random.nextInt(4);
        localSprite = new Sprite(Assets.outfitRegions[GameData.getCurrentCharacter()]);
        if(GameData.getCurrentCharacter()<4){
        	localSprite.setColor(Assets.palette[GameData.getCurrentCharacter()]);
        }
        int spriteIndex = random.nextInt(9);

        // pick four distinct outfit indices; a duplicate draws again and restarts the check
        for(int i=0;i<4;i++){
        for(int ii=0;ii<i;ii++){
        	if(spriteIndex==spriteIndices[ii]){
        		spriteIndex = random.nextInt(9);
        		// Nine possible indices against at most three earlier picks means a free one
        		// always exists, so the retry ends.
        		ii=-1;
        	}
        }
        spriteIndices[i]=spriteIndex;
        }
        for(int i=0;i<4;i++){
        	avatarSprites[i]= new Sprite(Assets.outfitRegions[spriteIndices[i]]);
        	if(spriteIndices[i]<4){
        		avatarSprites[i].setColor(Assets.palette[spriteIndices[i]]);
        	}
        }
        
        // the local player takes mySlot, the other avatars fill the remaining positions
        int fillIndex=0;
        for(int i=0;i<4;i++){
        	
        	// This holds only when i equals mySlot. Example with mySlot 1: slot 0 gets
        	// slotSprites[0], slot 1 the local sprite, and slots 2 and 3 get slotSprites[1] and
        	// [2].
        	if(i>=mySlot-1 && i==mySlot){
        		Vector2 position = slotPositions[i];
        		localSprite.setPosition(position.x,position.y);
        		
        	}else{
        		slotSprites[fillIndex]=avatarSprites[fillIndex];
        		Vector2 position = slotPositions[i];
        		slotSprites[fillIndex].setPosition(position.x,position.y);
        		fillIndex++;
        	}
        }
        //fill names
       pickedNames = new HashSet<>();
       // The set drops repeats, so drawing goes on until three different names are held; nameList
       // has far more than three distinct entries.
       while(pickedNames.size()<3){
    	   pickedNames.add(nameList[random.nextInt(nameList.length)]);
       }
    	 int nameIndex=0;
       // HashSet iteration order, not draw order, decides which name lands in which playerNames
       // slot. The set holds exactly three names, so the guard never skips one.
       for(String name : pickedNames){
    	   if(nameIndex<3){
    	   playerNames[nameIndex]=name;
    	   
       }
    	  nameIndex++;
           
           }
       
       fadeOverlay = new Sprite(background);
       fadeOverlay.setColor(Color.BLACK);

	}

	@Override
	public void render(float delta) {
		int i,ii;
		 elapsed+=delta;

		  Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
	        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	        // unproject maps the y-down touch into camera space, so backBounds, a 300×100 box at
	        // the bottom-left, is tested in drawing units.
	        if(Gdx.input.justTouched()){
	           
	                this.camera.unproject(this.touchPoint.set(Gdx.input.getX(),
	                                Gdx.input.getY(), 0));
	                if(backBounds.contains(touchPoint.x, touchPoint.y)){
	                	game.setScreen(game.menuScreen);
	                }
	        }
	        this.batch.setProjectionMatrix(this.camera.combined);
	        this.batch.begin();
	        this.background.draw(this.batch);
	        
	        
	        // Waiting phase. Example with mySlot 2: slotSprites[0] is drawn with playerNames[0] at
	        // slot 0, and searching labels at slots 1 to 3. With mySlot 0 or 1, no avatar is
	        // drawn.
	        if(elapsed<startDelay){
	        	
	        	for(i=0; i<mySlot-1;i++){
	        		slotSprites[i].draw(batch);
	        		font.draw(batch,playerNames[i],slotPositions[i].x, slotPositions[i].y);
	        	}
	        		// The second phase starts with mySlot avatars already revealed.
	        		connectedCount=mySlot;
	        		ii=mySlot-1;
		        		// With mySlot 0 the start would be -1; clamping keeps searchingLabels
		        		// indexed from zero.
		        		if(ii<0){
		        			ii=0;
		        		}
	        		for(i=ii; i<4;i++){
			        		font.draw(batch,searchingLabels[i],slotPositions[i].x, slotPositions[i].y);    
	        	}
	        		this.fadeOverlay.draw(this.batch, .7f);
	        	this.font.draw(this.batch, "Waiting to connect ", 0.0F, 240.0F, 800.0F, Align.center, true);
	        	
	        }else{
	        	
	        	localSprite.draw(batch);
	    		font.draw(batch,GameData.getPlayerName(),slotPositions[mySlot].x, slotPositions[mySlot].y);
	    		// One more avatar appears each time slotTimer passes 2 seconds. The count stops at
	    		// 3, the size of slotSprites.
	    		this.slotTimer+=delta;
	    		if(slotTimer>2){
	    			slotTimer=0.0F;
	    			connectedCount++;
	    			if(connectedCount>3){
	    				connectedCount=3;
	    			}
	    		}
	    		for(i=0; i<connectedCount;i++){
	        		slotSprites[i].draw(batch);
	        		font.draw(batch,playerNames[i],slotSprites[i].getX(), slotSprites[i].getY());
	        	}
	    		for(i=connectedCount; i<3;i++){
	        		font.draw(batch,searchingLabels[i],slotSprites[i].getX(), slotSprites[i].getY());    
        	}
	    		if(connectedCount==3){
	    		        // The deadline countdownSeconds + startDelay counts from construction, not
	    		        // from the third arrival. Example: startDelay 1.5 and elapsed 4.2 give
	    		        // 4.3, which prints as 4.
	    		        font.draw(batch, "Starting in   :   "+(int)(countdownSeconds+startDelay-elapsed), 450.0F, 470.0F);
	    				if((elapsed)>(countdownSeconds+startDelay)){
			        	// elapsed is reset before leaving, so a later show of this screen starts
			        	// again from the waiting phase. The game screen is restarted, shown, then
			        	// set to mode 2, in that order.
			        	elapsed=0;
			        	game.gameScreen.restart();
			        			game.setScreen(game.gameScreen);
			        			game.gameScreen.setMode(2);
			        }
	    			
	    		}else{
	    			font.draw(batch, "Waiting for other players to connect.", 350.0F, 470.0F);
	    		}
	        			
	        }
	        this.batch.end();

	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	        // Routes the Android back button to keyDown instead of letting the system close the
	        // app.
	        Gdx.input.setCatchBackKey(true);
		// A new processor replaces the previous one on every show. Only keyDown acts, and every
		// handler returns false.
		Gdx.input.setInputProcessor(new InputProcessor() {
			@Override
			public boolean keyDown(int keycode) {
	                        if((keycode == Keys.BACKSPACE) || (keycode == Keys.BACK)){
	                                // Each back press builds a new ModeSelectorScreen, while the
	                                // touch area in render goes to game.menuScreen.
	                                game.setScreen(new ModeSelectorScreen(game,batch));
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
			public boolean touchDown(int x, int y, int pointer, int button) {
				return false;
			}

			@Override
			public boolean touchDragged(int x, int y, int pointer) {
				return false;
			}

			@Override
			public boolean mouseMoved(int x, int y) {
				return false;
			}

			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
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

	static {
    	// These run once when the class loads. playerNames is sized for the three other avatars
    	// and spriteIndices for the four outfit picks.
    	backBounds = new Rectangle(0, 0, 300, 100);
		random= new Random();
        playerNames = new String[3];
	        spriteIndices= new int[4];

	}
}
