import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator, headless, once in each test class's VM, and hands it keys as
 * the phone's keypad does.
 */
final class Emulator {

    static MIDlet midlet = null;

    /** Starts the MIDlet, with the emulator's options given; returns while it loads. */
    static void start(String... options) {
        if (midlet != null) return;
        List<String> args = new ArrayList<>(Arrays.asList("--rms", "memory", "--appclassloader", "system", "MidletWL"));
        args.addAll(Arrays.asList(options));

        Headless.main(args.toArray(new String[0]));
        midlet = MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet if it is not running, and brings the game back to the intro. */
    static void showIntro() {
        start();
        await("the frame loop", () -> Ticker.nextTick != 0);
        Intro.getInstance().load();
        GameCanvas.getInstance().show(Intro.getInstance());
    }

    static MIDletAccess access() {
        return MIDletBridge.getMIDletAccess(midlet);
    }

    static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }

    static void press(int keyCode) {
        access().getDisplayAccess().keyPressed(keyCode);
        access().getDisplayAccess().keyReleased(keyCode);
    }

    static void pressGameAction(int action) {
        press(GameCanvas.getInstance().getKeyCode(action));
    }

    /** Starts a round from the intro. */
    static void startRound() {
        showIntro();
        pressGameAction(Canvas.FIRE);
        await("a round", () -> GameCanvas.getInstance().isShowing(RoundScreen.getInstance()));
    }

    /** Presses up or down on the round screen and waits for the choice to move. */
    static void move(int action) {
        byte from = RoundScreen.getInstance().chosen;
        pressGameAction(action);
        await("the choice to move", () -> RoundScreen.getInstance().chosen != from);
    }

    /** Answers the question asked, right or wrong, and waits out the pause after it. */
    static void answer(boolean right) {
        int target = right ? Quiz.rightAnswer : (Quiz.rightAnswer + 1) % 3;
        while (RoundScreen.getInstance().chosen != target) move(Canvas.DOWN);
        pressGameAction(Canvas.FIRE);
        await("the pause after the answer", () -> Quiz.countdownDeadline != Long.MAX_VALUE);
        Quiz.countdownDeadline = System.currentTimeMillis();
        awaitNextQuestion();
    }

    /** Waits for the pause to end, then for the frame that ended it and asked the next question. */
    static void awaitNextQuestion() {
        await("the next question", () -> Quiz.countdownDeadline == Long.MAX_VALUE);
        CountDownLatch frameDone = new CountDownLatch(1);
        GameController.display.callSerially(frameDone::countDown);
        await("the frame that asks it", () -> frameDone.getCount() == 0);
    }

    /** Waits for a few frames of the frame loop. */
    static void frames() {
        for (int i = 0; i < 3; ++i) {
            long tick = Ticker.nextTick;
            await("a frame", () -> Ticker.nextTick != tick);
        }
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        try {
            while (!condition.getAsBoolean()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
                Thread.sleep(2);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The canvas as the phone shows it. */
    static Image screen() {
        Image image = Image.createImage(GameController.panelWidth, GameController.panelHeight);
        GameCanvas.getInstance().paint(image.getGraphics());
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
