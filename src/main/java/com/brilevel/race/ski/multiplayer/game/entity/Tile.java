/*
 * A terrain tile sprite that alternates between two texture regions as the camera crosses quarter
 * marks of its width, and that can be moved to a new x when recycled.
 */
package com.brilevel.race.ski.multiplayer.game.entity;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class Tile extends Entity
{
    TextureRegion primaryRegion;
    TextureRegion secondaryRegion;
    float         regionWidth;
    Sprite        sprite;

    public Tile(TextureRegion primaryRegion, TextureRegion secondaryRegion, float x, float y)
    {
        super(x, y);

        this.primaryRegion = primaryRegion;
        this.secondaryRegion = secondaryRegion;

        regionWidth = primaryRegion.getRegionWidth();
        sprite = new Sprite(primaryRegion);
        sprite.setPosition(x, y);
    }

    public final void updateRegion(float cameraX)
    {
        // Example with x 1000 and width 200: camera 1030 gives secondary, 1060 primary, 1120
        // secondary, 1160 primary and anything past 1200 secondary; at or before 1000 nothing
        // changes.
        if(cameraX > position.x + regionWidth)
            sprite.setRegion(secondaryRegion);
        else if(cameraX > position.x + regionWidth * 0.75f)
            sprite.setRegion(primaryRegion);
        else if(cameraX > position.x + regionWidth * 0.5f)
            sprite.setRegion(secondaryRegion);
        else if(cameraX > position.x + regionWidth * 0.25f)
            sprite.setRegion(primaryRegion);
        else if(cameraX > position.x)
            sprite.setRegion(secondaryRegion);
    }

    public final void render(SpriteBatch spriteBatch)
    {
        sprite.draw(spriteBatch);
    }

    public final void reposition(float newX)
    {
        position.x = newX;
        // Resets to the primary region so a moved tile starts its sequence over; y stays as
        // constructed.
        sprite.setRegion(primaryRegion);
        sprite.setPosition(newX, position.y);
    }
}
