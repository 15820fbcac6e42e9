/*
 * Holds the images, animations, fonts, sounds and music the game draws or plays as public static
 * fields, so any class can use them without passing references around. loadAssets fills most of
 * them from an AssetManager that must already have finished loading every path it asks for.
 * loadFonts builds the fonts straight from internal files. Both must run before the fields are
 * read, since the fields start out null. The play and stop helpers wrap Music and Sound playback
 * and check GameData's music and sfx flags on each call.
 */
package com.brilevel.race.ski.multiplayer.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Asset constants. loadAssets() must be called before any images can be used.
 */
public final class Assets {
    
    /**
     * Main atlas from which most regions and animations below are looked up by name.
     */
    public static TextureAtlas gameAtlas;
    
    public static TextureAtlas helpAtlas;
    public static TextureRegion helpButton;

    public static Sprite twoSprite;
    public static Animation<TextureRegion> multiPlayerChargeAnimation;
    public static Sprite singlePlayerSprite;
    public static Sprite multiPlayerSprite;
    public static Sprite gameOverSprite;
    public static Sprite tutorialCompleteSprite;
    public static Sprite tutorialSprite;

    /**
     * Fonts are filled by loadFonts, not loadAssets, so they stay null until that call.
     */
    public static BitmapFont largeFont;
    public static BitmapFont mediumFont;
    public static BitmapFont smallFont;
    
    public static TextureRegion mainMenuBackground;
    public static TextureRegion outerBorder;

    
    public static TextureRegion buildingsLit;
    public static TextureRegion buildingsUnlit;
    public static Animation<TextureRegion> waveAnimation, supernovaAnimation;
    
    public static TextureRegion progressBase;
    public static TextureRegion progressCharacter;
    public static TextureRegion progressGlow;
    public static TextureRegion progressEmpty; 
    public static TextureRegion progressFilled;
    public static Animation<TextureRegion> sparkAnimation;
    
    public static TextureRegion pauseBase;
    public static TextureRegion pauseIcon;
    public static TextureRegion resumeButton;
    public static TextureRegion homeButton;
    public static TextureRegion restartButton;
    
    public static TextureRegion readySign;
    public static TextureRegion perfectSign;
    public static TextureRegion ouchSign;

    public static TextureRegion playButton, storeButton, settingsButton;
    public static Animation<TextureRegion> playAnimation;
    
    public static TextureRegion musicButton, sfxButton, volumeBox, volumeBar, volumeController, soundOnIcon, soundOffIcon, closeButton;
    
    public static Animation<TextureRegion> buttonAnimation;
    public static Array<TextureAtlas.AtlasRegion> buttonRegions;
    
    
    /**
     * Nine outfit slots indexed by outfit number; each slot gets an idle region plus compress and
     * release animations in loadAssets.
     */
    public static Animation<TextureRegion> outfitCompressAnimations[] = new Animation[9];
    public static Animation<TextureRegion> outfitReleaseAnimations[] = new Animation[9];
    public static TextureRegion outfitRegions[] = new TextureRegion[9]; 
    
    /**
     * Sound effects and both music tracks are fetched from the manager in loadAssets; the helpers
     * below check the settings flags, while direct play calls on these objects do not.
     */
    public static Sound flipSound, buttonSound, perfectJumpSound, badLandingSound, levelCompleteSound, levelFailedSound, powerupSound;
    public static Music gameplayMusic, menuMusic;
    
    /**
     * Four fixed RGBA colours; each channel is a 0 to 255 value divided by 255 because libGDX
     * Color takes floats from 0 to 1, so 255/255 gives 1.0 and 90/255 gives about 0.353.
     */
    public static final Color[] palette = {
        new Color(113.0f/255.0f, 249.0f/255.0f, 252.0f/255.0f, 1.0f),
        new Color(246.0f/255.0f, 255.0f/255.0f, 0.0f/255.0f, 1.0f),
        new Color(36.0f/255.0f, 255.0f/255.0f, 0.0f/255.0f, 1.0f),
        new Color(255.0f/255.0f, 90.0f/255.0f, 0.0f/255.0f, 1.0f)
    };
    
    public static Texture lineTexture;
    
	public static Sprite arrowSprite;
	public static Sprite leaderBoardSprite;
	public static Sprite boxSprite;
	public static Sprite facebookLogInSprite;
	public static Sprite friendsButtonSprite;
	public static Sprite globalButtonSprite;
	public static Sprite friendsButtonSelectedSprite;
	public static Sprite globalButtonSelectedSprite;
	public static Sprite homeButtonSprite;
	public static TextureRegion facebookDefault;
	public static Sprite inviteButtonSprite;
	public static Sprite personalButtonSelectedSprite;
	public static Sprite personalButtonSprite;
	public static Sprite retryButtonSprite;
	public static Sprite scrollerSprite;
	public static Sprite separatorSprite;
	public static Sprite buyButtonSprite;
	public static Sprite buyCoinsButtonSprite;
	public static Sprite coinSprite;
	public static Sprite equipButtonSprite;
	public static Sprite equippedButtonSprite;
	public static Sprite freeCoinsButtonSprite;
	public static Sprite storeBackgroundSprite;
	public static Sprite storeBoxSprite;
	public static Sprite storeTextSprite;
	public static Sprite previousButtonSprite;
	public static Sprite nextButtonSprite;
	
	public static Sprite scoreBoxSprite;
	public static Sprite coinBoxSprite;
	
	public static TextureRegion bottomLine;
	public static TextureRegion leftLine;
	public static TextureRegion rightLine;
	public static TextureRegion upperLine;
	public static TextureRegion bottomLineAlt;
	
	public static TextureRegion challengeButton;
	public static TextureRegion bragActive;
	public static TextureRegion bragInactive;
	public static TextureRegion globalGlow;
	public static TextureRegion globalDull;
	public static TextureRegion myBestGlow;
	public static TextureRegion myBestDull;
	public static TextureRegion friendsGlow;
	public static TextureRegion friendsDull;
	public static TextureRegion facebookLogin;
	public static TextureRegion inviteButton;
	
	public static TextureRegion roof1Lit;
	public static TextureRegion roof1Unlit;
	
	public static TextureRegion roof2Lit;
	public static TextureRegion roof2Unlit;
	
	public static TextureRegion roof3Unlit;
    public static TextureRegion roof3Lit;
    
    public static TextureRegion wall1Lit;
	public static TextureRegion wall1Unlit;
	
	public static TextureRegion wall2Unlit;
    public static TextureRegion wall2Lit;
	
	public static TextureRegion wall3Unlit;
    public static TextureRegion wall3Lit;
    
    public static TextureRegion star;


    ///////////////////////////collectibles/////////////////////////////////////
	public static TextureRegion collectiblePositive;  
    public static TextureRegion collectibleNegative;
   
    public static TextureRegion generatorOff;
	public static TextureRegion generatorOn;
	////////////////////////power ups////////////////////////////////////////////
	public static TextureRegion collectibleCapacitor;
    public static TextureRegion collectibleCarBattery;
    public static TextureRegion collectiblePencilCell;
    public static TextureRegion collectibleResistor;
    public static TextureRegion collectibleThickPencilCell;
    public static TextureRegion collectibleButtonCell;  
    //////////////////////store ////////////////////////////////////////////////
	public static TextureRegion storeBorderBottom;
	public static TextureRegion storeBorderLeft;
	public static TextureRegion storeBorderRight;
	public static TextureRegion gameTitle;
	public static TextureRegion storeSignBoard;
	public static TextureRegion totalCapacitorBox;
	
	/**
     * @param manager AssetManager containing all images.
     */
    public static void loadAssets(AssetManager manager) {

    	// AssetManager.get throws if the asset was not queued and fully loaded, so the manager's
    	// loading must be complete before this call; findRegion, by contrast, returns null for a
    	// missing name, leaving a null field instead of failing here.
    	gameAtlas = manager.get("data/packed-images/pack", TextureAtlas.class);

    	
    	// Slots 0 to 3 all look up the same hero region and the same chrCompress and chrRelease
    	// frames, each animation advancing one frame every 0.05 seconds, which is 20 frames per
    	// second.
    	outfitRegions[0] = gameAtlas.findRegion("hero");
        outfitCompressAnimations[0] = new Animation(0.05f, gameAtlas.findRegions("chrCompress"));
        outfitReleaseAnimations[0] = new Animation(0.05f, gameAtlas.findRegions("chrRelease"));
        
        outfitRegions[1] = gameAtlas.findRegion("hero");
        outfitCompressAnimations[1] = new Animation(0.05f, gameAtlas.findRegions("chrCompress"));
        outfitReleaseAnimations[1] = new Animation(0.05f, gameAtlas.findRegions("chrRelease"));
        
        outfitRegions[2] = gameAtlas.findRegion("hero");
        outfitCompressAnimations[2] = new Animation(0.05f, gameAtlas.findRegions("chrCompress"));
        outfitReleaseAnimations[2] = new Animation(0.05f, gameAtlas.findRegions("chrRelease"));
        
        outfitRegions[3] = gameAtlas.findRegion("hero");
        outfitCompressAnimations[3] = new Animation(0.05f, gameAtlas.findRegions("chrCompress"));
        outfitReleaseAnimations[3] = new Animation(0.05f, gameAtlas.findRegions("chrRelease"));
        // This atlas and changedAssets below are locals, so only the sprites and regions taken
        // from them outlive the method, unlike helpAtlas, which is kept in a field.
        TextureAtlas newImagesAtlas = manager.get("data/packed-newImages/pack", TextureAtlas.class);
        
        helpAtlas = manager.get("data/help sheet.txt",TextureAtlas.class);
        helpButton = helpAtlas.findRegion("help-btn");
        
        // createSprite builds a new Sprite from the named region on each call, so every sprite
        // carries its own position, scale and colour, independent of the atlas.
        twoSprite = newImagesAtlas.createSprite("2");
        singlePlayerSprite = newImagesAtlas.createSprite("singlePlayerButton");
        multiPlayerSprite = newImagesAtlas.createSprite("multiPlayerButton");
        // findRegion with an index picks the region packed under that index, so the charge
        // animation cycles frames 1, 2 and 3 at 0.2 seconds each, a full cycle every 0.6 seconds.
        multiPlayerChargeAnimation = new Animation(0.2f, 
    			newImagesAtlas.findRegion("multiPlayerButtonCharge", 1), 
    			newImagesAtlas.findRegion("multiPlayerButtonCharge",2), 
    			newImagesAtlas.findRegion("multiPlayerButtonCharge",3));
        
        // The full-screen images are separate JPEG textures; new Sprite(texture, 800, 480) takes
        // the 800 by 480 area from the texture's top-left corner.
        Texture pix = manager.get("data/Jpg/game over.jpg", Texture.class);
    	gameOverSprite = new Sprite(pix, 800, 480);

    	// pix is reused for each texture; each Sprite keeps its own texture reference, so
    	// reassigning the local does not affect sprites already built.
    	pix = manager.get("data/Jpg/tutorial screen.jpg", Texture.class);
    	tutorialSprite = new Sprite(pix, 800, 480);
    	
    	pix = manager.get("data/Jpg/tutorial complete screen.jpg", Texture.class);
    	tutorialCompleteSprite= new Sprite(pix, 800, 480);
	
    	buildingsLit = gameAtlas.findRegion("buildingsLit");
		buildingsUnlit = gameAtlas.findRegion("buildingsUnlit");
		
		progressBase = gameAtlas.findRegion("progressIndicatorBase");
		progressCharacter = gameAtlas.findRegion("progressIndicatorCharacter");
		progressGlow= gameAtlas.findRegion("progressIndicatorGlow");
		progressEmpty = gameAtlas.findRegion("progressIndicatorEmpty");
		progressFilled= gameAtlas.findRegion("progressIndicatorFilled");
		// findRegions returns every region packed under the name in index order, so the number of
		// spark frames in the atlas sets the animation's length, at 0.1 seconds per frame.
		sparkAnimation = new Animation(0.1f, gameAtlas.findRegions("spark"));
		
		pauseBase = gameAtlas.findRegion("pauseBase");
		pauseIcon = gameAtlas.findRegion("pauseIcon");
		resumeButton = gameAtlas.findRegion("resumeButton");
		homeButton = gameAtlas.findRegion("homeButton");
		restartButton = gameAtlas.findRegion("restartButton");
		
		outerBorder = gameAtlas.findRegion("outerBorder");
		
		mainMenuBackground = gameAtlas.findRegion("mainMenuBG");

		playButton = gameAtlas.findRegion("playButton");
		// playAnimation and buttonAnimation both run at 0.15 seconds per frame.
		playAnimation = new Animation(0.15f, gameAtlas.findRegions("playCurrent"));
		settingsButton = gameAtlas.findRegion("settingsButton");
		storeButton = gameAtlas.findRegion("storeButton");
		
		// buttonRegions is kept as a field as well as fed to buttonAnimation, so other code can
		// reach individual button frames by index.
		buttonRegions = gameAtlas.findRegions("buttonCurrent");
		buttonAnimation = new Animation(0.15f, buttonRegions);
		closeButton = gameAtlas.findRegion("ssCloseButton");
		musicButton = gameAtlas.findRegion("ssMusicButton");
		sfxButton = gameAtlas.findRegion("ssSfxButton");
		soundOffIcon = gameAtlas.findRegion("ssSoundOff");
		soundOnIcon = gameAtlas.findRegion("ssSoundOn");
		volumeBar = gameAtlas.findRegion("ssVolumeBar");
		volumeBox = gameAtlas.findRegion("ssVolumeBox");
		volumeController = gameAtlas.findRegion("ssVolumeController");
		
		bottomLine = gameAtlas.findRegion("bottomlinePart");
		bragActive = gameAtlas.findRegion("bragActive");
		bragInactive = gameAtlas.findRegion("bragInactive");
		challengeButton = gameAtlas.findRegion("challenge");
		facebookLogin = gameAtlas.findRegion("facebookLogin");
		friendsDull = gameAtlas.findRegion("friendsDull");
		friendsGlow = gameAtlas.findRegion("friendsGlow");
		gameTitle = gameAtlas.findRegion("gameTitle");
		generatorOff = gameAtlas.findRegion("generatorOff");
		generatorOn = gameAtlas.findRegion("generatorOn");
		globalDull = gameAtlas.findRegion("globalDull");
		globalGlow = gameAtlas.findRegion("globalGlow");
		inviteButton = gameAtlas.findRegion("inviteButton");
		leftLine = gameAtlas.findRegion("leftlinePart");
		myBestDull = gameAtlas.findRegion("mybestDull");
		myBestGlow = gameAtlas.findRegion("mybestGlow");
		rightLine = gameAtlas.findRegion("rightlinePart");
		upperLine = gameAtlas.findRegion("upperlinePart");
		bottomLineAlt = gameAtlas.findRegion("bottomlinePart");
		
		facebookDefault = gameAtlas.findRegion("facebook_default");
		
		roof1Lit = gameAtlas.findRegion("roof1Lit");
		roof1Unlit = gameAtlas.findRegion("roof1Unlit");
		
		roof2Lit = gameAtlas.findRegion("roof2Lit");
		roof2Unlit = gameAtlas.findRegion("roof2Unlit");
		
		roof3Lit = gameAtlas.findRegion("roof3Lit");
	    roof3Unlit = gameAtlas.findRegion("roof3Unlit");
	    
	    wall1Lit = gameAtlas.findRegion("wall1Lit");
		wall1Unlit = gameAtlas.findRegion("wall1Unlit");
		
		wall2Lit = gameAtlas.findRegion("wall2Lit");
	    wall2Unlit = gameAtlas.findRegion("wall2Unlit");
		
		wall3Lit = gameAtlas.findRegion("wall3Lit");
	    wall3Unlit = gameAtlas.findRegion("wall3Unlit");
	    
	    star = gameAtlas.findRegion("star");

	    collectiblePositive = gameAtlas.findRegion("collectiblePositive");
	    collectibleNegative = gameAtlas.findRegion("collectibleNegative");
	    
	    collectibleButtonCell = gameAtlas.findRegion("collectibleButtonCell");
	    collectibleCapacitor = gameAtlas.findRegion("collectibleCapacitor");
	    collectibleCarBattery = gameAtlas.findRegion("collectibleCarBattery");
	    collectiblePencilCell = gameAtlas.findRegion("collectiblePencilCell");
	    collectibleResistor = gameAtlas.findRegion("collectibleResistor");
	    collectibleThickPencilCell = gameAtlas.findRegion("collectibleThickPencilCell");
	    
	    storeBorderBottom = gameAtlas.findRegion("storeborderBottom");
	    storeBorderLeft = gameAtlas.findRegion("storeborderLeft");
	    storeBorderRight = gameAtlas.findRegion("storeborderRight");
	    
	    storeSignBoard = gameAtlas.findRegion("storesignBoard");
	    totalCapacitorBox = gameAtlas.findRegion("totalCapacitorbox");
	    
	    readySign = gameAtlas.findRegion("ready");
	    perfectSign = gameAtlas.findRegion("perfect");
	    ouchSign = gameAtlas.findRegion("ouch");
	    
	    // waveParticles frames last 0.15 seconds each and supernova frames 0.05 seconds, three
	    // times faster per frame.
	    waveAnimation = new Animation(0.15f, gameAtlas.findRegions("waveParticles"));
	    supernovaAnimation = new Animation(0.05f, gameAtlas.findRegions("supernova"));

		
		lineTexture = manager.get("data/line.png", Texture.class);
				   
        // Initialize the music objects
        gameplayMusic = manager.get("data/sounds/music/gameplay.ogg", Music.class);
        // Looping is set once here, so playMusic only has to start a track, and the track repeats
        // until stopped.
        gameplayMusic.setLooping(true);
        menuMusic = manager.get("data/sounds/music/menu.ogg", Music.class);
        menuMusic.setLooping(true);
      
        // Initialize sound effects
        badLandingSound = manager.get("data/sounds/sfx/badlanding.ogg", Sound.class);
        buttonSound = manager.get("data/sounds/sfx/button.ogg", Sound.class);
        flipSound = manager.get("data/sounds/sfx/flip.ogg", Sound.class);
        levelCompleteSound = manager.get("data/sounds/sfx/levelComplete.ogg", Sound.class);
        levelFailedSound = manager.get("data/sounds/sfx/levelFailed.ogg", Sound.class);
        perfectJumpSound = manager.get("data/sounds/sfx/perfectJump.ogg", Sound.class);
        powerupSound = manager.get("data/sounds/sfx/powerup1.ogg", Sound.class);

        // The remaining sprites and outfit slots 4 to 8 come from a third atlas; the outfit
        // lookups build animation names by concatenation, so slot 4 reads gogCompress and
        // gogRelease while its idle region is gogs.
        TextureAtlas changedAssets = manager.get("data/packed-changedAssets/pack", TextureAtlas.class);

		boxSprite = changedAssets.createSprite("box");
		facebookLogInSprite = changedAssets.createSprite("facebookLogIn");
		friendsButtonSprite = changedAssets.createSprite("friendsButton");
		globalButtonSprite = changedAssets.createSprite("globalButton");
		friendsButtonSelectedSprite = changedAssets.createSprite("friendsButtonSelected");
		globalButtonSelectedSprite = changedAssets.createSprite("globalButtonSelected");
		homeButtonSprite = changedAssets.createSprite("homeButton");
		inviteButtonSprite = changedAssets.createSprite("inviteButton");
		personalButtonSprite = changedAssets.createSprite("personlaButton");
		personalButtonSelectedSprite = changedAssets.createSprite("personalButtonSelected");
		retryButtonSprite = changedAssets.createSprite("retryButton");
		scrollerSprite = changedAssets.createSprite("scroller");
		separatorSprite = changedAssets.createSprite("seperator");
		buyButtonSprite = changedAssets.createSprite("buyButton");
		buyCoinsButtonSprite = changedAssets.createSprite("buyCoinsButton");
		coinSprite = changedAssets.createSprite("coin");
		equipButtonSprite = changedAssets.createSprite("equipButton");
		equippedButtonSprite = changedAssets.createSprite("equippedButton");
		freeCoinsButtonSprite = changedAssets.createSprite("freeCoinsButton");
		storeBackgroundSprite = changedAssets.createSprite("store bg");
		storeBoxSprite = changedAssets.createSprite("storebox");
		storeTextSprite = changedAssets.createSprite("storeText");
		leaderBoardSprite = changedAssets.createSprite("leaderBoard");
		scoreBoxSprite = changedAssets.createSprite("scoreBoxFinal");
		coinBoxSprite = changedAssets.createSprite("coin box");
		previousButtonSprite = changedAssets.createSprite("previousButton");
		nextButtonSprite = changedAssets.createSprite("nextButton");
		arrowSprite = changedAssets.createSprite("arrow");

		outfitRegions[4] = changedAssets.findRegion("gogs");
        outfitCompressAnimations[4] = new Animation(0.05f, changedAssets.findRegions("gog" + "Compress"));
        outfitReleaseAnimations[4] = new Animation(0.05f, changedAssets.findRegions("gog" + "Release"));
        
        outfitRegions[5] = changedAssets.findRegion("skates");
        outfitCompressAnimations[5] = new Animation(0.05f, changedAssets.findRegions("skates" + "Compress"));
        outfitReleaseAnimations[5] = new Animation(0.05f, changedAssets.findRegions("skates" + "Release"));
        
        outfitRegions[6] = changedAssets.findRegion("hat");
        outfitCompressAnimations[6] = new Animation(0.05f, changedAssets.findRegions("hat" + "Compress"));
        outfitReleaseAnimations[6] = new Animation(0.05f, changedAssets.findRegions("hat" + "Release"));
        
        outfitRegions[7] = changedAssets.findRegion("devil");
        outfitCompressAnimations[7] = new Animation(0.05f, changedAssets.findRegions("devil" + "Compress"));
        outfitReleaseAnimations[7] = new Animation(0.05f, changedAssets.findRegions("devil" + "Release"));
        
        outfitRegions[8] = changedAssets.findRegion("angel");
        outfitCompressAnimations[8] = new Animation(0.05f, changedAssets.findRegions("angel" + "Compress"));
        outfitReleaseAnimations[8] = new Animation(0.05f, changedAssets.findRegions("angel" + "Release"));

    }
    
    /**
     * Fonts are read directly from internal files, not through the AssetManager, so this does not
     * depend on loadAssets but does need the libGDX graphics context. smallFont and mediumFont
     * load the same files as separate objects, so scaling one leaves the other unchanged; false
     * keeps glyphs unflipped for a y-up camera.
     */
    public static void loadFonts() {

    	smallFont = new BitmapFont(Gdx.files.internal("data/font.fnt"), Gdx.files.internal("data/font.png"), false); 
        
        mediumFont = new BitmapFont(Gdx.files.internal("data/font.fnt"), Gdx.files.internal("data/font.png"), false); 
        
        largeFont = new BitmapFont(Gdx.files.internal("data/fontLarge.fnt"), Gdx.files.internal("data/fontLarge.png"), false);
    }
    
 
    /**
     * Plays the given music object. Stops any previous music object before playing.
     * @param music The music object that needs to be played.
     */
    public static void playMusic(Music music) {
        // Stop any previously playing music
        if (gameplayMusic.isPlaying()) {
            // Both tracks are stopped whichever one is requested, so passing the track already
            // playing restarts it from the beginning.
            gameplayMusic.stop();
        }
        if (menuMusic.isPlaying()) {
            menuMusic.stop();
        }
        
        // Play the newly selected music
        if (GameData.musicEnabled) {
            // With music disabled, the stops above have already run, so the call ends whatever was
            // playing and starts nothing.
            music.play();
        }
    }
    
    public static void playSound(Sound sound) {
    	// The sfx flag is checked at play time, so a sound fires only if effects are enabled at
    	// that moment.
    	if (GameData.sfxEnabled) {
            sound.play();
        }
    }
    
    public static void loopSound(Sound sound) {
        if (GameData.sfxEnabled) {
            // play starts a new instance and returns its id, and setLooping applies to that
            // instance only; stopSound ends it, since it stops every playing instance of the
            // sound.
            sound.setLooping(sound.play(), true);
        }
    }
    
    public static void stopSound(Sound sound) {
    	// Stops regardless of the sfx flag, so looping instances started earlier still end after
    	// effects are turned off.
    	sound.stop();
    }
}
