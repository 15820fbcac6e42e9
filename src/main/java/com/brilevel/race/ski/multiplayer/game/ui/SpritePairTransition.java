/*
 * Draws two sprites in one box, with a moving boundary between them. translation runs from 0,
 * which shows all of the left sprite, to 1, which shows all of the right one. The texture
 * coordinates are cached at construction because drawTransition overwrites each sprite's region on
 * every call.
 */
package com.brilevel.race.ski.multiplayer.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class SpritePairTransition {
	Sprite leftSprite;
	Sprite rightSprite;

	private float width;
	private float height;

	private float posX;
	private float posY;

	private float rightU;
	private float rightV;
	private float rightU2;
	private float rightV2;

	private float leftU;
	private float leftV;
	private float leftU2;
	private float leftV2;

	public SpritePairTransition(Sprite left, Sprite right) {
		super();
		this.leftSprite = left;
		this.rightSprite = right;

		// Both sprites are drawn at the left sprite's size.
		width = left.getWidth();
		height = left.getHeight();

		rightU = rightSprite.getU();
		rightV = rightSprite.getV();

		rightU2 = rightSprite.getU2();
		rightV2 = rightSprite.getV2();

		leftU = leftSprite.getU();
		leftV = leftSprite.getV();

		leftU2 = leftSprite.getU2();
		leftV2 = leftSprite.getV2();
	}

	public final void setTint(Color color) {
		leftSprite.setColor(color);
		rightSprite.setColor(color);
	}

	/**
	 * Sets the box's corner; it stays (0,0) until this is called.
	 */
	public final void setOrigin(float x, float y) {
		posX = x;
		posY = y;
	}

	public final float getPosX() {
		return posX;
	}

	public final void drawTransition(SpriteBatch batch, float translation) {
		Sprite sprite;

		// Left
		sprite = leftSprite;
		// The left sprite loses its left part. With width 100 and translation 0.25 it is drawn
		// from x+25, 75 wide, showing the right three quarters of its texture.
		sprite.setBounds(posX + (width * translation), posY, width
				* (1 - translation), height);
		sprite.setRegion(leftU + (leftU2 - leftU) * translation, leftV, leftU2,
				leftV2);

		// Right
		sprite = rightSprite;
		sprite.setBounds(posX, posY, width * translation, height);
		// The right sprite fills the uncovered part: 25 wide at translation 0.25, showing the
		// first quarter of its texture's U range.
		sprite.setRegion(rightU, rightV, rightU * (1 - translation) + rightU2
				* translation, rightV2);

		leftSprite.draw(batch);
		rightSprite.draw(batch);
	}
}
