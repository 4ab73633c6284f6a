package game.merge;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Opens the desktop window and starts the game with the host stand-in.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Merge Block");
        // 450x800 keeps the 9:16 shape of the 720x1280 design area (450/800 = 720/1280 = 0.5625).
        config.setWindowedMode(450, 800);
        new Lwjgl3Application(new MergeGame(new HostStandIn()), config);
    }
}
