/*
 * An entity placed at the origin that carries a float offset of zero.
 */
package com.brilevel.race.ski.multiplayer.game.entity;

public final class Anchor extends Entity
{
    float offset;

    public Anchor()
    {
        super(0, 0);
        offset = 0;
    }
}
