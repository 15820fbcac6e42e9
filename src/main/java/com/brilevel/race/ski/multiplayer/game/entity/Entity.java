/*
 * Base for game objects, holding a mutable 2D position set at construction.
 */
package com.brilevel.race.ski.multiplayer.game.entity;

import com.badlogic.gdx.math.Vector2;

public class Entity
{
    public final Vector2 position = new Vector2();

    public Entity(float x, float y)
    {
        position.set(x, y);
    }
}
