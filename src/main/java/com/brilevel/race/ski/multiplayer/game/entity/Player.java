/*
 * Drives the player as a Box2D dynamic circle and exposes its pixel position for the camera
 * through Positioned. On each update it syncs from the body, then overrides velocity for SUPERNOVA
 * and the teleport states, advances the timers and records deltaX. updateSprite chooses the
 * animation frame, offset, origin and tint from the state, crouch flag and
 * LobbyScreen.spriteIndices. draw adds the star particle effect during SUPERNOVA.
 */
package com.brilevel.race.ski.multiplayer.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.GameData;
import com.brilevel.race.ski.multiplayer.game.Positioned;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld;
import com.brilevel.race.ski.multiplayer.game.screens.LobbyScreen;

/**
 * Represents the player character in the game world, including graphics and physics
 * behavior.
 */
public final class Player extends Actor2 implements Positioned
{
	public enum PlayerState
	{
		DEFAULT,
		ACCELERATING,
		ROLL,
		TELEPORTING_UP,
		TELEPORTING_DOWN,
		SUPERNOVA
	}
	
	/**
	 * Serves as the velocity floor while teleporting up, and TELEPORTING_DOWN derives its fixed
	 * velocity (20, -5) from it.
	 */
	static final Vector2 minVelocity = new Vector2( 0, 5 );

	private GameWorld scene;
	
	// velocity
	final float maxSpeed = 16.0f;
	/**
	 * The minSpeedX and minSpeedY limits are only enforced by clampVelocity, and only while the
	 * player is active.
	 */
	final float minSpeedX = 10f;
	final float minSpeedY = -40f;
	
	// squared length of the velocity
	float speed;
	/**
	 * Holds the same squared length as speed, and no square root is taken.
	 */
	float speedSquared;
	boolean ascending;
	
	float lastX;
	/**
	 * Pixels moved along x since the previous update.
	 */
	public float deltaX;
	
	// sprite rotation while rolling or teleporting
	private float spinAngle;
	
	public int coins;
	public int collected;
	
	private int frames = 0;
	float elapsed;
	
	public PlayerState state;
	
	private final int teleportUpLimit = 1100;
	
	private final int maxJumps = 3;

	// animation and supernova timing
	float stateTime;
	
	final int highY = 1050;
	final int lowY = 650;
	
	// the actual boosts we apply are defined here
	final Vector2 boostImpulse = new Vector2( 7f, -60f );
	final Vector2 slideImpulse = new Vector2( 7f, -10f );
	/**
	 * Reused by getPosition on every call.
	 */
	final Vector3 position = new Vector3();
	
	boolean inAir;
	
	int characterIndex;
	private boolean crouching;
	
	/**
	 * Constructor.
	 * 
	 * @param gameWorld World whose physics world holds the body.
	 * @param center Initial position of main entity.
	 * @param character_index Index of the character to display.
	 */
	public Player( final GameWorld gameWorld, Vector2 center, int character_index ) 
	{
		// The super constructor runs createBody and createSprite first, using the physics world of
		// gameWorld.
		super( gameWorld.physicsWorld );
		this.characterIndex = character_index;
	
		this.scene = gameWorld;
		// Pixel coordinates are divided by 32 to give physics units, matching the factor in
		// syncFromBody.
		this.body.setTransform( center.x / 32, center.y / 32, 0 );
		
		this.crouching = false;
		
		this.stateTime = 0;
		this.inAir = false;
		
		this.coins = 0;
		this.collected = 0;
		this.elapsed = 0;
		
		this.state = PlayerState.DEFAULT;
		
		// starEffect is declared further down but assigned here, and its images are loaded from
		// the internal data folder.
		starEffect = new ParticleEffect();
		starEffect.load( Gdx.files.internal( "data/starEffect" ), Gdx.files.internal( "data" ) );
		
	}
		
	/**
	 * Causes the player to respawn at a new location.
	 * 
	 * @param newLocation New location for player.
	 */
	public final void respawn( final Vector2 newLocation )
	{
		// reset our body position to the new location
		this.body.setTransform( newLocation.x / 32, newLocation.y / 32, 0 );
		this.body.setLinearVelocity( 0, 0 );
		this.crouching = false;
		
		this.stateTime = 0;
		this.inAir = false;
		
		this.coins = 0;
		this.collected = 0;
		this.elapsed = 0;
		
		// Resetting lastX to zero makes the first deltaX after a respawn equal to the full new
		// screen x.
		this.lastX = 0;
		
		this.state = PlayerState.DEFAULT;
	}
	
	@Override
	protected final Body createBody()
	{
		BodyDef boxBodyDef = new BodyDef();
        boxBodyDef.type = BodyType.DynamicBody;
        boxBodyDef.position.set( 0, 0 );
        boxBodyDef.linearDamping = 0.1f;
        // Fixed rotation keeps the body from spinning, so the visible angle comes from velocity or
        // spinAngle instead.
        boxBodyDef.fixedRotation = true;

        this.body = this.world.createBody(boxBodyDef);

        CircleShape circle = new CircleShape();
        circle.setRadius(0.5f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        fixtureDef.density = 1;
        fixtureDef.restitution = 0f;
        // Fixtures that share a negative group index never collide with each other.
        fixtureDef.filter.groupIndex = -1; //not self collide
        fixtureDef.friction = 0.2f;

        this.body.createFixture( fixtureDef );
        circle.dispose();
        return this.body;
	}
	
	@Override
	protected final Sprite createSprite()
	{
		// Only a placeholder frame, because updateSprite replaces the region on every sync.
		return new Sprite( Assets.outfitReleaseAnimations[0].getKeyFrame( 0, false ) ); // init to the first char in the array
	}
	
	@Override
	protected final void updateSprite()
	{
		// SUPERNOVA loops its animation. The crouch and release animations play once, keyed by
		// stateTime.
		if ( this.state == PlayerState.SUPERNOVA )
		{
			this.sprite.setRegion( Assets.supernovaAnimation.getKeyFrame( this.stateTime, true ) );
		}
		else if ( this.crouching )
		{
			this.sprite.setRegion( Assets.outfitCompressAnimations[ LobbyScreen.spriteIndices[characterIndex] ].getKeyFrame( this.stateTime, false ) );
		}
		else
		{
			this.sprite.setRegion( Assets.outfitReleaseAnimations[ LobbyScreen.spriteIndices[characterIndex] ].getKeyFrame( this.stateTime, false ) );
		}
		
		// Sprite indices below 4 are shifted 25 px right and 25 px down and use origin (25, 25).
		// For example, at screen (320, 160) with width 64 the sprite lands at (313, 119).
		if(LobbyScreen.spriteIndices[characterIndex]<4){
			this.sprite.setPosition( this.screenPosition.x - ( this.sprite.getWidth() / 2 )+25, this.screenPosition.y - 16-25 );
		}else{
			this.sprite.setPosition( this.screenPosition.x - ( this.sprite.getWidth() / 2 ), this.screenPosition.y - 16 );
		}
		
		
		// While rolling or teleporting the sprite spins around its center by spinAngle. Otherwise
		// it uses the velocity angle saved while active.
		if ( state == PlayerState.ROLL || state == PlayerState.TELEPORTING_DOWN || state == PlayerState.TELEPORTING_UP )
		{
			this.sprite.setOrigin( this.sprite.getWidth() / 2, this.sprite.getHeight() / 2 );
			this.sprite.setRotation( spinAngle );
		}
		else
		{
			if(LobbyScreen.spriteIndices[characterIndex]<4){
				this.sprite.setOrigin( 25, 25 );
			}else{
				this.sprite.setOrigin( this.sprite.getWidth() / 2, this.sprite.getHeight() / 2);
			}
			this.sprite.setRotation( rotation );
			
		}
		
		starEffect.setPosition( this.screenPosition.x, this.screenPosition.y );
		if(LobbyScreen.spriteIndices[characterIndex]<4){
			this.sprite.setColor( Assets.palette[LobbyScreen.spriteIndices[characterIndex]] );	
		}
	}
	
	public final void jump()
	{
		this.active = true;
		this.body.setActive( true );
		// Wakes the body and gives it an up-right impulse at its center, which starts the physics
		// run.
		this.body.applyLinearImpulse( new Vector2( 1, 2 ), this.body.getPosition(), true );
	}
	
	public final void applyForce()
	{
		if ( state != PlayerState.SUPERNOVA )
		{
			// When airborne or falling, the strong downward push (7, -60) applies, and on the
			// ground while rising the gentler (7, -10) applies. SUPERNOVA ignores both.
			if ( this.inAir || this.velocity.y < 0 )
	         {
                 this.body.applyForce( boostImpulse, this.body.getPosition(), true );
	         }
	         else
	         {
	        	 this.body.applyForce( slideImpulse, this.body.getPosition(), true );
	         }
		}
	}
	
	public final void clampVelocity()
	{
		if ( active )
		{	
			// Only the lower bounds are enforced, so (8, -50) becomes (10, -40) while upward or
			// fast speeds pass unchanged.
			final Vector2 newVel = this.body.getLinearVelocity();
			
			if ( newVel.x < minSpeedX )
			{
				newVel.x = minSpeedX;
			}
			if ( newVel.y < minSpeedY )
			{
				newVel.y = minSpeedY;
			}

			this.body.setLinearVelocity( newVel );
		}
	}
	
	/**
	 * Returns a reference to the Vector used by this object.
	 * 
	 * @return Vector3
	 */
	@Override
	public final Vector3 getPosition()
	{
		// Returns the same Vector3 on every call, so a caller that keeps it sees it overwritten by
		// the next call.
		position.set( this.screenPosition.x, this.screenPosition.y, 0 );
		return position;
	}
	
	/**
	 * Integrates the player and updates key state.
	 * 
	 * @param delta The timestep.
	 * @param inAir True if the player is currently in a jump.
	 */
	public final void update( final float delta, final boolean inAir )
	{
		// Syncing first means the state logic below reads the velocity from the last physics step.
		this.syncFromBody();
		
		if ( this.state == PlayerState.SUPERNOVA )
		{
			// While stateTime is below 2.5 the x speed rises 0.4 per update, and after that it
			// drops 0.3, with y held at zero throughout.
			if ( this.stateTime < 2.5f )
			{
				this.body.setLinearVelocity( this.velocity.x + 0.4f, 0 );	
			}
			else
			{
				this.body.setLinearVelocity( this.velocity.x - 0.3f, 0 );
			}
		}
			
		if ( this.state == PlayerState.TELEPORTING_UP )
		{
			 // The velocity is pulled back but floored at (0, 5), so (12, 8) becomes (0, 5) and
			 // the player keeps rising until y passes 1200, where it stops dead.
			 float newVelX = this.velocity.x - 15;
			 float newVelY = this.velocity.y - 5;
			 
			 if ( newVelX < minVelocity.x )
			 {
				 newVelX = minVelocity.x;
			 }
			 
			 if ( newVelY < minVelocity.y )
			 {
				 newVelY = minVelocity.y;
			 }
			 
			 if ( this.screenPosition.y > 1200 )
			 {
				 newVelY = 0;
				 newVelX = 0;
			 }
			 
			 this.body.setLinearVelocity( newVelX, newVelY );
			 // The sprite spins at 1100 degrees per second.
			 this.spinAngle += (2200 * 0.5f) * delta;
		}
		else if ( this.state == PlayerState.TELEPORTING_DOWN )
		{
			 this.body.setLinearVelocity( minVelocity.x + 20, minVelocity.y * -1 );
			 this.spinAngle += (2200 * 0.5f) * delta;
			 
			 // Descent at a fixed (20, -5) ends with a return to DEFAULT once the sprite is below
			 // y 720.
			 if ( this.screenPosition.y < 720 )
			 {
				 this.state = PlayerState.DEFAULT;
			 }
		}
				
		this.stateTime += delta;
		
		this.speed = this.velocity.len2();
		this.elapsed += delta;
		// A vertical speed of exactly zero counts as ascending.
		this.ascending = this.velocity.y >= 0;
		this.speedSquared = this.speed;
		
		this.deltaX = this.screenPosition.x - this.lastX;
		this.lastX = this.screenPosition.x;
		
		// The flag is stored for applyForce, which reads it on its next call.
		this.inAir = inAir;
		starEffect.update( delta );
	}
	
	// particle effect drawn during supernova
	ParticleEffect starEffect;
	
	@Override
	public final void draw( SpriteBatch batch )
	{
		super.draw( batch );
		
		if ( this.state == PlayerState.SUPERNOVA )
		{
			// The effect updates every frame but is drawn only during SUPERNOVA, on top of the
			// sprite.
			starEffect.draw( batch );
		}
	}
	
	public final void startCrouch()
	{
		this.crouching = true;
	}
	
	public final void stopCrouch()
	{
		this.crouching = false;
	}
	
	public final void refreshSprite()
	{
		// The new sprite starts from the current character's first frame, and updateSprite then
		// resets the region through the characterIndex mapping and places the sprite.
		this.sprite = new Sprite( Assets.outfitReleaseAnimations[ GameData.getCurrentCharacter() ].getKeyFrame( 0, false ) );
		this.updateSprite();
	}
}
