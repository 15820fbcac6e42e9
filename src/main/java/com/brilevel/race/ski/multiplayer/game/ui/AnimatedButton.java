/*
 * Draws a timed button and, while it is held, overlays a looping animation frame picked by the
 * hold time inherited from TimedButton. Because TimedButton resets that time to zero when its
 * timer fires, the animation restarts with each new hold.
 */
package com.brilevel.race.ski.multiplayer.game.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public final class AnimatedButton extends TimedButton {
	protected Animation<TextureRegion> animation;
	/**
	 * Width taken off the right edge of the overlay; it stays 0 unless the inset constructor is
	 * used.
	 */
	float widthInset;

	private AnimatedButton(Vector2 position, float width, float height,
			TextureRegion normal, Animation animation,
			TimerListener listener) {
		super(position, width, height, normal, listener);

		this.animation = animation;
	}

	public AnimatedButton(Vector2 position, TextureRegion normal,
			Animation animation,
			TimerListener listener) {
		this(position, normal.getRegionWidth(), normal.getRegionHeight(), normal,
				animation, listener);
	}

	public AnimatedButton(Vector2 position, TextureRegion normal,
			Animation animation,
			TimerListener listener,
			float insetWidth) {
		this(position, normal, animation, listener);
		this.widthInset = insetWidth;
	}

	@Override
	public final void draw(SpriteBatch batch) {
		super.draw(batch);

		if (pressed) {
			TextureRegion frame = animation.getKeyFrame(elapsed, true);
			// The frame is drawn from the button's left edge at the hit bounds' height, so it
			// follows any growth made by expandBounds.
			batch.draw(frame, position.x, position.y, bounds.width - widthInset,
					bounds.height);
		}
	}
}
