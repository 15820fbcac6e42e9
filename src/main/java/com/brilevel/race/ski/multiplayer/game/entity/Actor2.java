/*
 * Base for sprites backed by a Box2D body. syncFromBody copies the body position at 32 pixels per
 * physics unit, copies the velocity, takes rotation from the velocity angle while active, and then
 * calls updateSprite.
 */
package com.brilevel.race.ski.multiplayer.game.entity;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public abstract class Actor2 
{
	final Vector2 screenPosition = new Vector2();	
	public final Vector2 velocity = new Vector2();
	public boolean active;
	World world;
	public Body body;
	float rotation;
	protected Sprite sprite;
	
	public Actor2( World world )
	{
		this.world = world;
		// These abstract hooks run inside this constructor, before subclass field initializers and
		// constructor bodies have run.
		this.body = this.createBody();
		this.sprite = this.createSprite();
		this.active = false;
		this.rotation = 0;
	}
	
	public final void syncFromBody()
	{
		this.screenPosition.set( ( this.body.getPosition().x * 32 ), ( this.body.getPosition().y * 32 ) );
		this.velocity.set( this.body.getLinearVelocity() );
		float deg = this.velocity.angle();
		
		if ( this.active )
		{
			this.rotation = deg;	
		}
		
		this.updateSprite();
	}
	
	protected abstract Sprite createSprite();
	
	protected abstract Body createBody();
	
	protected abstract void updateSprite();
	
	public void draw( SpriteBatch batch )
	{
		sprite.draw( batch );
	}
}
