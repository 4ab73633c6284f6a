/*
 * Test base that boots MergeGame without a window. startGame creates a headless libGDX app, swaps
 * in Mockito mocks for GL, graphics, input and net, and renders frames until the menu installs a
 * BackListener. Time moves only through frames: each runs the posted runnables, then one render at
 * a fixed 1/30 s delta. The helpers read the latest input processor from the mocked Input, reach
 * its stage and named actors, and inject taps and keys in window coordinates.
 */
package app.game.screen;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.mockito.ArgumentCaptor;
import org.mockito.stubbing.Answer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.platform.BackListener;
import game.merge.HostStandIn;
import game.merge.MergeGame;

/**
 * Runs the game on the headless backend with a mocked GL, a 720x1280 window and 1/30 s frames, and
 * plays it through the input processor that the screens install.
 */
abstract class GameHarness {
    /**
     * The headless backend keeps preferences under this folder in the user's home; clearSettings
     * deletes the merge123number file there before each test, so no saved settings carry over from
     * an earlier test.
     */
    static final String PREFS = ".merge-block-test-prefs/";
    MergeGame game;
    Input input;
    Net net;

    @BeforeEach
    void clearSettings() {
        new File(System.getProperty("user.home"), PREFS + "merge123number").delete();
    }

    void startGame() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate stops the headless loop from rendering on its own, so only frames()
        // advances the game.
        config.updatesPerSecond = -1;
        config.preferencesDirectory = PREFS;
        // The empty listener only brings up Gdx.app, Gdx.files and the rest; MergeGame is created
        // by hand below so the test decides when it renders.
        new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Shader and program queries report 1 for compile and link status and 0 for anything else,
        // so the game's shader setup succeeds without a real GL; e.g. glGetShaderiv(1,
        // GL_COMPILE_STATUS, buf) writes 1 into buf[0].
        Answer<Void> status = call -> {
            int name = call.getArgument(1);
            ((IntBuffer) call.getArgument(2)).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        };
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Graphics graphics = mock(Graphics.class);
        when(graphics.getDeltaTime()).thenReturn(1 / 30f);
        when(graphics.getWidth()).thenReturn(720);
        when(graphics.getHeight()).thenReturn(1280);
        // Set after the headless app starts, so these replace the backend's own GL, graphics,
        // input and net for everything MergeGame does.
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = graphics;
        Gdx.input = input = mock(Input.class);
        Gdx.net = net = mock(Net.class);
        game = new MergeGame(new HostStandIn());
        game.create();
        game.resize(720, 1280);
        // Loading runs over frames; at most 300 frames (10 s at 1/30 s) are rendered while waiting
        // for the menu's BackListener, after which the loop just stops.
        for (int i = 0; i < 300 && !(processor() instanceof BackListener); i++)
            frames(1);
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            ((HeadlessApplication) Gdx.app).executeRunnables();
            game.render();
        }
    }

    void seconds(float time) {
        // Rounded to whole frames: 0.5 s gives 15 frames, 0.3 s gives 9.
        frames(Math.round(time * 30));
    }

    InputProcessor processor() {
        ArgumentCaptor<InputProcessor> captor = ArgumentCaptor.forClass(InputProcessor.class);
        try {
            // verify throws AssertionError when setInputProcessor was never called, which is
            // reported as null; otherwise the last captured processor is the one now installed.
            verify(input, atLeastOnce()).setInputProcessor(captor.capture());
        } catch (AssertionError none) {
            return null;
        }
        List<InputProcessor> all = captor.getAllValues();
        return all.get(all.size() - 1);
    }

    Stage stage() {
        // BackListener passes its stage to the multiplexer's constructor, so it is processor 0.
        return (Stage) ((BackListener) processor()).getProcessors().get(0);
    }

    Actor named(String name) {
        return stage().getRoot().findActor(name);
    }

    Vector2 centre(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    /** Presses and releases at a point of the 720x1280 design area, then lets the press animation run. */
    void tap(Vector2 at) {
        InputProcessor processor = processor();
        // Touch y runs downward from the top, stage y upward, and the window is 1280 high like the
        // design area; stage point (360, 200) becomes touch (360, 1080).
        processor.touchDown((int) at.x, (int) (1280 - at.y), 0, 0);
        processor.touchUp((int) at.x, (int) (1280 - at.y), 0, 0);
        seconds(0.5f);
    }

    void tap(String name) {
        tap(centre(named(name)));
    }

    /** The texts of every label now on the stage. */
    List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(stage().getRoot(), texts);
        return texts;
    }

    private void collect(Group group, List<String> texts) {
        // Recursion enters every Group child, so labels inside buttons, tables and dialogs are
        // collected too, in child order.
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label)
                texts.add(((Label) actor).getText().toString());
            else if (actor instanceof Group)
                collect((Group) actor, texts);
        }
    }

    void key(int keycode) {
        // BackListener routes the key to the current screen's keyDown; the following second of
        // frames lets whatever it opens settle.
        processor().keyDown(keycode);
        seconds(1);
    }
}
