/*
 * Tests of the menu screen through GameHarness: the buttons after loading, the viewport fit on
 * resize, the sound toggle, the daily star reward and its 20-hour gate, the help demo's hints, the
 * exit dialog, and settings saved on pause. Within one test, settings written by game.pause
 * survive a second startGame, because the prefs file is deleted only before each test.
 */
package app.game.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.platform.BackListener;
import game.merge.HostStandIn;
import game.merge.MergeGame;

class MenuScreenTest extends GameHarness {

    @Test
    void startLoadsAndOpensTheMenuWithItsButtons() {
        startGame();
        assertTrue(processor() instanceof BackListener);
        for (String button : new String[] {"start", "help", "son", "exit"})
            assertNotNull(named(button), button);
        assertTrue(texts().containsAll(List.of("START", "HELP", "SOUND", "EXIT")));
    }

    @Test
    void resizeKeepsTheWholeDesignAreaFittedAndTheBackgroundAligned() {
        startGame();
        // Fitting the 720x1280 design area into 1000x1000 scales by 1000 / 1280 = 0.78125, so the
        // width becomes 720 × 0.78125 = 562.5, rounded to 563, and the camera stays on the design
        // centre (360, 640).
        game.resize(1000, 1000);
        Stage stage = stage();
        assertEquals(563, stage.getViewport().getScreenWidth());
        assertEquals(1000, stage.getViewport().getScreenHeight());
        assertEquals(360f, stage.getCamera().position.x);
        assertEquals(640f, stage.getCamera().position.y);
        // The matrices are compared as strings, so the shared uiStage must have the same
        // projection as the menu's stage.
        assertEquals(stage.getCamera().combined.toString(), MergeGame.uiStage.getCamera().combined.toString());
    }

    @Test
    void soundTogglesMutingAndGreysTheButton() {
        startGame();
        // The click sound is replaced by a mock so its plays can be counted.
        Sound click = MergeGame.clickSound = mock(Sound.class);
        tap("son");
        assertTrue(MergeGame.soundOn);
        Actor button = named("soff");
        // After the first tap the button is found as soff, and both it and its label are dark
        // grey; the second tap turns sound off, and the button, found as son again, is white.
        assertEquals(Color.DARK_GRAY, button.getColor());
        assertEquals(Color.DARK_GRAY, label(button).getColor());
        tap("soff");
        assertFalse(MergeGame.soundOn);
        assertEquals(Color.WHITE, named("son").getColor());
        // Across the two taps the click plays exactly once.
        verify(click, times(1)).play();
    }

    static Label label(Actor button) {
        // The button's label sits in a Container stored as the button's user object.
        return (Label) ((Container<?>) button.getUserObject()).getActor();
    }

    @Test
    void dailyRewardGivesStarsOnceEveryTwentyHours() {
        startGame();
        tap("daily");
        // The reward is the gain over the starting 40 stars and must be 5, 10 or 15.
        int stars = MergeGame.starCount - 40;
        assertTrue(stars == 5 || stars == 10 || stars == 15, "stars " + stars);
        assertTrue(texts().contains("You got " + stars + " stars as daily reward."));
        assertFalse(named("daily").isVisible());
        // pause saves the claim time, so after a restart the daily button is gone while fewer than
        // 20 hours have passed.
        game.pause();
        startGame();
        assertNull(named("daily"));
        // A claim exactly 20 hours back (72,000,000 ms) already brings the button back.
        MergeGame.dailyClaimTime = System.currentTimeMillis() - 20 * 3600 * 1000L;
        game.pause();
        startGame();
        assertNotNull(named("daily"));
    }

    @Test
    void helpPlaysItsDemoAndCloses() {
        startGame();
        tap("help");
        List<String> hints = new ArrayList<>();
        // Labels are sampled every frame for 150 frames (5 s), and each hint is recorded once, in
        // the order it first appears.
        for (int frame = 0; frame < 150; frame++) {
            for (String text : texts())
                if ((text.contains("Drag") || text.contains("Assigning") || text.contains("Match found")) && !hints.contains(text))
                    hints.add(text);
            frames(1);
        }
        assertEquals(List.of("Drag finger to any number", "Assigning new value ", " Match found, so collecting them ", " Ready for next Drag "), hints);
        Actor finger = null;
        // peek returns the root's last child, the help group; the actor named close inside it must
        // be visible and under 200 wide.
        for (Actor actor : ((Group) stage().getRoot().getChildren().peek()).getChildren())
            if ("close".equals(actor.getName()))
                finger = actor;
        assertTrue(finger.isVisible() && finger.getWidth() < 200);
        assertTrue(texts().contains("3"));
        tap("close");
        seconds(1);
        assertFalse(texts().contains(" Ready for next Drag "));
        tap("son");
        // After the help closes, the menu's sound button still responds.
        assertTrue(MergeGame.soundOn);
    }

    @Test
    void exitDialogOpensOnceRatesClosesAndQuits() {
        startGame();
        // A spy keeps the headless app working while exit calls are recorded.
        Gdx.app = spy(Gdx.app);
        tap("exit");
        seconds(1);
        key(Keys.ESCAPE);
        // Opening the exit dialog twice, by button and then by ESCAPE, still shows only one
        // dialog.
        assertEquals(1, texts().stream().filter("Do you want to exit ?"::equals).count());
        tap("not");
        seconds(1);
        assertNull(named("not"));
        // BACK opens the exit dialog again after Not closed it.
        key(Keys.BACK);
        tap("rate");
        verify(net).openURI(new HostStandIn().getLocale());
        seconds(1);
        key(Keys.ESCAPE);
        // ESCAPE on the open dialog does not quit; only yes reaches Gdx.app.exit.
        verify(Gdx.app, never()).exit();
        tap("yes");
        seconds(1);
        verify(Gdx.app).exit();
    }

    @Test
    void settingsAreSavedOnPauseAndReadBack() {
        startGame();
        // With the prefs file deleted, a fresh game starts with maxValue 4 and 40 stars.
        assertEquals(4, MergeGame.maxValue);
        assertEquals(40, MergeGame.starCount);
        MergeGame.soundOn = MergeGame.musicOn = true;
        MergeGame.bestScore = 1234;
        MergeGame.maxValue = 12;
        MergeGame.starCount = 77;
        MergeGame.dailyClaimTime = 5678;
        game.pause();
        MergeGame.soundOn = MergeGame.musicOn = false;
        // The statics are zeroed before restarting, so the asserted values can only come from the
        // saved preferences.
        MergeGame.bestScore = MergeGame.maxValue = MergeGame.starCount = 0;
        startGame();
        assertTrue(MergeGame.soundOn && MergeGame.musicOn);
        assertEquals(1234, MergeGame.bestScore);
        assertEquals(12, MergeGame.maxValue);
        assertEquals(77, MergeGame.starCount);
        assertEquals(5678, MergeGame.dailyClaimTime);
        // Sound read back as on shows as the greyed soff button.
        assertEquals(Color.DARK_GRAY, label(named("soff")).getColor());
    }
}
