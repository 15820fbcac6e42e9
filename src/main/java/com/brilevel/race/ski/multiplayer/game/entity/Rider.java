/*
 * Controls the player character: a Box2D circle body whose motion drives a sprite, a fading trail
 * of ghost copies and a star particle effect. Each update first calls syncFromBody, then steers
 * velocity for the teleport and supernova states, reports landings and falls to GameWorld, and
 * advances a state machine. In that machine, fast and high motion starts a roll, while three full
 * rolls or flying above a set height start a supernova; startTeleport begins a teleport. Input
 * arrives through applyThrust, accelerate, beginAccelerating and endAccelerating, and
 * clampVelocity keeps the body moving forward.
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
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.GameData;
import com.brilevel.race.ski.multiplayer.game.Positioned;
import com.brilevel.race.ski.multiplayer.game.screens.GameScreen;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld;

import java.util.LinkedList;

public final class Rider extends Actor2 implements Positioned
{
    public enum State
    {
        DEFAULT,
        ACCELERATING,
        ROLL,
        TELEPORTING_UP,
        TELEPORTING_DOWN,
        SUPERNOVA
    }

    /**
     * Floors for the rising teleport velocity: x never goes below 0 and y never below 5.
     */
    static final Vector2    teleportMin                = new Vector2(0, 5);
    public final float      spriteOffsetY              = 16.0f;
    final float             minVelocityX               = 5f;
    final float             minVelocityY               = -40f;
    final int               trailLength;
    /**
     * Compared against the squared speed, so 650 means a speed of about 25.5.
     */
    final int               rollMinSpeed;
    /**
     * Screen y above which a supernova begins.
     */
    final int               supernovaHeight;
    final Vector2           diveForce;
    final Vector2           glideForce;
    /**
     * Reused by getPosition, so each call overwrites the vector returned by an earlier call.
     */
    final Vector3           position                   = new Vector3();
    public float            deltaX;
    Sprite                  trailSprite;
    float                   previousSpeed;
    float                   speedSquared;
    /**
     * True when the previous update saw a y velocity at or above zero.
     */
    boolean                 grounded;
    float                   lastX;
    float                   stateTime;
    LinkedList<Sprite>      trail;
    int                     trailCount;
    int                     frameCounter;
    /**
     * The touched value from the previous update, used to detect a release and to choose between
     * glide and dive.
     */
    boolean                 wasHolding;
    public int              collectedCount;
    public int              stepCount;
    float                   elapsed;
    public State            state;
    ParticleEffect          starEffect;
    private GameWorld       gameWorld;
    private int             rollCount                  = 0;
    private final int       maxRotationSpeed           = 1100;
    private float           rollAngle;
    private float           rollStartAngle;
    private boolean         accelerating;
    private final int       rollsToSupernova           = 3;

    public Rider(GameWorld world, Vector2 position)
    {
        super(world.physicsWorld);
        this.gameWorld = world;

        trailLength = 9;
        rollMinSpeed = 650;
        supernovaHeight = 1050;
        diveForce = new Vector2(7, -60);
        glideForce = new Vector2(7, -10);

        // Pixel coordinates are divided by 32 to give Box2D units.
        body.setTransform(position.x / 32.0f, position.y / 32.0f, 0);
        accelerating = false;
        stateTime = 0;

        trail = new LinkedList<Sprite>();
        // All nine ghost sprites are created up front and then recycled, so none are allocated
        // while riding.
        for(int i = 0; i < trailLength; i++)
            trail.add(new Sprite());
        trailCount = 0;
        frameCounter = 0;
        wasHolding = false;

        collectedCount = 0;
        stepCount = 0;
        elapsed = 0;

        state = State.DEFAULT;

        starEffect = new ParticleEffect();
        starEffect.load(Gdx.files.internal("data/starEffect"), Gdx.files.internal("data"));
    }

    public final void reset(Vector2 position)
    {
        body.setTransform(position.x / 32.0f, position.y / 32.0f, 0);
        body.setLinearVelocity(0, 0);
        accelerating = false;
        stateTime = 0;
        trailCount = 0;
        frameCounter = 0;
        wasHolding = false;
        collectedCount = 0;
        stepCount = 0;
        elapsed = 0;
        lastX = 0;

        state = State.DEFAULT;
    }

    @Override
    protected final Body createBody()
    {
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        def.position.set(0, 0);
        def.linearDamping = 0.1f;
        // Fixed rotation stops the physics from spinning the body; updateSprite sets the sprite's
        // rotation instead.
        def.fixedRotation = true;
        body = world.createBody(def);

        CircleShape shape = new CircleShape();
        shape.setRadius(0.5f);

        FixtureDef fd = new FixtureDef();
        fd.shape = shape;
        fd.density = 1.0f;
        fd.restitution = 0.0f;
        fd.friction = 0.2f;
        // A negative group index stops this fixture from colliding with other fixtures in group
        // -1.
        fd.filter.groupIndex = -1;

        body.createFixture(fd);
        shape.dispose();

        return body;
    }

    @Override
    protected final Sprite createSprite()
    {
        return new Sprite(Assets.outfitReleaseAnimations[GameData.getCurrentCharacter()].getKeyFrame(0, false));
    }

    @Override
    protected final void updateSprite()
    {
        if(state == State.SUPERNOVA)
            sprite.setRegion(Assets.supernovaAnimation.getKeyFrame(stateTime, true));
        else if(accelerating)
            sprite.setRegion(Assets.outfitCompressAnimations[GameData.getCurrentCharacter()].getKeyFrame(stateTime, false));
        else
            sprite.setRegion(Assets.outfitReleaseAnimations[GameData.getCurrentCharacter()].getKeyFrame(stateTime, false));
        frameCounter++;
        // The trail is updated only on every fifth call, which spaces the ghosts apart.
        if(frameCounter == 5)
        {
            frameCounter = 0;
            if(trail != null)
            {

                if(this.velocity.len2() > rollMinSpeed)
                {
                    // The first nine fast updates fill the list in order; after that, the oldest
                    // ghost is moved to the end and reused.
                    if(trailCount < trailLength)
                    {
                        trailSprite = trail.get(trailCount);
                        trailCount++;
                    }
                    else
                    {
                        trailSprite = trail.removeFirst();
                        trail.add(trailSprite);
                    }
                    // Copies the current frame, position, rotation and color into the ghost.
                    trailSprite.set(sprite);
                }

                float a;
                for(int i = 0; i < trailCount; i++)
                {
                    // Every ghost loses 0.1 alpha per trail step, clamped at zero, so a ghost
                    // starting at full alpha fades out after ten steps, or 50 calls.
                    a = trail.get(i).getColor().a - 0.1f;
                    a = (a >= 0) ? a : 0;
                    trail.get(i).setColor(1, 1, 1, a);

                }
            }
        }

        // Characters below index 4 are drawn 25 pixels right and down, rotate about (25, 25) and
        // are tinted from the palette.
        if(GameData.getCurrentCharacter() < 4)
            sprite.setPosition(screenPosition.x - sprite.getWidth() / 2.0f + 25, screenPosition.y - spriteOffsetY - 25);
        else
            sprite.setPosition(screenPosition.x - sprite.getWidth() / 2.0f, screenPosition.y - spriteOffsetY);

        // Rolls and teleports spin the sprite about its center by rollAngle instead of following
        // rotation.
        if(state == State.ROLL || state == State.TELEPORTING_DOWN || state == State.TELEPORTING_UP)
        {
            sprite.setOrigin(sprite.getWidth() / 2.0f, sprite.getHeight() / 2.0f);
            sprite.setRotation(rollAngle);
        }
        else
        {
            if(GameData.getCurrentCharacter() < 4)
                sprite.setOrigin(25, 25);
            else
                sprite.setOrigin(sprite.getWidth() / 2.0f, sprite.getHeight() / 2.0f);
            sprite.setRotation(rotation);
        }
        starEffect.setPosition(screenPosition.x, screenPosition.y);

        if(GameData.getCurrentCharacter() < 4)
            sprite.setColor(Assets.palette[GameData.getCurrentCharacter()]);
    }

    public final void activate()
    {
        active = true;
        body.setActive(true);
        // Wakes the body and gives it a small push up and forward to start the run.
        body.applyLinearImpulse(new Vector2(1, 2), body.getPosition(), true);
    }

    public final void applyThrust()
    {
        if(state != State.SUPERNOVA)
        {
            // The glide force (7, -10) applies when input was not held on the last update and the
            // rider is not falling; otherwise the heavier dive force (7, -60) pulls down.
            if(!wasHolding && velocity.y >= 0)
                body.applyForce(glideForce, body.getPosition(), true);
            else
                body.applyForce(diveForce, body.getPosition(), true);
        }
    }

    public final void accelerate(float velocityIncrement)
    {
        // Uses the velocity read at the last sync, so a boost adds to that x value and keeps y
        // unchanged.
        body.setLinearVelocity(velocity.x + velocityIncrement, velocity.y);
    }

    public final void clampVelocity()
    {
        if(active)
        {
            Vector2 currentVelocity = body.getLinearVelocity();
            // Keeps x velocity at 5 or more and caps falling speed at 40.
            if(currentVelocity.x < minVelocityX)
                currentVelocity.x = minVelocityX;
            if(currentVelocity.y < minVelocityY)
                currentVelocity.y = minVelocityY;
            body.setLinearVelocity(currentVelocity);
        }

    }

    @Override
    public final Vector3 getPosition()
    {
        position.set(screenPosition.x, screenPosition.y, 0);
        return position;
    }

    public final void update(float delta, boolean touched)
    {
        super.syncFromBody();

        if(state == State.SUPERNOVA)
        {
            // Supernova holds y velocity at zero, adding 0.4 to x each update for 2.5 seconds and
            // then subtracting 0.3 until the state ends at 5.25 seconds.
            if(stateTime < 2.5f)
                body.setLinearVelocity(velocity.x + 8 / 20.0f, 0);
            else
                body.setLinearVelocity(velocity.x - 6 / 20.f, 0);
        }
        if(state == State.TELEPORTING_UP)
        {
            // Example: a velocity of (12, 30) becomes (0, 25), since 12 - 15 falls below the floor
            // of 0.
            float xV = velocity.x - 15 > teleportMin.x ? velocity.x - 15 : teleportMin.x;
            float yV = velocity.y - 5 > teleportMin.y ? velocity.y - 5 : teleportMin.y;
            // Above screen y 1200 the body is held still.
            if(screenPosition.y > 1200)
                xV = yV = 0;
            body.setLinearVelocity(xV, yV);
            rollAngle += maxRotationSpeed * delta;
        }
        else if(state == State.TELEPORTING_DOWN)
        {
            // Descends at (20, -5) until screen y drops below 720, then returns to DEFAULT.
            body.setLinearVelocity(teleportMin.x + 20, -1 * teleportMin.y);
            rollAngle += maxRotationSpeed * delta;
            if(screenPosition.y < 720.0f)
                state = State.DEFAULT;
        }
        stateTime += delta;
        speedSquared = velocity.len2();
        elapsed += delta;

        // Fires on the first update whose y velocity turns positive after a negative one. A
        // squared speed over 600 counts as a landing: (25, 5) gives 650 and lands, while (20, 10)
        // gives 500 and only marks the player ready.
        if((state == State.DEFAULT || state == State.ACCELERATING) && velocity.y > 0 && !grounded)
        {
            if(speedSquared > 30 * 20)
                gameWorld.onLanding(screenPosition);
            else
                gameWorld.markPlayerReady();
        }
        // On the update where input is released, with a multiplier above 1, a squared speed under
        // 75 reports a fall.
        if(!touched && wasHolding && gameWorld.score.multiplier > 1)
        {
            if(speedSquared < 25 * 3)
                gameWorld.onFall(screenPosition);
        }

        // These assignments must come after the checks above, which compare against the previous
        // update's values.
        grounded = velocity.y >= 0;
        previousSpeed = speedSquared;
        deltaX = screenPosition.x - lastX;
        lastX = screenPosition.x;
        wasHolding = touched;

        // Teleport states skip every transition below.
        if(state == State.TELEPORTING_UP || state == State.TELEPORTING_DOWN)
        {
        }
        else if(state == State.SUPERNOVA)
        {
            if(stateTime > 5.25f)
            {
                state = State.DEFAULT;
                stateTime = 0;
                Assets.stopSound(Assets.flipSound);
            }
        }
        else
        {
            // Height overrides the other transitions: rising above 1050 starts a supernova from
            // DEFAULT, ACCELERATING or ROLL.
            if(screenPosition.y > supernovaHeight)
            {
                state = State.SUPERNOVA;
                stateTime = 0;
                Assets.loopSound(Assets.flipSound);
            }
            else if(accelerating)
            {
                if(state != State.ACCELERATING)
                {
                    state = State.ACCELERATING;
                    stateTime = 0;
                }
            }
            else
            {
                if(state == State.ACCELERATING)
                {
                    state = State.DEFAULT;
                    stateTime = 0;
                }
                if(state == State.ROLL)
                {
                    // At 1100 degrees per second, one full roll takes about 0.33 seconds, so three
                    // rolls take about a second.
                    rollAngle += maxRotationSpeed * delta;
                    if(rollAngle >= rollStartAngle + 360)
                    {
                        rollCount++;
                        // Subtracting 360 keeps rollStartAngle + 360 as the threshold for every
                        // later turn.
                        rollAngle -= 360;
                        // Moving too slowly after a completed turn ends the roll; starEffect is
                        // still updated before the early return.
                        if(velocity.len2() < rollMinSpeed)
                        {
                            state = State.DEFAULT;
                            stateTime = 0;
                            starEffect.update(delta);
                            return;
                        }
                    }
                    if(rollCount == rollsToSupernova)
                    {
                        state = State.SUPERNOVA;
                        stateTime = 0;
                        Assets.loopSound(Assets.flipSound);
                    }
                }
                else if(state == State.DEFAULT && velocity.len2() > rollMinSpeed && screenPosition.y > 380.0f)
                {
                    // A roll starts only when moving fast and above screen y 380, and rollAngle
                    // starts from the body rotation truncated to whole degrees.
                    state = State.ROLL;
                    stateTime = 0;
                    rollAngle = (int)rotation;
                    rollStartAngle = rollAngle;
                    rollCount = 0;
                }
            }
        }
        starEffect.update(delta);
    }

    public final void startTeleport(float xPos)
    {
        // Ignored while already teleporting or before the rider passes xPos; tutorial step 3
        // advances when a teleport starts.
        if(state != State.TELEPORTING_UP && state != State.TELEPORTING_DOWN && screenPosition.x > xPos)
        {
            // A supernova cut short by the teleport stops its looping flip sound.
            if(state == State.SUPERNOVA)
                Assets.stopSound(Assets.flipSound);
            state = State.TELEPORTING_UP;
            gameWorld.startAutoMove();
            rollAngle = rotation;
            gameWorld.setState(GameWorld.GameState.TELEPORTING);
            if(GameScreen.getTutorialStep() == 3)
                GameScreen.nextTutorialStep();
        }
    }

    @Override
    public final void draw(SpriteBatch spriteBatch)
    {
        super.draw(spriteBatch);

        // Ghosts are drawn after the rider, so they overlay it.
        for(int i = 0; i < trailCount; i++)
            trail.get(i).draw(spriteBatch);

        if(state == State.SUPERNOVA)
            starEffect.draw(spriteBatch);

        if(GameScreen.getTutorialStep() == 2)
        {
            // During tutorial step 2, an arrow is drawn 90 pixels above the rider.
            Assets.arrowSprite.setPosition(getPosition().x, getPosition().y + 90);
            Assets.arrowSprite.draw(spriteBatch);
        }
    }

    public final void beginAccelerating()
    {
        accelerating = true;
    }

    public final void endAccelerating()
    {
        accelerating = false;
    }

    public final void recreateSprite()
    {
        // Builds a sprite for the current character and positions it at once; updateSprite also
        // advances the trail frame counter.
        sprite = new Sprite(Assets.outfitReleaseAnimations[GameData.getCurrentCharacter()].getKeyFrame(0, false));
        updateSprite();
    }

}
