/*
 * Shows locally stored high scores in a vertically scrolling table, held inside a full-screen
 * layout table laid out for an 800x480 extended viewport. showLocal and showClean choose a view
 * through setView, which clears and rebuilds the score table only when the chosen view differs
 * from the current one. The stage loads two skins from internal files and disposes them after its
 * own resources.
 */
package com.brilevel.race.ski.multiplayer.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.GameData;

import java.util.concurrent.ConcurrentHashMap;

public final class HighscoreStage extends Stage {

  private ScoreView       view;
  private TextureRegion   cleanRegion          = new TextureRegion(Assets.bottomLineAlt);
  private TextureRegion   localRegion          = new TextureRegion(Assets.bottomLineAlt);
  private TextureRegion   friendRegion         = new TextureRegion(Assets.bottomLineAlt);
  private TextureRegion   globalRegion         = new TextureRegion(Assets.bottomLineAlt);
  private TextureRegion   dimRegion            = new TextureRegion(Assets.bottomLineAlt);

  private int             highscoreLimit       = 4000;

  private int             rowHeight            = 100;
  private int             nameWidth            = 150;
  private int             padding              = 50;
  private int             gap                  = 50;

  private ConcurrentHashMap<String, TextureRegion> regionCache;

  private Skin            defaultSkin;
  private Skin            scoreSkin;

  private Table           scoreTable;

  public HighscoreStage() {

    // ExtendViewport keeps 800x480 as the minimum world size and extends one axis to match the
    // screen's aspect ratio.
    super(new ExtendViewport(800f, 480f));

    // All five regions share one texture but are cut to different widths, e.g. localRegion covers
    // 100 pixels and dimRegion 40.
    cleanRegion.setRegionWidth(60);
    localRegion.setRegionWidth(100);
    friendRegion.setRegionWidth(75);
    globalRegion.setRegionWidth(150);
    dimRegion.setRegionWidth(40);

    regionCache = new ConcurrentHashMap<String, TextureRegion>();

    defaultSkin = new Skin(Gdx.files.internal("data/fb/uiskin.json"));
    scoreSkin = new Skin(Gdx.files.internal("data/fb/highscores.json"));

    Table header = new Table();
    addActor(header);

    header.setFillParent(true);
    header.setWidth(380);
    header.setHeight(480);

    header.row().colspan(1).minWidth(nameWidth).minHeight(rowHeight).spaceBottom(gap).padTop(padding);

    scoreTable = new Table(defaultSkin);

    ScrollPane scrollPane = new ScrollPane(scoreTable);
    scrollPane.setSize(800f, 480f);
    // Horizontal scrolling and overscroll are both off, so the list moves only vertically and
    // stops at its ends.
    scrollPane.setScrollingDisabled(true, false);
    scrollPane.setOverscroll(false, false);

    scoreTable.pad(10).defaults().expandX().align(Align.bottom);
    scoreTable.row();

    header.add(scrollPane);

  }

  public final void showLocal() {

    setView(ScoreView.LOCAL_HIGHSCORES);
  }

  public final void showClean() {

    setView(ScoreView.CLEAN);
  }

  /**
   * Switches the shown scores and rebuilds the table.
   * 
   * @param scoreView
   */
  private void setView(ScoreView scoreView) {

    // Because of this early return, calling showLocal twice in a row does not rebuild the table,
    // so scores saved between the two calls are not shown.
    if (this.view == scoreView) {
      return;
    }

    this.view = scoreView;

    // Clearing first drops the previous view's rows. FRIENDS_HIGHSCORES, GLOBAL_HIGHSCORES and
    // CLEAN add nothing afterwards, so each leaves the table empty.
    scoreTable.clear();

    switch (view)
    {

      case FRIENDS_HIGHSCORES:

        break;
      case GLOBAL_HIGHSCORES:
        break;
      case LOCAL_HIGHSCORES:
        int[] scores = GameData.highscores;
        int i;

        for (i = 0; i < scores.length; ++i) {

          // A zero ends the list, e.g. {5200, 3100, 0, 900} gives two rows and never shows 900.
          if (scores[i] == 0) {
            break;
          }

          // Each row gets three cells: rank, the fixed name "Player" and the score.
          scoreTable.row().uniform(true).fill(true).fill();

          Label rankLabel = new Label(String.valueOf(i + 1) + ". ", defaultSkin.get(Label.LabelStyle.class));
          scoreTable.add(rankLabel);

          Label nameLabel = new Label("Player", defaultSkin.get(Label.LabelStyle.class));
          scoreTable.add(nameLabel);

          Label scoreLabel = new Label(String.valueOf(scores[i]), defaultSkin.get(Label.LabelStyle.class));
          scoreTable.add(scoreLabel);
        }

        // A zero first score means the loop added no rows, so one placeholder label is shown
        // instead.
        if (scores[0] == 0) {

          Label emptyLabel = new Label("No score uptil now.", defaultSkin.get(Label.LabelStyle.class));
          scoreTable.add(emptyLabel);
        }
        break;
      default:
        break;
    }
  }

  /**
   * The stage also owns both skins.
   */
  @Override
  public void dispose() {

    // Skins are disposed after the stage, once its actors are released.
    super.dispose();
    defaultSkin.dispose();
    scoreSkin.dispose();
  }

  /**
   * Enum to define the current type of HighScore holder.
   */
  private enum ScoreView {
    FRIENDS_HIGHSCORES, GLOBAL_HIGHSCORES, CLEAN, LOCAL_HIGHSCORES
  }
}
