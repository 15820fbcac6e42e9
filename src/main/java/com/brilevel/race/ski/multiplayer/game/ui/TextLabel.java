/*
 * Draws text centered on a point. posX/posY hold that center, while position holds the draw origin
 * derived from the glyph layout's size. Scale is written into the font's data, so it affects every
 * label sharing that font. draw reapplies only this label's color, not its scale.
 */
package com.brilevel.race.ski.multiplayer.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/**
 * Custom label class that allows for position based scaling..
 */
public class TextLabel {
	
	final Vector2 position;

	BitmapFont font;
	String text;

	Color color;

	GlyphLayout bounds;
	float scaleY;
	float scaleX;
	
	float posX;
	float posY;

	public TextLabel(BitmapFont font, String text) {
		this.position = new Vector2();
		this.font = font;
		this.text = text;
		color = new Color(1, 1, 1, 1);
		scaleY = 1;
		scaleX = 1;
		bounds = new GlyphLayout(font, text);
	}

	public final float getScaleX() {
		return scaleX;
	}

	public final float getScaleY() {
		return scaleY;
	}

	public final void setText(String text) {
		this.text = text;
		// Lays the text out again but keeps the old origin; call setPosition afterwards to
		// recenter it.
		bounds.setText(font, text);
	}

	public final void setPosition(float x, float y) {
		this.posX = x;
		this.posY = y;
		// Width 80 and height 20 centered at (320,380) give the origin (280,390). BitmapFont draws
		// downward from y, so adding half the height centers the text vertically.
		position.set(x - bounds.width / 2, y + bounds.height / 2);
	}

	public final void setScale(float scaleX, float scaleY) {
		font.getData().setScale(scaleX, scaleY);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		bounds.setText(font, text);
		position.set(posX - bounds.width / 2, posY + bounds.height / 2);
	}

	public final void setColor(Color color) {
		font.setColor(color);
		// Stores the reference, so LabelAccessor's in-place color changes take effect directly.
		this.color = color;
	}

	public final Color getColor() {
		return color;
	}

	public final void draw(SpriteBatch batch) {
		font.setColor(color);
		font.draw(batch, text, position.x, position.y);
	}

	/**
	 * Returns the draw origin, not the center passed to setPosition.
	 */
	public final float getX() {
		return position.x;
	}

	public final float getY() {
		return position.y;
	}
}
