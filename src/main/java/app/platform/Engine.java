package app.platform;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.GL20;

/**
 * Static access to the platform services, taken from libGDX's Gdx when the game is created.
 */
public final class Engine {
    public static Application app;
    public static Audio audio;
    public static Files files;
    public static Input input;
    public static Net net;
    public static GL20 gl;

    private Engine() {
    }

    /**
     * Copies the Gdx references once, when called from GameBase.create; until then every field is
     * null, and a later change to Gdx is not seen here.
     */
    static void init() {
        app = new GdxApplication();
        audio = Gdx.audio;
        files = Gdx.files;
        input = Gdx.input;
        net = Gdx.net;
        gl = Gdx.gl;
    }
}
