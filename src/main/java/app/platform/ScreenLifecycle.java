package app.platform;

/**
 * A screen as the game drives it: shown, rendered every frame, resized, paused, resumed and hidden.
 */
public interface ScreenLifecycle {
    /**
     * GameBase calls show, then resize, when a screen becomes current, and hide when it is
     * replaced or the game is disposed.
     */
    void show();

    void render(float delta);

    void resize(int width, int height);

    void pause();

    void resume();

    void hide();
}
