/*
 * Shows one texture region cut off horizontally by a progress value from 0 to 1. The original UVs
 * and pixel width are cached so that each setProgress call recomputes the cut from the full
 * region.
 */
package com.brilevel.race.ski.multiplayer.game.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class SpriteWipe {
	float posX;
	float posY;

	float regionU;
	float regionV;
	float regionU2;
	float regionV2;

	float regionWidth;

	private Sprite sprite;
	private boolean reversed;

	public SpriteWipe(TextureRegion textureRegion) {
		sprite = new Sprite(textureRegion);
		reversed = false;
		regionU = sprite.getU();
		regionV = sprite.getV();
		regionU2 = sprite.getU2();
		regionV2 = sprite.getV2();

		// Cached in pixels because setRegion later shrinks the sprite's own region.
		regionWidth = sprite.getRegionWidth();
	}

	/**
	 * Must come before setProgress, because the non-reversed cut is placed relative to posX.
	 */
	public final void setPosition(float x, float y) {
		sprite.setPosition(x, y);
		posX = x;
		posY = y;
	}

	public final void setProgress(float progress) {
		if (reversed) {
			// Keeps the left part, which grows with progress: at 0.5 it shows the left half, half
			// as wide.
			sprite.setRegion(regionU, regionV, regionU2 * progress + regionU
					* (1 - progress), regionV2);
			sprite.setSize(regionWidth * progress, sprite.getRegionHeight());
		} else {
			// Cuts from the left: with a 200-pixel region at progress 0.5, the sprite moves 100
			// right, is 100 wide and shows the right half.
			sprite.setRegion(regionU2 * progress + regionU * (1 - progress),
					regionV, regionU2, regionV2);
			sprite.setPosition(posX + regionWidth * progress, posY);
			sprite.setSize(regionWidth * (1 - progress),
					sprite.getRegionHeight());
		}
	}

	public final void draw(SpriteBatch batch) {
		sprite.draw(batch);
	}
}
