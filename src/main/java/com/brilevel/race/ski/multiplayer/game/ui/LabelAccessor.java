/*
 * Lets the tween engine read and write a TextLabel's position, scale, alpha and tint. getValues
 * fills the array and returns how many floats it wrote, and setValues applies the interpolated
 * values back through the label's own setters. The two switches must agree on each type's value
 * count.
 */
package com.brilevel.race.ski.multiplayer.game.ui;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;

/**
 * Tween types: 1 position, 3 scale, 5 alpha, 6 tint.
 */
public class LabelAccessor implements TweenAccessor<Object> {

	@Override
	public final int getValues(Object target, int tweenType, float[] result) {
		int count = 0;
		final TextLabel label = (TextLabel)target;
		switch (tweenType) {
		case 1:
			// The center, which setValues hands back to setPosition.
			result[0] = label.posX;
			result[1] = label.posY;
			count = 2;
			break;
		case 5:
			result[0] = label.getColor().a;
			count = 1;
			break;
		case 6:
			result[0] = label.getColor().r;
			result[1] = label.getColor().g;
			result[2] = label.getColor().b;
			count = 3;
			break;
		case 3:
			result[0] = label.getScaleX();
			result[1] = label.getScaleY();
			count = 2;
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
	public final void setValues(Object target, int tweenType, float[] newVals) {
		final TextLabel label = (TextLabel)target;
		switch (tweenType) {
		case 5:
			final Color c = label.getColor();
			// Changes only alpha and keeps the current red, green and blue, so fades and tints can
			// run side by side.
			c.set(c.r, c.g, c.b, newVals[0]);
			label.setColor(c);
			break;
		case 1:
			label.setPosition(newVals[0], newVals[1]);
			break;
		case 6:
			final Color c2 = label.getColor();
			c2.set(newVals[0], newVals[1], newVals[2], c2.a);
			label.setColor(c2);
			break;
		case 3:
			// setScale lays the text out again and recenters it on the stored center.
			label.setScale(newVals[0], newVals[1]);
			break;
		default:
			assert false;
			break;
		}
	}
}
