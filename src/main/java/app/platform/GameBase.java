/*
 * Bridges libGDX's ApplicationListener to one current ScreenLifecycle. create initialises the
 * Engine statics before the onCreate and setupGame hooks, so both can already use Engine. Each
 * later lifecycle event runs the matching subclass hook first and then forwards to the screen, if
 * one is set. setScreen hides the old screen before showing the new one.
 */
package app.platform;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

/**
 * Application listener that keeps the current screen and hands it every lifecycle event.
 */
public abstract class GameBase implements ApplicationListener {
    private ScreenLifecycle screen;

    @Override
    public void create() {
        // Engine.init copies the Gdx services into Engine's statics; anything in onCreate or
        // setupGame that reads Engine would see null if this came later.
        Engine.init();
        onCreate();
        setupGame();
    }

    public void onCreate() {
    }

    public abstract void setupGame();

    public void onResize(int width, int height) {
    }

    public void onPause() {
    }

    public void onShow() {
    }

    @Override
    public void render() {
        if (screen != null)
            screen.render(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void resize(int width, int height) {
        onResize(width, height);
        if (screen != null)
            screen.resize(width, height);
    }

    @Override
    public void pause() {
        onPause();
        if (screen != null)
            screen.pause();
    }

    @Override
    public void resume() {
        onShow();
        if (screen != null)
            screen.resume();
    }

    @Override
    public void dispose() {
        // Disposal reaches the screen as hide, since ScreenLifecycle has no dispose of its own.
        if (screen != null)
            screen.hide();
    }

    /**
     * Hides the old screen, then shows the new one and sizes it to the window.
     */
    public void setScreen(ScreenLifecycle screen) {
        if (this.screen != null)
            this.screen.hide();
        this.screen = screen;
        if (screen != null) {
            screen.show();
            // The new screen is sized at once from the current window, without waiting for a
            // resize event: 720x1280 under the test harness.
            screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }
}
