/*
 * Declares the platform services the game reaches through one object: tagged logging at plain,
 * error and debug levels with optional causes, exit, named preferences, posting runnables,
 * networking, graphics, lifecycle listeners and the LWJGL3 window.
 */
package app.platform;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

public interface Application {
    void log(String tag, String message);

    void error(String tag, String message);

    void errorWithCause(String tag, String message, Throwable throwable);

    void debug(String tag, String message);

    void debugWithCause(String tag, String message, Throwable throwable);

    void exit();

    app.platform.Application.ApplicationType getType();

    Preferences getPreferences(String name);

    void postRunnable(Runnable runnable);

    Net getNet();

    Graphics getGraphics();

    void addLifecycleListener(LifecycleListener listener);

    void removeLifecycleListener(LifecycleListener listener);

    Lwjgl3Window getWindow();

    /**
     * Platform kinds an implementation can report from getType.
     */
    public static enum ApplicationType {
        Android,
        Desktop,
        HeadlessDesktop,
        Applet,
        WebGL,
        iOS
    }
}
