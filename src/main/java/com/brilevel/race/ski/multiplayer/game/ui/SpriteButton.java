/*
 * A rectangular button with one sprite for its normal state and one for its pressed state. hitTest
 * records whether a point falls inside the hit rectangle, and isPressed reports that result.
 * setShowPressed alone decides which sprite draw uses. The hit rectangle can grow independently of
 * the drawn sprites.
 */
package com.brilevel.race.ski.multiplayer.game.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class SpriteButton {
	/**
	 * The touch area, which expandBounds may enlarge; the sprites keep the original size.
	 */
	protected final Rectangle bounds;
	protected final Vector2 position;

	protected final Sprite normalSprite;
	protected final Sprite pressedSprite;

	protected boolean pressed;
	protected boolean showPressed;

	public SpriteButton(Vector2 position, float width, float height,
			TextureRegion texture) {
		// The same region serves both states, so showPressed makes no visible difference here.
		this(position, width, height, texture, texture);
	}

	private SpriteButton(Vector2 position, float width, float height,
			TextureRegion normal, TextureRegion pressed) {
		super();
		this.bounds = new Rectangle(position.x, position.y, width, height);
		// Copied so that later changes to the caller's vector do not move the button.
		this.position = new Vector2(position);

		normalSprite = new Sprite(normal);
		pressedSprite = new Sprite(pressed);

		normalSprite.setBounds(position.x, position.y, width, height);
		pressedSprite.setBounds(position.x, position.y, width, height);

		showPressed = false;
	}

	public SpriteButton(Vector2 position, TextureRegion normal,
			TextureRegion pressed) {
		// The size comes from the normal region's pixel dimensions.
		this(position, normal.getRegionWidth(), normal.getRegionHeight(),
				normal, pressed);
	}

	public SpriteButton(Vector2 position, TextureRegion texture) {
		this(position, texture.getRegionWidth(), texture.getRegionHeight(),
				texture);
	}

	public final void expandBounds() {
		// Grows the area by 10 on every side, so a 100x50 button at (0,0) then hits from (-10,-10)
		// with size 120x70. Each call grows it again.
		bounds.x -= 10;
		bounds.y -= 10;
		bounds.width += 20;
		bounds.height += 20;
	}

	public boolean hitTest(Vector3 hitpoint) {
		// Cleared first so that a miss cancels an earlier press; only the x and y of the point are
		// tested.
		pressed = false;
		if (bounds.contains(hitpoint.x, hitpoint.y)) {
			pressed = true;
		}
		return pressed;
	}

	public final boolean isPressed() {
		return pressed;
	}

	public final void setShowPressed(boolean showPressed) {
		this.showPressed = showPressed;
	}

	public void draw(final SpriteBatch batch) {
		// Ignores pressed, so the caller must set showPressed to get visual feedback.
		if (showPressed) {
			pressedSprite.draw(batch);
		} else {
			normalSprite.draw(batch);
		}
	}
}
