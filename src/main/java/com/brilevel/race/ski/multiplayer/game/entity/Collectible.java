/*
 * A pickup drawn with one of eight sprites chosen by its type code, shrunk to half its texture
 * size, and paired with a rectangle of the same size for hit tests. The manager creates it at a
 * terrain point and later moves it with moveTo, which keeps the sprite, position and bounds in
 * step.
 */
package com.brilevel.race.ski.multiplayer.game.entity;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.brilevel.race.ski.multiplayer.game.Assets;

public final class Collectible extends Entity
{
    public Rectangle bounds;
    /**
     * Type codes 0 to 7 select the sprite; any other value falls back to the type 0 image.
     */
    public int       type;
    private Sprite   sprite;
    /**
     * Holds half the texture size, which after setSize is the full drawn size.
     */
    private float    halfWidth;
    private float    halfHeight;

    private Collectible(float x, float y, int type)
    {
        super(x, y);
        this.type = type;
        switch (type)
        {
            case 0:
                sprite = new Sprite(Assets.collectibleResistor);
                break;
            case 1:
                sprite = new Sprite(Assets.collectibleCapacitor);
                break;
            case 2:
                sprite = new Sprite(Assets.collectiblePositive);
                break;
            case 3:
                sprite = new Sprite(Assets.collectibleNegative);
                break;
            case 4:
                sprite = new Sprite(Assets.collectibleButtonCell);
                break;
            case 5:
                sprite = new Sprite(Assets.collectiblePencilCell);
                break;
            case 6:
                sprite = new Sprite(Assets.collectibleThickPencilCell);
                break;
            case 7:
                sprite = new Sprite(Assets.collectibleCarBattery);
                break;
            default:
                sprite = new Sprite(Assets.collectibleResistor);
                break;
        }
        halfWidth = sprite.getWidth() / 2;
        halfHeight = sprite.getHeight() / 2;
        // Draws at half size: for example, a 64x48 texture is drawn and hit-tested as 32x24.
        sprite.setSize(halfWidth, halfHeight);
        // Created empty here and filled in by the moveTo call that follows.
        bounds = new Rectangle();
        moveTo(x, y);
    }

    public Collectible(Vector2 p, int type)
    {
        this(p.x, p.y, type);
    }

    private void moveTo(float x, float y)
    {
        // Shifting by half the drawn width centers the sprite and its bounds horizontally on x,
        // with their bottom at y.
        position.set(x - halfWidth / 2, y);
        sprite.setPosition(x - halfWidth / 2, y);
        bounds.set(x - halfWidth / 2, y, halfWidth, halfHeight);
    }

    public final void moveTo(Vector2 p)
    {
        moveTo(p.x, p.y);
    }

    public final void render(SpriteBatch batch)
    {
        sprite.draw(batch);
    }
}
