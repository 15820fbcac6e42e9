package com.brilevel.race.ski.multiplayer.game.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld;
import com.brilevel.race.ski.multiplayer.game.ui.SpritePairTransition;

/**
 * Represents the background graphics of the game.
 */
public final class Background
{
	/**
	 * Four 800 px panels start side by side at x -200, 600, 1400 and 2200. They rotate through
	 * front, next, third and back roles.
	 */
	SpritePairTransition layerA, layerB, layerC, layerD;
	SpritePairTransition frontLayer, nextLayer, thirdLayer , backLayer;
	boolean visible;
	Color tint;
	public float offsetX;
	float elapsed;
	float baseY = 150;
	float scrollSpeed = 300;
	float scrollDelay;
	boolean delayDone;
	float tileWidth = 800;
	float tileHeight = 480; //the size in pixels of a regular tile.
	float alpha1;
	float alpha2;
	float alpha3;
	float alpha4;
	
	Tile[] rowA;
	Tile[] rowB;
	Tile[] rowC;
	
	/**
	 * Constructor
	 */
	public Background()
	{
		this.tint = new Color( 0, 1f, 1f, 1f );
		
		Sprite twinkleSprite = new Sprite( Assets.buildingsLit );
		Sprite emptySprite = new Sprite( Assets.buildingsUnlit );
		
		twinkleSprite.setColor( tint );
		emptySprite.setColor( tint );
		
		layerA = new SpritePairTransition( twinkleSprite, emptySprite );
		layerB = new SpritePairTransition( twinkleSprite, emptySprite );
		layerC = new SpritePairTransition( twinkleSprite, emptySprite );
		layerD = new SpritePairTransition( twinkleSprite, emptySprite );
		
		layerA.setOrigin( -200, baseY );
		layerB.setOrigin( ( -200 + tileWidth ), baseY );
		layerC.setOrigin( ( -200 + (tileWidth * 2) ), baseY );
		layerD.setOrigin( ( -200 + (tileWidth * 3) ), baseY );
		
		this.frontLayer = this.layerA;
		this.nextLayer = this.layerB;
		this.thirdLayer = this.layerC;
		this.backLayer = this.layerD;
		this.scrollDelay = 2;
		this.elapsed = 0;
		this.offsetX = -200;
		this.visible = true;
		this.delayDone = false;
	
		// Three tiles per row, at x offsets 11, 150 and 315 from their layer. Walls hang down by
		// their region height from baseY + 352. layerD carries no tiles.
		rowA = new Tile[3];
		rowA[0] = new Tile( Assets.roof1Lit, Assets.roof1Unlit, layerA.getPosX() + 11f, baseY + 368f );
		rowA[1] = new Tile( Assets.wall1Lit, Assets.wall1Unlit, layerA.getPosX() + 150f, (baseY + 352f) - Assets.wall1Lit.getRegionHeight() );
		rowA[2] = new Tile( Assets.roof1Lit, Assets.roof1Unlit, layerA.getPosX() + 315f, baseY + 352f );
		
		rowB = new Tile[3];
		rowB[0] = new Tile( Assets.roof2Lit, Assets.roof2Unlit, layerB.getPosX() + 11f, baseY + 368f );
		rowB[1] = new Tile( Assets.wall2Lit, Assets.wall2Unlit, layerB.getPosX() + 150f, (baseY + 352f) - Assets.wall2Lit.getRegionHeight() );
		rowB[2] = new Tile( Assets.roof3Lit, Assets.roof3Unlit, layerB.getPosX() + 315f, baseY + 352f );
		
		rowC = new Tile[3];
		rowC[0] = new Tile( Assets.roof1Lit, Assets.roof1Unlit, layerC.getPosX() + 11f, baseY + 368f );
		rowC[1] = new Tile( Assets.wall3Lit, Assets.wall3Unlit, layerC.getPosX() + 150f, (baseY + 352f) - Assets.wall3Lit.getRegionHeight() );
		rowC[2] = new Tile( Assets.roof2Lit, Assets.roof2Unlit, layerC.getPosX() + 315f, baseY + 352f );
	}
	
	public final void reset()
	{
		// Layers must be back at their start positions before repositionLayers reads getPosX.
		this.layerA.setOrigin( ( -200 ), baseY );
		this.layerB.setOrigin( ( -200 + tileWidth ), baseY );
		this.layerC.setOrigin( ( -200 + (tileWidth * 2) ), baseY );
		this.layerD.setOrigin( ( -200 + (tileWidth * 3) ), baseY );
		
		this.frontLayer = this.layerA;
		this.nextLayer = this.layerB;
		this.thirdLayer = this.layerC;
		this.backLayer = this.layerD;
		
		repositionLayers();

		// A fresh Color object, which randomizeTint then mutates in place.
		this.tint = new Color( 0, 1f, 1f, 1f );
		
		// ensure all the layers have the same tint
		layerA.setTint( tint );
		layerB.setTint( tint );
		layerC.setTint( tint );
		layerD.setTint( tint );
		
		this.scrollDelay = 2;
		this.elapsed = 0;
		this.offsetX = -200;
		this.delayDone = false;
		this.visible = true;
		this.scrollSpeed = 300;
	}
	
	public final void randomizeTint()
	{
		final float r = (float) Math.random();
		final float g = (float) Math.random();
		final float b = (float) Math.random();
		
		// Dark picks are brightened by 0.25 per channel. Color.set clamps each channel to 0..1.
		if ( ( r + g + b ) < 1.5f )
		{
			this.tint.set( r + 0.25f, b + 0.25f, g + 0.25f, 1 );
		}
		else
		{
			this.tint.set( r, b, g, 1 );
		}
		
		// ensure all the layers have the same tint
		layerA.setTint( tint );
		layerB.setTint( tint );
		layerC.setTint( tint );
		layerD.setTint( tint );
	}
	
	/**
	 * Restarts the delay. From reset, ten calls take scrollSpeed from 300 to 800 and scrollDelay from
	 * 2 to 7, after which neither grows.
	 */
	public final void setScrollOffset( final float newOffsetX )
	{
		this.offsetX = newOffsetX;
		this.elapsed = 0;
		this.delayDone = false;
		
		// only speed up to a max speed
		if ( this.scrollSpeed < 800 )
		{
			this.scrollDelay += 0.5f;
			this.scrollSpeed += 50;
		}
	}
	
	public final void show()
	{
		this.visible = true;
	}
	
	/**
	 * Makes this background visible or invisible.
	 */
	public final void toggleVisible()
	{
		visible = !visible;
	}
	
	/**
	 * Tile x follows its layer, so this must run after any layer setOrigin.
	 */
	private void repositionLayers()
	{
		// A
		rowA[0].reposition( layerA.getPosX() + 11f );
		rowA[1].reposition( layerA.getPosX() + 150f );
		rowA[2].reposition( layerA.getPosX() + 315f );
				
		// B
		rowB[0].reposition( layerB.getPosX() + 11f );
		rowB[1].reposition( layerB.getPosX() + 150f );
		rowB[2].reposition( layerB.getPosX() + 315f );
		
		// C
		rowC[0].reposition( layerC.getPosX() + 11f );
		rowC[1].reposition( layerC.getPosX() + 150f );
		rowC[2].reposition( layerC.getPosX() + 315f );
	}
	
	/**
	 * Updates the background.
	 * 
	 * @param maxCamY
	 * @param delta
	 */
	public final void update( final float maxCamY, final float delta )
	{
		// we have passed the next panel's starting position
		if ( maxCamY >= this.nextLayer.getPosX() )
		{
			// reposition the front panel to the far right
			this.frontLayer.setOrigin( frontLayer.getPosX() + ( 800 * 4 ), baseY );
			
			if ( this.frontLayer == this.layerA )
			{
				this.frontLayer = layerB;
				this.nextLayer = layerC;
				this.thirdLayer = layerD;
				this.backLayer = layerA;
			}
			else if ( this.frontLayer == this.layerB )
			{
				this.frontLayer = layerC;
				this.nextLayer = layerD;
				this.thirdLayer = layerA;
				this.backLayer = layerB;
			}
			else if ( this.frontLayer == this.layerC )
			{
				this.frontLayer = layerD;
				this.nextLayer = layerA;
				this.thirdLayer = layerB;
				this.backLayer = layerC;
			}
			else
			{
				this.frontLayer = layerA;
				this.nextLayer = layerB;
				this.thirdLayer = layerC;
				this.backLayer = layerD;
			}
			
			repositionLayers();
		}
		
		// Scrolling starts only after scrollDelay seconds since reset or setScrollOffset. It then
		// advances scrollSpeed px per second unless the tutorial is active.
		if ( !this.delayDone )
		{
			this.elapsed += delta;
			if ( this.elapsed > this.scrollDelay )
			{
				this.delayDone = true;
			}
		}
		else
		{
			// if tutorial countdown over
			if ( !GameWorld.tutorialActive )
			{
				this.offsetX += this.scrollSpeed * delta;
			}
		}
		
		for ( int i = 0; i < 3; i++ )
		{
			rowA[i].updateRegion( this.offsetX );
			rowB[i].updateRegion( this.offsetX );
			rowC[i].updateRegion( this.offsetX );
		}
	}
	
	/**
	 * Draws the background.
	 * 
	 * @param batch
	 */
	public final void draw( final SpriteBatch batch )
	{
		// if the background should be visible
		if ( this.visible )
		{
			// calculate alphas for the position of the scrolling texture
			
			// The fraction of a tile that offsetX is past the layer. For example, offset 1000 and
			// a layer at 600 give 0.5.
			alpha1 = ( offsetX - frontLayer.getPosX() ) / tileWidth;
			alpha2 = ( offsetX - nextLayer.getPosX() ) / tileWidth;
			alpha3 = ( offsetX - thirdLayer.getPosX() ) / tileWidth;
			alpha4 = ( offsetX - backLayer.getPosX() ) / tileWidth;
			
			// the alphas can never be negative, so if so, we're safer to make them zero
			// this prevents display artifacts
			if ( alpha1 < 0 )
			{
				alpha1 = 0;
			}
			else if ( alpha1 > 1 )
			{
				alpha1 = 1;
			}
			
			if ( alpha2 < 0 )
			{
				alpha2 = 0;
			}
			else if ( alpha2 > 1 )
			{
				alpha2 = 1;
			}
			
			if ( alpha3 < 0 )
			{
				alpha3 = 0;
			}
			else if ( alpha3 > 1 )
			{
				alpha3 = 1;
			}
			
			if ( alpha4 < 0 )
			{
				alpha4 = 0;
			}
			else if ( alpha4 > 1 )
			{
				alpha4 = 1;
			}
		}
		else
		{
			// A hidden background draws every layer at alpha 1.
			alpha1 = 1;
			alpha2 = 1;
			alpha3 = 1;
			alpha4 = 1;
		}
		
		// draw off-screen
		frontLayer.drawTransition( batch, alpha1 );
		nextLayer.drawTransition( batch, alpha2 );
		thirdLayer.drawTransition( batch, alpha3 );
		backLayer.drawTransition( batch, alpha4 );
		
		// Tile rows draw after all layers, so they appear on top.
		for ( int i = 0; i < 3; i++ )
		{
			rowA[i].render( batch );
			rowB[i].render( batch );
			rowC[i].render( batch );
		}
	}
}
