/*
 * Runs the outfit store over a fixed 800x480 camera, with `shown` as the single index, 0 to 8, of
 * the outfit on display. The constructor positions the shared background, title and box sprites
 * and records them once into the shared SpriteCache. show opens the store on the equipped outfit
 * and installs the back-key handler. Each render call first acts on a fresh tap: it steps `shown`
 * through showOutfit, buys or equips the shown outfit, or returns to the menu. It then draws the
 * cache, the outfit, the arrows, the action button chosen from the outfit's state, the home button
 * and the coin count. All buy and equip state lives in GameData, so the drawn button always
 * follows the latest tap.
 */
package com.brilevel.race.ski.multiplayer.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.GameData;
import com.brilevel.race.ski.multiplayer.game.MainGame;

/**
 * Store: browse the nine outfits, buy a locked one with coins, equip an unlocked one. The
 * background, title and box never move, so they are drawn from the shared SpriteCache.
 */
public final class ShopScreen implements Screen {

    /**
     * Every outfit costs the same.
     */
    public static final int OUTFIT_PRICE = 100;

    /**
     * Tap areas in the 800x480 world, origin bottom-left. The action button is buy, equip or
     * equipped, after the shown outfit's state.
     */
    public static final Rectangle previousArea = new Rectangle(170, 205, 60, 60);
    /**
     * The arrows sit at the same height on either side of the outfit: previous at x 170 to 230,
     * next at x 570 to 630.
     */
    public static final Rectangle nextArea = new Rectangle(570, 205, 60, 60);
    public static final Rectangle actionArea = new Rectangle(320, 30, 160, 60);

    final Vector3 touch = new Vector3();
    MainGame game;
    SpriteBatch batch;
    SpriteCache cache;
    int cacheId;
    OrthographicCamera camera;

    /**
     * The outfit shown, 0 to 8.
     */
    int shown;
    /**
     * Its region, size and tint come only from showOutfit, which show calls before the first
     * frame.
     */
    Sprite outfit = new Sprite();

    public ShopScreen(MainGame game, SpriteBatch batch, SpriteCache cache) {
        this.game = game;
        this.batch = batch;
        this.cache = cache;

        camera = new OrthographicCamera(800, 480);
        camera.position.set(400, 240, 0);
        camera.update();

        cache.beginCache();
        // SpriteCache.add takes a sprite's vertices at the moment of the call, so each shared
        // sprite is positioned before it is added.
        cache.add(Assets.storeBackgroundSprite);
        Assets.storeTextSprite.setPosition(300, 400);
        cache.add(Assets.storeTextSprite);
        Assets.storeBoxSprite.setPosition(250, 110);
        cache.add(Assets.storeBoxSprite);
        cacheId = cache.endCache();
    }

    @Override
    public void render(float deltaTime) {
        if (Gdx.input.justTouched()) {
            camera.unproject(touch.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            if (previousArea.contains(touch.x, touch.y)) {
                // Adding 8 steps back one place without a negative remainder: 0 gives 8, and 5
                // gives 4.
                showOutfit((shown + 8) % 9);
            } else if (nextArea.contains(touch.x, touch.y)) {
                // Steps forward with wrap-around: 8 gives 0.
                showOutfit((shown + 1) % 9);
            } else if (actionArea.contains(touch.x, touch.y)) {
                // A locked outfit is bought only with enough coins; an unlocked one is equipped.
                if (!GameData.isCharUnlocked(shown)) {
                    if (GameData.getCoins() >= OUTFIT_PRICE) {
                        // With 130 coins a purchase leaves 30 and unlocks the outfit; with 99 the
                        // tap does nothing.
                        GameData.setCoins(GameData.getCoins() - OUTFIT_PRICE);
                        GameData.unlockChar(shown);
                    }
                } else {
                    GameData.setCurrentCharacter(shown);
                }
            } else if (Assets.homeButtonSprite.getBoundingRectangle().contains(touch.x, touch.y)) {
                game.setScreen(game.menuScreen);
            }
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        cache.setProjectionMatrix(camera.combined);
        cache.begin();
        cache.draw(cacheId);
        cache.end();

        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        outfit.draw(batch);
        // The arrow and action sprites are shared Assets objects, so they are placed again each
        // frame before being drawn.
        Assets.previousButtonSprite.setPosition(previousArea.x, previousArea.y);
        Assets.previousButtonSprite.draw(batch);
        Assets.nextButtonSprite.setPosition(nextArea.x, nextArea.y);
        Assets.nextButtonSprite.draw(batch);

        Sprite action;
        // This chooses the button in the same order the tap handler decides: locked first, then
        // equipped, then the rest. Only a locked outfit also shows its price beside a coin.
        if (!GameData.isCharUnlocked(shown)) {
            action = Assets.buyButtonSprite;
            Assets.coinSprite.setPosition(350, 120);
            Assets.coinSprite.draw(batch);
            Assets.smallFont.draw(batch, OUTFIT_PRICE + "", 400, 145);
        } else if (GameData.getCurrentCharacter() == shown) {
            action = Assets.equippedButtonSprite;
        } else {
            action = Assets.equipButtonSprite;
        }
        action.setPosition(actionArea.x, actionArea.y);
        action.draw(batch);

        Assets.homeButtonSprite.draw(batch);

        // Top-right corner, as on the menu, with the count drawn at (690,465).
        Assets.coinBoxSprite.setPosition(800 - Assets.coinBoxSprite.getWidth(), 480
                - Assets.coinBoxSprite.getHeight());
        Assets.coinBoxSprite.draw(batch);
        Assets.smallFont.draw(batch, GameData.getCoins() + "", 690, 465);
        batch.end();
    }

    /**
     * Outfits 0 to 3 share one image and are told apart by their palette tint.
     */
    private void showOutfit(int index) {
        // The outfit is drawn at twice the region's size and centred on x 400. A 60-wide region
        // gives x 340 and width 120, so it spans 340 to 460, with its bottom at y 180.
        shown = index;
        outfit.setRegion(Assets.outfitRegions[index]);
        outfit.setBounds(400 - Assets.outfitRegions[index].getRegionWidth(), 180,
                Assets.outfitRegions[index].getRegionWidth() * 2, Assets.outfitRegions[index].getRegionHeight() * 2);
        // Indices 4 to 8 use white, which shows the image untinted; the palette is read only for 0
        // to 3.
        outfit.setColor(index < 4 ? Assets.palette[index] : Color.WHITE);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        // The store opens on the equipped outfit, and this call also gives the outfit sprite its
        // region before the first render.
        showOutfit(GameData.getCurrentCharacter());

        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // Back or backspace leaves for the menu, as the home button does.
                if (keycode == Keys.BACK || keycode == Keys.BACKSPACE) {
                    game.setScreen(game.menuScreen);
                }
                return false;
            }
        });
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }
}
