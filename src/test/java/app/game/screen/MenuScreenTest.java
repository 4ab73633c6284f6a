package app.game.screen;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import app.platform.BackListener;

class MenuScreenTest extends GameHarness {

    @Test
    void startLoadsAndOpensTheMenuWithItsButtons() {
        startGame();
        assertTrue(processor() instanceof BackListener);
        for (String button : new String[] {"start", "help", "son", "exit"})
            assertNotNull(named(button), button);
    }
}
