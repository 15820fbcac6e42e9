/*
 * Serves as the libGDX Game entry point. create sets up the shared SpriteBatch and SpriteCache,
 * loads fonts, shows the splash screen and registers tween accessors. initScreens then builds the
 * five screens on that batch. submitScore stores a score through GameData and refreshes the
 * highscore screen, and dispose frees the shared graphics objects.
 */
package com.brilevel.race.ski.multiplayer.game;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.brilevel.race.ski.multiplayer.game.screens.GameScreen;
import com.brilevel.race.ski.multiplayer.game.screens.HighscoreScreen;
import com.brilevel.race.ski.multiplayer.game.screens.MainMenuScreen;
import com.brilevel.race.ski.multiplayer.game.screens.ModeSelectScreen;
import com.brilevel.race.ski.multiplayer.game.screens.ShopScreen;
import com.brilevel.race.ski.multiplayer.game.screens.SplashScreen;
import com.brilevel.race.ski.multiplayer.game.ui.LabelAccessor;
import com.brilevel.race.ski.multiplayer.game.ui.SpriteAccessor;
import com.brilevel.race.ski.multiplayer.game.ui.TextLabel;

public final class MainGame extends Game
{
	public HighscoreScreen highscoreScreen;
	public GameScreen gameScreen;
	public Screen menuScreen;
	public ShopScreen shopScreen;
	public ModeSelectScreen settingsScreen;
	public SpriteBatch batch;
	private SpriteCache spriteCache;
	
	public PlatformInterface startupConfig;
	
	/**
	 * Set in create and never cleared here, so it shows that create has run at least once in this
	 * process.
	 */
	public static boolean initialized = false;
	
	public MainGame()
	{
		
	}
	
	public MainGame( PlatformInterface startupConfig )
	{
		this.startupConfig = startupConfig;
	}
	
	@Override
	public final void create()
	{
		initialized = true;

		this.batch = new SpriteBatch();
		spriteCache = new SpriteCache();
		Assets.loadFonts();
		setScreen( new SplashScreen( this ) );
		
		// register tween accessors for sprites and labels
		Tween.registerAccessor( Sprite.class, new SpriteAccessor() );
		Tween.registerAccessor( TextLabel.class, new LabelAccessor() );
	}
	
	/**
	 * Must run before submitScore, which calls refresh on highscoreScreen.
	 */
	public final void initScreens()
	{
		// The screens are built on the batch from create, so this must run after create or each
		// screen gets a null batch.
		this.menuScreen = new MainMenuScreen( this, this.batch );
		this.gameScreen = new GameScreen( this, this.batch );
		this.highscoreScreen = new HighscoreScreen( this, this.batch );
		// This screen and settingsScreen share one SpriteCache.
		this.shopScreen = new ShopScreen( this, this.batch, spriteCache );
		this.settingsScreen = new ModeSelectScreen( this, batch, spriteCache  );
	}
	
	@Override
	public final void dispose()
	{
		// Game.dispose hides the current screen before the batch and cache it may draw with are
		// freed.
		super.dispose();
		this.batch.dispose();
		spriteCache.dispose();
	}
	
	public final void submitScore(int score)
	{
		System.out.println( "NeonFly->submitScore " + score );
		
		GameData.getBestScore();
		
		// The score is stored only if it ranks in the top 15, but the highscore screen refreshes
		// either way.
		GameData.addHighscore( score );
		this.highscoreScreen.refresh();
	}
}
