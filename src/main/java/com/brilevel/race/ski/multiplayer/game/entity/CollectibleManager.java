/*
 * Places a fixed row of ten pickups along the terrain ridge and offers them to the rider one at a
 * time. Only the pickup at index is drawn and tested. checkCollection advances index when the
 * rider touches that pickup, granting distance and speed, or when the rider has passed it by more
 * than 800 units. reset rewinds index and moves the same pickups back onto the ridge, keeping
 * their types.
 */
package com.brilevel.race.ski.multiplayer.game.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.GameData;
import com.brilevel.race.ski.multiplayer.game.screens.GameWorld;

import java.util.Random;

public final class CollectibleManager
{
    private GameWorld world;
    private int count;
    private Collectible[] collectibles;
    private int index;
    /**
     * Highest type that can spawn, read from GameData once at construction.
     */
    private int maxType;

    public CollectibleManager(GameWorld world)
    {
        maxType = GameData.collectibleLevel;
        count = 10;
        collectibles = new Collectible[count];
        this.world = world;
        spawnCollectibles();
    }

    private void spawnCollectibles()
    {
        Terrain t = world.terrain;
        int type;

        // Pickups sit on every 20th ridge point, at indices 0, 20, ..., 180, so ridgePoints needs
        // at least 181 entries.
        int pointsPerTile = 20;
        Random rand = new Random();

        for(int i = 0; i < count; i++)
        {

            Vector2 pVec = t.ridgePoints[i * pointsPerTile];
            // nextInt excludes its bound, so types run from 0 to maxType inclusive; with maxType 3
            // the types are 0 to 3.
            type = rand.nextInt(maxType + 1);
            collectibles[i] = new Collectible(pVec, type);
        }

    }

    public final void checkCollection(Rider rider)
    {
        if(!GameWorld.tutorialActive)
        {
            if(index < count)
            {
                // A pickup left more than 800 units behind counts as missed, and the next one
                // becomes current.
                if(rider.screenPosition.x > collectibles[index].position.x + 800)
                {
                    if(index < count)
                        index++;
                } else if(collectibles[index].bounds.contains(rider.screenPosition.x, rider.screenPosition.y))
                {
                    // Types 0 and 1 leave speedBoost at 0: they add distance but no speed.
                    float speedBoost = 0;
                    switch (collectibles[index].type)
                    {
                        case 2:
                            speedBoost = 5;
                            break;
                        case 3:
                            speedBoost = 7;
                            break;
                        case 4:
                            speedBoost = 10;
                            break;
                        case 5:
                            speedBoost = 15;
                            break;
                        case 6:
                            speedBoost = 20;
                            break;
                        case 7:
                            speedBoost = 30;
                            break;
                    }

                    // Example: type 7 adds 10 distance and 30 to the rider's x velocity, while
                    // type 0 adds 20 distance only.
                    world.addDistance(getDistance(collectibles[index].type));
                    rider.accelerate(speedBoost);
                    index++;
                    Assets.playSound(Assets.powerupSound);
                }
            }
        }
    }

    /**
     * Distance credit per type: 20 for types 0 and 1, 5 for types 2 to 6, 10 for type 7 and 0
     * otherwise.
     */
    int getDistance(int type)
    {
        switch (type)
        {
            case 0:
                return 20;
            case 1:
                return 20;
            case 2:
                return 5;
            case 3:
                return 5;
            case 4:
                return 5;
            case 5:
                return 5;
            case 6:
                return 5;
            case 7:
                return 10;
            default:
                return 0;
        }

    }

    public final void reset()
    {
        Terrain t = world.terrain;
        int pointsPerTile = 20;

        index = 0;
        for(int i = 0; i < count; i++)
        {

            Vector2 pVec = t.ridgePoints[i * pointsPerTile];
            // Types are not re-rolled, so a reset run repeats the same pickups.
            collectibles[i].moveTo(pVec);
        }
    }

    public final void render(SpriteBatch batch)
    {
        if(index < count)
            collectibles[index].render(batch);
    }
}
