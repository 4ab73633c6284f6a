/*
 * Loading screen: show queues each texture in TEXTURES on the shared asset manager, and each
 * render clears to black and advances loading by one step. Once update reports the queue finished,
 * the game switches to a MenuScreen built over the same stage and asset manager. Resize, pause,
 * resume and hide do nothing here.
 */
package app.game.screen;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.platform.BaseScreen;
import app.platform.Engine;
import app.platform.ScreenLifecycle;
import core.Game;
import game.merge.MergeGame;

/**
 * First screen: loads every texture the screens use, then opens the menu.
 */
public class ActionSource extends BaseScreen implements ScreenLifecycle {
    /**
     * Names are relative to MergeGame.assetDir, which show prefixes onto each before queueing it
     * as a Texture.
     */
    private static final String[] TEXTURES = {"transparent.png", "bg2.jpg", "close.png", "video.png", "star.png",
            "bin.png", "shuffle.png", "playbtn.png", "white.png", "barin.png", "barout.png", "level.png", "shadow.png",
            "fail.png", "title.png", "daily.png", "finger.png", "block.png"};
    private final Game assets;
    private final Stage stage;

    public ActionSource(Game assets, Stage stage) {
        this.assets = assets;
        this.stage = stage;
    }

    @Override
    public void show() {
        for (String texture : TEXTURES)
            assets.load(MergeGame.assetDir + texture, Texture.class);
    }

    @Override
    public void render(float delta) {
        Engine.gl.glClearColor(0f, 0f, 0f, 1);
        Engine.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // update returns true only when every queued asset has loaded, so until then a frame only
        // clears the screen.
        if (assets.update())
            MergeGame.instance.setScreen(new MenuScreen(stage, assets));
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }
}
