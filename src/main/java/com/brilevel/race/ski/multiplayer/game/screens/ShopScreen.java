package com.brilevel.race.ski.multiplayer.game.screens;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.brilevel.race.ski.multiplayer.game.MainGame;

public final class ShopScreen extends ScreenAdapter {
    public ShopScreen(MainGame game, SpriteBatch batch, SpriteCache cache) {
    }
}
