/*
 * Implements the game's Application interface by forwarding each call to libGDX's Gdx.app, Gdx.net
 * or Gdx.graphics. These are read at call time, not kept, so replacing the Gdx statics, as the
 * tests do with a spy of Gdx.app, takes effect at once. Preferences are wrapped in a new
 * GdxPreferences.
 */
package app.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

/**
 * Application over libGDX's Gdx.app.
 */
public class GdxApplication implements Application {
    @Override
    public void log(String tag, String message) {
        Gdx.app.log(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Gdx.app.error(tag, message);
    }

    @Override
    public void errorWithCause(String tag, String message, Throwable throwable) {
        Gdx.app.error(tag, message, throwable);
    }

    @Override
    public void debug(String tag, String message) {
        Gdx.app.debug(tag, message);
    }

    @Override
    public void debugWithCause(String tag, String message, Throwable throwable) {
        Gdx.app.debug(tag, message, throwable);
    }

    @Override
    public void exit() {
        Gdx.app.exit();
    }

    @Override
    public ApplicationType getType() {
        // Maps libGDX's enum to the game's ApplicationType by constant name; valueOf throws
        // IllegalArgumentException if the game's enum has no constant of that name.
        return ApplicationType.valueOf(Gdx.app.getType().name());
    }

    @Override
    public Preferences getPreferences(String name) {
        // Each call returns a new wrapper around the store that libGDX hands back for that name.
        return new GdxPreferences(Gdx.app.getPreferences(name));
    }

    @Override
    public void postRunnable(Runnable runnable) {
        Gdx.app.postRunnable(runnable);
    }

    @Override
    public Net getNet() {
        return Gdx.net;
    }

    @Override
    public Graphics getGraphics() {
        return Gdx.graphics;
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        Gdx.app.addLifecycleListener(listener);
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        Gdx.app.removeLifecycleListener(listener);
    }

    @Override
    public Lwjgl3Window getWindow() {
        // The cast holds only on the LWJGL3 desktop backend; with any other Graphics, such as the
        // mocked one the tests install, it throws ClassCastException.
        return ((Lwjgl3Graphics) Gdx.graphics).getWindow();
    }
}
