package app.platform;

/**
 * What the screens extend; the BackListener hands them every key press.
 */
public abstract class BaseScreen {
    /**
     * By default every key is ignored and reported as unhandled.
     */
    public boolean keyDown(int keycode) {
        return false;
    }
}
