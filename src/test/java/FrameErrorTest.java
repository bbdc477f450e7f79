/*
 * Puts a Ticker that throws into the frame loop, then checks that the error is printed to
 * System.err and that the MIDlet ends with its resources released.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class FrameErrorTest {

    @Test
    public void anErrorInAFrameIsReportedAndEndsTheMidlet() {
        Emulator.showIntro();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // System.err is replaced before the failing ticker is set, so the stack trace goes into
        // err.
        System.setErr(new PrintStream(err, true));

        // The frame loop runs the current ticker once nextTick is due, so this throws within a
        // frame.
        Ticker.current = new Ticker() {
            void tick() {
                throw new IllegalStateException("broken frame");
            }
        };
        Emulator.await("the MIDlet to end", Emulator::ended);

        assertTrue(err.toString().contains("broken frame"));
        assertNull("resources released", GameController.correctSound);
    }
}
