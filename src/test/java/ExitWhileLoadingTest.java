/*
 * Destroys the MIDlet while ProgressThread is still loading and checks that loading stops before
 * the sounds, yet the resources are released.
 */
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExitWhileLoadingTest {

    @Test
    public void destroyAppWhileLoadingStopsTheLoadAndEndsTheMidlet() throws Exception {
        Emulator.start();
        assertNull("still loading", GameController.correctSound);
        Emulator.access().destroyApp(true);

        Emulator.await("the MIDlet to end", Emulator::ended);
        // This gives a load that did not stop time to set the sounds before they are checked.
        Thread.sleep(300);
        assertNull("the load stopped before the sounds", GameController.correctSound);
        assertNull("the resources released all the same", GameController.scores);
    }
}
