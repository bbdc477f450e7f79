import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The MIDlet starts: the loading dialog, then the intro and the frame loop. */
public class StartTest {

    @Test
    public void startShowsTheLoadingDialogThenTheIntroAndKeepsTheFrameLoopRunning() {
        Emulator.start();
        Emulator.await("the intro", () -> GameCanvas.getInstance().isShowing(Intro.getInstance()));
        assertEquals("the title panel", 0x304090, Emulator.pixel(Emulator.screen(), 88, 104));
        Emulator.frames();

        // The loading screen's timer bar grows with each of the 23 steps, to its full 101 pixels.
        ProgressThread loading = new ProgressThread();
        GameCanvas.getInstance().show(loading);
        int width = barWidth();
        for (int step = 1; step <= 23; ++step) {
            loading.advanceProgress();
            assertTrue("step " + step, barWidth() >= width);
            width = barWidth();
        }
        assertEquals(101, width);
    }

    /** The timer bar's width in the dialog's bar row, in the timer bubble's colour. */
    private static int barWidth() {
        Image screen = Emulator.screen();
        int width = 0;
        for (int x = 0; x < screen.getWidth(); ++x) {
            if (Emulator.pixel(screen, x, 108) == 0x3090E0) ++width;
        }
        return width;
    }
}
