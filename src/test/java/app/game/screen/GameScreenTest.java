/*
 * End-to-end tests of GameScreen played through GameHarness. Each test starts the game, seeds
 * MergeGame.random with 7, taps start, then writes values straight into the board with set before
 * dragging slot pieces onto cells. They check the grid array against the ValueBadge actors, the
 * slots, the score and star statics and the labels after merges, cascades, the bin and shuffle
 * tools, the pause menu, and the booster and game-over menus when the slots run out.
 */
package app.game.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import game.merge.HostStandIn;
import game.merge.MergeGame;
import game.ui.FloatingValue;
import game.ui.ValueBadge;

class GameScreenTest extends GameHarness {
    GameScreen screen;

    void startPlaying() {
        startGame();
        // Seeded after the menu is up but before start, so the board and slots dealt at start are
        // the same in every run.
        MergeGame.random = new Random(7);
        tap("start");
        seconds(1);
        screen = GameScreen.current;
    }

    ValueBadge block(int row, int col) {
        return screen.findBlockAt((byte) row, (byte) col);
    }

    void set(int row, int col, int value) {
        // addValue takes a difference, so the badge moves from its current value to the target;
        // e.g. a badge at 3 set to 50 gets addValue(47), and the grid entry is written separately
        // to match.
        block(row, col).addValue(value - block(row, col).value);
        screen.grid[row][col] = value;
    }

    FloatingValue slot(int index) {
        for (Actor actor : screen.slotGroup.getChildren())
            if (actor instanceof FloatingValue && ((FloatingValue) actor).col == index)
                return (FloatingValue) actor;
        return null;
    }

    /** Drags the full-size slot piece so that the point the game tests lands on the given point. */
    void drop(Vector2 at) {
        release(at);
        seconds(2);
    }

    void release(Vector2 at) {
        FloatingValue piece = slot(4);
        Vector2 from = centre(piece);
        // For a 100x100 piece and a target of (200, 600), the drag ends at touch (250, 780), which
        // is stage point (250, 500).
        int x = (int) (at.x + piece.getWidth() / 2), y = (int) (1280 - (at.y - piece.getHeight()));
        // Down, drag and up are sent with no frame between them, so the whole gesture lands within
        // one frame.
        processor().touchDown((int) from.x, (int) (1280 - from.y), 0, 0);
        processor().touchDragged(x, y, 0);
        processor().touchUp(x, y, 0, 0);
    }

    void drop(int row, int col) {
        drop(centre(block(row, col)));
    }

    int badges() {
        // Only ValueBadge children count; any other actors in blockGroup are skipped.
        int count = 0;
        for (Actor actor : screen.blockGroup.getChildren())
            count += actor instanceof ValueBadge ? 1 : 0;
        return count;
    }

    /** Makes a drop on (0, 0) merge three groups in turn, ending with 53 at (2, 0). */
    void setUpACascade() {
        set(0, 0, 50);
        set(0, 1, 51);
        set(0, 2, 51);
        set(1, 0, 52);
        set(2, 0, 52);
    }

    /**
     * Walks all 25 cells and compares each grid value with the badge found there, so any drift
     * between the model and the actors fails here.
     */
    void assertBadgesMatchTheGrid() {
        for (int row = 0; row < 5; row++)
            for (int col = 0; col < 5; col++)
                assertEquals(screen.grid[row][col], block(row, col).value);
    }

    @Test
    void theBoardStartsWithNoMatchAndFullHud() {
        startPlaying();
        assertEquals(25, badges());
        assertBadgesMatchTheGrid();
        for (int i = 0; i < 5; i++)
            assertEquals(1, slot(i).amount);
        assertTrue(texts().containsAll(List.of("SCORE", "RECORD", "0", "40", "1", "2", "DRAG")));
        // false means the dealt board holds no group that would merge by itself.
        assertFalse(screen.findAndMarkMatch());
    }

    @Test
    void aDropThatMakesAGroupMergesScoresRefillsAndCascades() {
        startPlaying();
        setUpACascade();
        drop(0, 0);
        seconds(3);
        assertEquals(53, block(2, 0).value);
        assertEquals(53, screen.grid[2][0]);
        // The lower bound is 3 × 520 + 3 × 530 = 1560 + 1590 = 3150.
        assertTrue(MergeGame.score >= 3 * 520 + 3 * 530, "score " + MergeGame.score);
        assertEquals(25, badges());
        for (int row = 0; row < 5; row++)
            for (int col = 0; col < 5; col++)
                assertTrue(screen.grid[row][col] > 0 && screen.grid[row][col] < 50 || row == 2 && col == 0);
        assertTrue(slot(4).isVisible() && slot(0).isVisible());
        assertEquals(53, MergeGame.maxValue);
    }

    @Test
    void binAndShuffleWaitUntilAMoveHasResolved() {
        startPlaying();
        setUpACascade();
        // No wait after the release, so the shuffle, bin and block taps below arrive while the
        // move is still resolving.
        release(centre(block(0, 0)));
        seconds(0.3f);
        tap("shuffle");
        tap("bin");
        tap(centre(block(4, 4)));
        seconds(8);
        // 40 is the star count a fresh game starts with, so neither tool charged for those early
        // taps.
        assertEquals(40, MergeGame.starCount);
        assertEquals(25, badges());
        assertBadgesMatchTheGrid();
        tap("shuffle");
        seconds(2.5f);
        // Once the board has settled, shuffle is accepted and costs 5 stars: 40 − 5 = 35.
        assertEquals(35, MergeGame.starCount);
    }

    @Test
    void aDropWithNoGroupShiftsTheSlots() {
        startPlaying();
        set(4, 4, 60);
        // The slot pieces hold 1 at start, so dropping one on the lone 60 gives 61.
        drop(4, 4);
        assertEquals(61, block(4, 4).value);
        assertEquals(61, screen.grid[4][4]);
        // After a move with no group, slot 0 is hidden while slot 4 is visible and back at its
        // start x.
        assertFalse(slot(0).isVisible());
        assertTrue(slot(4).isVisible());
        assertEquals(slot(4).startX, slot(4).getX());
    }

    @Test
    void aPieceDroppedOutsideTheBoardGoesBack() {
        startPlaying();
        int[][] before = copy(screen.grid);
        // (360, 1200) lies near the top of the 720x1280 design area, so the piece returns to its
        // start y and the grid is unchanged.
        drop(new Vector2(360, 1200));
        assertEquals(slot(4).startY, slot(4).getY());
        assertTrue(slot(0).isVisible());
        assertTrue(Arrays.deepEquals(before, screen.grid));
    }

    @Test
    void aMinusPieceThatEmptiesABlockRemovesItAndRefills() {
        startPlaying();
        // The badge is kept so its removal from the stage can be checked once the drop has emptied
        // the cell.
        ValueBadge old = block(3, 3);
        set(3, 3, 2);
        slot(4).updateAmount(-2);
        drop(3, 3);
        // A null parent means the emptied badge actor was removed, while the refill keeps all 25
        // cells filled.
        assertNull(old.getParent());
        assertEquals(25, badges());
        assertTrue(screen.grid[3][3] > 0);
    }

    @Test
    void scoreRaisesTheRecordAndTheLevel() {
        startPlaying();
        // Low record and target, so the points from the single merge below pass both.
        MergeGame.bestScore = 100;
        MergeGame.levelTarget = 1000;
        set(0, 0, 50);
        set(0, 1, 51);
        set(0, 2, 51);
        drop(0, 0);
        assertEquals(MergeGame.score, MergeGame.bestScore);
        assertTrue(texts().contains("" + MergeGame.bestScore));
        assertEquals(1, MergeGame.level);
        // After the level-up the next target is set somewhere from 4500 to 5000.
        assertTrue(MergeGame.levelTarget >= 4500 && MergeGame.levelTarget <= 5000);
        assertTrue(texts().containsAll(List.of("2", "3")));
    }

    @Test
    void binRemovesATappedBlockForTenStarsAndCloseCancels() {
        startPlaying();
        tap("bin");
        // The hint label shows while the bin tool waits for a block tap.
        assertTrue(texts().contains("Tap on the block to remove"));
        ValueBadge old = block(2, 2);
        tap(centre(old));
        seconds(1);
        // Removing a block costs 10 stars: 40 − 10 = 30.
        assertEquals(30, MergeGame.starCount);
        assertNull(old.getParent());
        assertEquals(25, badges());
        tap("bin");
        tap("close");
        // After close, a block tap removes nothing, so stars stay at 30.
        tap(centre(block(2, 2)));
        assertEquals(30, MergeGame.starCount);
        MergeGame.starCount = 9;
        tap("bin");
        // With 9 stars, one short of the bin's 10, the tool does not open and its close button
        // stays hidden.
        assertFalse(named("close").isVisible());
    }

    @Test
    void shuffleRedealsTheBlocksForFiveStars() {
        startPlaying();
        // Values 100 to 124 are all distinct, so each one marks its starting cell; e.g. cell 7 is
        // (1, 2) and holds 107.
        for (int cell = 0; cell < 25; cell++)
            set(cell / 5, cell % 5, 100 + cell);
        // The sorted values let the shuffle be checked as a reordering of the same 25 numbers.
        int[] before = sorted(screen.grid);
        tap("shuffle");
        tap(centre(block(2, 2)));
        seconds(2f);
        assertEquals(35, MergeGame.starCount);
        assertEquals(25, badges());
        assertTrue(Arrays.equals(before, sorted(screen.grid)));
        int moved = 0;
        for (int row = 0; row < 5; row++)
            for (int col = 0; col < 5; col++) {
                assertEquals(screen.grid[row][col], block(row, col).value);
                // Each badge must sit at gridLeft + cellSize·col + (col + 1)·cellGap; for col 2
                // that is gridLeft + 2·cellSize + 3·cellGap, within 0.01.
                assertEquals(screen.gridLeft + screen.cellSize * col + (col + 1) * screen.cellGap, block(row, col).getX(), 0.01f);
                moved += screen.grid[row][col] == 100 + row * 5 + col ? 0 : 1;
            }
        // At least one value must have left its starting cell.
        assertTrue(moved > 0);
        MergeGame.starCount = 4;
        tap("shuffle");
        seconds(2.5f);
        // With 4 stars, under the cost of 5, shuffle is refused and nothing is charged.
        assertEquals(4, MergeGame.starCount);
        // The screen still answers ESCAPE with the pause dialog after the refused shuffle.
        key(Keys.ESCAPE);
        assertTrue(texts().contains("End Current Progress ?"));
    }

    @Test
    void pauseMenuClosesTogglesSoundAndGoesHome() {
        startPlaying();
        tap("back");
        seconds(1);
        assertTrue(texts().contains("End Current Progress ?"));
        tap("Not");
        seconds(1);
        // Closing the pause menu with Not clears the screen's pauseMenu field.
        assertNull(screen.pauseMenu);
        key(Keys.ESCAPE);
        tap("son");
        assertTrue(MergeGame.soundOn);
        assertNotNull(named("soff"));
        tap("Yes");
        seconds(1);
        // Yes leaves the game and returns to the menu, whose start button then exists.
        assertNotNull(named("start"));
    }

    void emptyTheSlots() {
        // The bottom-row targets are 60, 62, 64, 66, 68, and each drop adds 1, giving 61, 63, 65,
        // 67, 69, so no two neighbours ever match; the five drops use up the five slots.
        for (int i = 0; i < 5; i++) {
            set(4, i, 60 + 2 * i);
            drop(4, i);
        }
    }

    @Test
    void gameOverOffersTheBoostersOnceThenTheGameOverMenu() {
        startPlaying();
        emptyTheSlots();
        // The first time the slots run out, the booster menu opens instead of game over.
        assertNotNull(screen.boosterMenu);
        assertTrue(texts().containsAll(List.of(" Watch Video to Fill Up", " Fill Up With 10 ", " Use it With 5 ")));
        // HostStandIn posts closeBoosterMenu as a runnable, which the next frames run, refilling
        // all five slots.
        tap("reward");
        seconds(1);
        assertNull(screen.boosterMenu);
        for (int i = 0; i < 5; i++)
            assertTrue(slot(i).isVisible());
        emptyTheSlots();
        // The second time the slots run out, no booster menu appears and the game-over menu shows
        // Home, Rate and Replay.
        assertNull(screen.boosterMenu);
        assertTrue(texts().containsAll(List.of("Home", "Rate", "Replay")));
        tap("replay");
        seconds(1);
        // Replay builds a new GameScreen, so the field is pointed at it before the next round.
        assertNotSame(screen, GameScreen.current);
        screen = GameScreen.current;
        emptyTheSlots();
        tap(centre(screen.boosterMenu.findActor("close")));
        seconds(1);
        tap("rate");
        // Rate opens, through the mocked Net, the URI that HostStandIn.getLocale returns, then
        // returns to the menu.
        verify(net).openURI(new HostStandIn().getLocale());
        seconds(1);
        assertNotNull(named("start"));
    }

    void tapBooster(String name) {
        tap(centre(screen.boosterMenu.findActor(name)));
        seconds(1);
    }

    @Test
    void boosterMenuFillsUpBinsAndShufflesForStars() {
        startPlaying();
        emptyTheSlots();
        // The diamond booster fills the slots for 10 stars: 40 − 10 = 30.
        tapBooster("diamond");
        assertEquals(30, MergeGame.starCount);
        assertTrue(slot(4).isVisible() && slot(0).isVisible());
        // startPlaying again starts a new game within the same test, and the stars are back at 40,
        // as the bin check below (40 − 10 = 30) shows.
        startPlaying();
        emptyTheSlots();
        tapBooster("bin");
        tap(centre(block(1, 1)));
        seconds(1);
        assertEquals(30, MergeGame.starCount);
        assertTrue(slot(4).isVisible());
        startPlaying();
        MergeGame.starCount = 7;
        emptyTheSlots();
        // With 7 stars the bin booster, which costs 10, is not offered; shuffle at 5 stars leaves
        // 2.
        assertNull(screen.boosterMenu.findActor("bin"));
        tapBooster("shuffle");
        seconds(5);
        assertEquals(2, MergeGame.starCount);
        assertTrue(slot(4).isVisible());
    }

    static int[][] copy(int[][] grid) {
        // Each row is cloned, since cloning the outer array alone would share the rows with the
        // grid.
        int[][] copy = new int[grid.length][];
        for (int i = 0; i < grid.length; i++)
            copy[i] = grid[i].clone();
        return copy;
    }

    static int[] sorted(int[][] grid) {
        List<Integer> all = new ArrayList<>();
        for (int[] row : grid)
            for (int value : row)
                all.add(value);
        // Sorting makes the comparison ignore where each value sits.
        return all.stream().mapToInt(Integer::intValue).sorted().toArray();
    }
}
