/*
 * Plays whole rounds through the emulator and checks the best-five table in GameController.labels
 * and scores, the red highlight, and the sign-off keys. Each round climbs the chain, banks with *,
 * and ends by moving Quiz.deadline to now.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The results of a round: the table of the best five, the sign-off, and back to the intro. */
public class ResultsTest {

    @Test
    public void theTableHoldsTheFiveBestRoundsBestFirstWithTheLatestHighlighted() {
        Emulator.start();
        // Empty arrays give a known table; a null label marks a free row that Results.load fills.
        GameController.labels = new String[5];
        GameController.scores = new int[5];
        // Quiz.rounds counts every round of the run, so the labels are expected relative to it.
        int first = Quiz.rounds + 1;

        // One right answer banks 20 and two bank 50, which goes above 20 at index 0.
        playRound(1);
        assertEquals(0, GameController.pendingIndex);
        playRound(2);
        assertEquals(0, GameController.pendingIndex);
        // Row 0 is drawn from y 56 and rows are 20 apart, so this band holds the highlighted row.
        assertTrue("the latest round in red", hasRed(Emulator.screen(), 56, 76));
        for (int i = 2; i < 5; ++i) {
            // A round that banks 0 goes below every row with at least 0, filling indexes 2, 3 and
            // 4.
            playRound(0);
            assertEquals("a round that banked nothing goes below the others", i, GameController.pendingIndex);
        }
        // All five rows hold at least 0, so the index reaches 5 and the table is unchanged.
        playRound(0);
        assertEquals("a sixth round that banked nothing does not place", -1, GameController.pendingIndex);
        assertTrue("nothing in red", !hasRed(Emulator.screen(), 0, GameController.panelHeight));

        assertArrayEquals(new int[] { 50, 20, 0, 0, 0 }, GameController.scores);
        assertArrayEquals(new String[] { "Round " + (first + 1), "Round " + first, "Round " + (first + 2),
                "Round " + (first + 3), "Round " + (first + 4) }, GameController.labels);
    }

    @Test
    public void keysStepThroughTheSignOffWithTheSwivelSoundAndBackToTheIntro() {
        playRound(0);
        CountingSound swivel = new CountingSound();
        GameController.swivelSound = swivel;

        // Each key moves one stage and plays the swivel sound; stages 1 to 3 show these panels.
        Image[] panels = { GameController.voteOffImage, GameController.youAreWeakestLinkImage, GameController.goodbyeImage };
        for (int i = 0; i < panels.length; ++i) {
            nextKey();
            assertSame(panels[i], Results.getInstance().getImage());
            assertEquals(i + 1, swivel.plays);
        }
        nextKey();
        assertTrue(GameCanvas.getInstance().isShowing(Intro.getInstance()));

        Emulator.pressGameAction(Canvas.FIRE);
        Emulator.await("a new round", () -> GameCanvas.getInstance().isShowing(RoundScreen.getInstance()));
    }

    /** Plays a round that climbs the chain a number of rows and banks, and waits for its results. */
    private static void playRound(int rightAnswers) {
        Emulator.startRound();
        for (int i = 0; i < rightAnswers; ++i) Emulator.answer(true);
        // frames() lets the frame loop handle the * key before the deadline is moved.
        Emulator.press(Canvas.KEY_STAR);
        Emulator.frames();

        Quiz.deadline = System.currentTimeMillis();
        Emulator.await("the results", () -> GameCanvas.getInstance().isShowing(Results.getInstance()));
    }

    private static void nextKey() {
        Image panel = Results.getInstance().getImage();
        Emulator.press(Canvas.KEY_NUM5);
        // Either a new panel or leaving the results after the last key shows the key was handled.
        Emulator.await("the next panel", () -> Results.getInstance().getImage() != panel || !GameCanvas.getInstance().isShowing(Results.getInstance()));
    }

    /** Whether the results draw red from the row top down to bottom. */
    private static boolean hasRed(Image screen, int top, int bottom) {
        for (int x = 0; x < screen.getWidth(); ++x) {
            for (int row = top; row < bottom; ++row) {
                if (Emulator.pixel(screen, x, row) == GameController.redColor) return true;
            }
        }
        return false;
    }
}
