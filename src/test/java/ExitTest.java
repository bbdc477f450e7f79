/*
 * Destroys the MIDlet from the intro, then checks that the sounds and the score table are released
 * and that the MIDlet ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExitTest {

    @Test
    public void destroyAppReleasesTheResourcesAndEndsTheMidlet() throws Exception {
        Emulator.showIntro();
        Emulator.access().destroyApp(true);

        assertNull(GameController.correctSound);
        assertNull(GameController.scores);
        Emulator.await("the MIDlet to end", Emulator::ended);

        // A frame changes nextTick, so the same value 200 ms later means no frame ran after the
        // exit.
        long tick = Ticker.nextTick;
        Thread.sleep(200);
        assertEquals("no frame after the exit", tick, Ticker.nextTick);
    }
}
