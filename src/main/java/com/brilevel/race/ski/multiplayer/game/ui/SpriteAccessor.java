/*
 * Lets the tween engine read and write a libGDX Sprite's position, center, scale, rotation, alpha
 * and tint. getValues returns the number of floats it filled, and setValues writes values back
 * using the same layout.
 */
package com.brilevel.race.ski.multiplayer.game.ui;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Tween types: 1 position, 2 center, 3 scale, 4 rotation, 5 alpha, 6 tint.
 */
public class SpriteAccessor<T extends Sprite> implements TweenAccessor<Object> {

	@Override
	public final int getValues(Object target, int tweenType, float[] location) {
		int count = 0;
		final Sprite sprite = (Sprite) target;
		switch (tweenType) {
		case 5:
			location[0] = sprite.getColor().a;
			count = 1;
			break;
		case 1:
			location[0] = sprite.getX();
			location[1] = sprite.getY();
			count = 2;
			break;
		case 2:
			// Uses the unscaled width and height, so a sprite at x=100 with width 40 reports a
			// center x of 120.
			location[0] = sprite.getX() + sprite.getWidth() / 2.0f;
			location[1] = sprite.getY() + sprite.getHeight() / 2.0f;
			count = 2;
			break;
		case 4:
			location[0] = sprite.getRotation();
			count = 1;
			break;
		case 3:
			location[0] = sprite.getScaleX();
			location[1] = sprite.getScaleY();
			count = 2;
			break;
		case 6:
			location[0] = sprite.getColor().r;
			location[1] = sprite.getColor().g;
			location[2] = sprite.getColor().b;
			count = 3;
			break;
		default:
			assert false;
			// The -1 result is reached only when assertions are disabled.
			count = -1;
			break;
		}

		return count;
	}

	@Override
	public final void setValues(Object target, int tweenType, float[] location) {
		final Sprite sprite = (Sprite) target;
		switch (tweenType) {
		case 5:
			final Color c = sprite.getColor();
			// Sets only alpha and keeps red, green and blue.
			c.set(c.r, c.g, c.b, location[0]);
			sprite.setColor(c);
			break;
		case 1:
			sprite.setPosition(location[0], location[1]);
			break;
		case 2:
			// Reverses the center calculation: tweening that 40-wide sprite's center to 200 places
			// its left edge at 180.
			sprite.setPosition(location[0] - sprite.getWidth() / 2f, location[1]
					- sprite.getHeight() / 2f);
			break;
		case 4:
			sprite.setRotation(location[0]);
			break;
		case 3:
			sprite.setScale(location[0], location[1]);
			break;
		case 6:
			final Color c2 = sprite.getColor();
			// Keeps the current alpha so tint and fade tweens do not overwrite each other.
			c2.set(location[0], location[1], location[2], c2.a);
			sprite.setColor(c2);
			break;
		default:
			assert false;
			break;
		}
	}
}
