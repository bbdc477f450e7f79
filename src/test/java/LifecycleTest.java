/*
 * Drives the lifecycle through MicroEmulator's MIDlet access and the display: a key pressed while
 * paused is kept until startApp, hiding the canvas clears GameController.running, and showing it
 * again lands on the intro.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

/** Pause and resume, and the # key, on a phone of platform type 16. */
public class LifecycleTest {

    @BeforeClass
    public static void start() {
        // Emulator.start does nothing once a MIDlet runs, and showIntro calls it without options,
        // so the JAD must be given here before any test runs.
        Emulator.start("--propertiesjad", "src/test/resources/platform16.jad");
    }

    @Test
    public void pauseStopsInputUntilResumeAndHidingReturnsToTheIntro() throws Exception {
        Emulator.showIntro();
        Emulator.access().pauseApp();
        // After pauseApp the FIRE press must not start a round; 200 ms gives a running frame loop
        // time to act on it.
        Emulator.pressGameAction(Canvas.FIRE);
        Thread.sleep(200);
        assertTrue(GameCanvas.getInstance().isShowing(Intro.getInstance()));

        // On resume the frame loop hands Intro the key it kept, and Intro starts a round.
        Emulator.access().startApp();
        Emulator.await("the kept key to start a round", () -> GameCanvas.getInstance().isShowing(RoundScreen.getInstance()));

        GameController.display.setCurrent(new Form("Elsewhere"));
        Emulator.await("the canvas hidden", () -> !GameController.running);
        GameController.display.setCurrent(GameCanvas.getInstance());
        Emulator.await("the canvas shown", () -> GameController.running);
        assertTrue(GameCanvas.getInstance().isShowing(Intro.getInstance()));
    }

    @Test
    public void hashKeyTurnsSoundOffAndOnAgain() {
        Emulator.startRound();
        // Replacing the slide sound with a counter lets plays show whether the move played it.
        CountingSound slide = new CountingSound();
        GameController.buttonSlideSound = slide;

        // The first # turns sound off, so the move plays nothing; the second turns it back on.
        Emulator.press(Canvas.KEY_POUND);
        Emulator.move(Canvas.DOWN);
        assertEquals(0, slide.plays);

        Emulator.press(Canvas.KEY_POUND);
        Emulator.move(Canvas.DOWN);
        assertEquals(1, slide.plays);
    }
}
