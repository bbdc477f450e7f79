import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loads the assets on its own thread, and is the loading screen meanwhile: a dialog whose timer
 * bar grows a step for each asset. When loading ends, the intro shows and the frame loop starts.
 */
final class ProgressThread extends Thread implements Renderable {

    /** The steps of GameController.loadAssets: 19 images and 4 sounds. */
    private static final byte steps = 23;

    /** Set when the MIDlet is destroyed while loading: loadAssets stops at its next check. */
    volatile boolean done = false;

    private byte progress = 0;

    ProgressThread() {
        DialogBox.show("Loading...", true);
    }

    public final void run() {
        try {
            GameController.loadAssets(this);
            if (done) return;

            DialogBox.hide();
            Intro.getInstance().load();
            GameCanvas.getInstance().show(Intro.getInstance());

            GameController.display.callSerially(GameController.getInstance());
        } catch (Throwable t) {
            GfxUtil.reportError(t, true);
        }
    }

    final void advanceProgress() {
        DialogBox.setTimerProgress((byte) (++progress * 100 / steps));
    }

    public final Image getImage() {
        return null;
    }

    public final void paint(Graphics g) {
        DialogBox.paint(g);
    }

    public final void setKey(int keyCode) { }
}
