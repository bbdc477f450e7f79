import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The MIDlet's start, pause, resume and shutdown, and the drawing helpers every screen shares.
 */
final class GfxUtil {

    /** The Platform-Type application property, 0 when it is absent. */
    static int platformType = 0;

    private static MidletWL midlet;
    private static ProgressThread progressThread = null;

    static final void init(MidletWL midlet) {
        GfxUtil.midlet = midlet;
        GameController.display = Display.getDisplay(midlet);
        GameController.init();

        String type = midlet.getAppProperty("Platform-Type");
        if (type != null) platformType = Integer.parseInt(type.trim());
    }

    /**
     * The first call shows the canvas and starts loading. Later calls set GameController.running,
     * which lets input and slides run.
     */
    static final void resume() {
        if (progressThread == null) {
            progressThread = new ProgressThread();
            GameController.display.setCurrent(GameCanvas.getInstance());
            GameCanvas.getInstance().show(progressThread);
            progressThread.start();
        }
        else {
            GameController.resume();
        }
    }

    /** Clears GameController.running and stops the sounds. */
    static final void pause() {
        GameController.stopAll();
    }

    /**
     * Stops a load still running, then releases the resources.
     */
    static final void shutdown() {
        if (progressThread != null) progressThread.done = true;

        GameController.releaseResources();

        GameCanvas.clearInstance();
    }

    /** The # key turns sound on or off. */
    static final void onHashKey() {
        GameController.soundEnabled = !GameController.soundEnabled;
    }

    /** A frame with no current Ticker. */
    static final void onIdle() {
        Ticker.nextTick = System.currentTimeMillis() + 50;
    }

    /**
     * Prints the error. A fatal one means the frame chain has stopped, so the MIDlet ends.
     */
    static final void reportError(Throwable t, boolean fatal) {
        t.printStackTrace();

        if (fatal) midlet.destroyApp(true);
    }

    /** The image, or null when it cannot be read. */
    static final Image loadImage(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Breaks text at spaces into lines no wider than width. A word wider than width gets a line
     * of its own.
     */
    static final Vector wrapText(int width, String text, Font font) {
        Vector lines = new Vector();
        String line = "";

        for (int start = 0, end; start <= text.length(); start = end + 1) {
            end = text.indexOf(' ', start);
            if (end < 0) end = text.length();

            String word = text.substring(start, end);

            if (line.length() == 0) {
                line = word;
            }
            else if (font.stringWidth(line + ' ' + word) > width) {
                lines.addElement(line);
                line = word;
            }
            else {
                line = line + ' ' + word;
            }
        }
        lines.addElement(line);

        return lines;
    }

    static final String[] toArray(Vector lines) {
        String[] array = new String[lines.size()];
        lines.copyInto(array);
        return array;
    }

    /** Draws the lines one under the other, the current font's height apart. */
    static final void drawLines(Graphics g, String[] lines, short x, short y) {
        int lineHeight = g.getFont().getHeight();

        for (int i = 0; i < lines.length; ++i) {
            g.drawString(lines[i], x, y + i * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }

    static final int[] saveClip(Graphics g) {
        return new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() };
    }

    static final void restoreClip(Graphics g, int[] clip) {
        g.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /** The knocked-back background at x, y, or the background colour where it is not loaded. */
    static final void drawBackground(int x, int y, Graphics g) {
        if (GameController.knockedBackBackgroundImage == null) {
            g.setColor(GameController.backgroundColor);
            g.fillRect(x, y, GameController.panelWidth, GameController.panelHeight);
        }
        else {
            g.drawImage(GameController.knockedBackBackgroundImage, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
