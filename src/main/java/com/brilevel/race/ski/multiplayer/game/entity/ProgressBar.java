/*
 * Draws a centered distance bar: a base sprite, a glow wipe filled to the progress value, a spark
 * icon at the glow's edge and a marker for the rider. Values passed to update are measured from
 * scrollOffset and scaled by totalDistance into fractions of the bar width.
 */
package com.brilevel.race.ski.multiplayer.game.entity;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.ui.SpriteWipe;

public final class ProgressBar
{
    SpriteWipe  track;
    Sprite      barSprite;
    Sprite      markerSprite;
    float       progress;
    float       barY;
    float       barX;
    float       barWidth;
    float       markerOffset;
    float       scrollOffset;
    float       totalDistance;
    Sprite      iconSprite;
    float       iconHalfHeight;
    float       iconWidth;

    public ProgressBar(float distance, float screenWidth)
    {
        track = new SpriteWipe(Assets.progressGlow);
        barSprite = new Sprite(Assets.progressBase);
        markerSprite = new Sprite(Assets.progressCharacter);
        this.totalDistance = distance;

        barWidth = Assets.progressBase.getRegionWidth();
        // Centers the bar: a 400-pixel base on an 800-pixel screen starts at x 200.
        barX = (screenWidth - barWidth) / 2.0f;
        barY = 20.0f;
        track.setPosition(barX, barY);
        barSprite.setPosition(barX, barY);

        iconSprite = new Sprite(Assets.sparkAnimation.getKeyFrame(0, true));
        iconWidth = iconSprite.getWidth();
        iconHalfHeight = iconSprite.getHeight() / 2.0f;
    }

    public final void setScrollOffset(float offset)
    {
        scrollOffset = offset;
    }

    public final void update(float position, float progress, float stateTime)
    {
        // Example: with a bar width of 400, totalDistance 1000 and scrollOffset 200, position 700
        // gives (500 / 1000) * 400 = 200 pixels.
        markerOffset = ((position - scrollOffset) / totalDistance) * barWidth;
        this.progress = (progress - scrollOffset) / totalDistance;
        markerSprite.setPosition(barX + markerOffset, barY);
        track.setProgress(this.progress);
        // Puts the icon's right edge 10 pixels past the end of the glow and centers the icon
        // vertically 3 pixels above the bar's bottom.
        iconSprite.setPosition(barX + this.progress * barWidth - iconWidth + 10, barY - iconHalfHeight + 3);
        iconSprite.setRegion(Assets.sparkAnimation.getKeyFrame(stateTime, true));
    }

    public final void render(SpriteBatch spriteBatch)
    {
        // The glow is drawn over the base and the marker on top of everything; the icon stays
        // hidden until progress is positive.
        barSprite.draw(spriteBatch);
        track.draw(spriteBatch);
        if(progress > 0)
            iconSprite.draw(spriteBatch);
        markerSprite.draw(spriteBatch);
    }

    public final void setTotalDistance(float totalDistance)
    {
        this.totalDistance = totalDistance;
    }
}
