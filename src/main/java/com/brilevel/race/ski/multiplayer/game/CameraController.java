/*
 * Moves a libGDX camera to a Positioned target on each update, keeping its y at or above minY and,
 * in USERCONTROL mode, at or below maxY. AUTOMOVE lets the camera climb at most 5 units per call,
 * and it applies a pending switch to USERCONTROL once y is back at or under maxY. Viewport size
 * follows y.
 */
package com.brilevel.race.ski.multiplayer.game;

import com.badlogic.gdx.graphics.Camera;

/**
 * Makes a camera follow a positioned target within vertical limits.
 */
public final class CameraController 
{
	public enum Mode
	{
		AUTOMOVE,
		USERCONTROL
	}
	
	public Mode mode;
	
	private Positioned target;
	private float minY, maxY;

	public boolean modeSwitchPending;
	
	float aspectRatio;
	final float screenWidth = 1280 / 1.6f, screenHeight = 768 / 1.6f;
	float maxViewportHeight;
	
	public CameraController( Positioned target, float minY, float maxY )
	{
		this.target = target;
		this.minY = minY;
		this.maxY = maxY;
		maxViewportHeight = 960f;
				
		this.mode = Mode.USERCONTROL;
		aspectRatio = screenWidth / screenHeight;
		
		this.modeSwitchPending = false;
	}
	
	public final void update( Camera camera )
	{
		float desiredY = target.getPosition().y;
		
		if ( mode == Mode.AUTOMOVE )
		{
			if ( desiredY - camera.position.y > 5 )
			{
				desiredY = camera.position.y + 5;
			}
		}
		
		camera.position.set( target.getPosition().x, desiredY,  0f );
		
		if ( camera.position.y < minY )
		{
			camera.position.y = minY;
		}
		
		// Height is twice the y reached so far, taken before the maxY cap below, so at y = 300 it
		// is 600 and the width becomes 1000.
		camera.viewportHeight = camera.position.y * 2;
		
		if ( mode == Mode.USERCONTROL )
		{
			if ( camera.position.y > maxY )
			{
				camera.position.y = maxY;
			}
		}
		else
		{
			if ( modeSwitchPending && camera.position.y <= maxY )
			{
				mode = Mode.USERCONTROL;
				modeSwitchPending = false;
			}
		}
		
		if ( camera.viewportHeight > maxViewportHeight )
		{
			camera.viewportHeight = maxViewportHeight;
		}

		camera.viewportWidth = camera.viewportHeight * aspectRatio;
		camera.update();
	}
}
