package app.platform;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Input processor of a screen: touches go to its stage, keys (back, escape) to the screen's keyDown.
 */
public class BackListener extends InputMultiplexer {
    private final BaseScreen screen;

    public BackListener(BaseScreen screen, Stage stage) {
        // The stage is the only processor, so touches reach it; keyDown is overridden, so keys go
        // to the screen and never to the stage.
        super(stage);
        this.screen = screen;
    }

    @Override
    public boolean keyDown(int keycode) {
        return screen.keyDown(keycode);
    }
}
