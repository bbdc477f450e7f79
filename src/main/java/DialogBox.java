/*
 * Shows a centred, word-wrapped message box, optionally with a progress bar inside it. show wraps
 * the text to 127 pixels and loads the box and bubble images into GameController the first time
 * they are needed. It also builds the TimerBar once and resets it to zero on later calls. paint
 * draws the box, the wrapped lines and, when requested, the bar. hide drops both the lines and the
 * bar, so show must run again before paint or setTimerProgress.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class DialogBox {

    /**
     * Subtraction binds tighter than the shift, so this centres the 127 by 79 box: with the 176 by
     * 208 panel, x is 49 >> 1 = 24 and y is 129 >> 1 = 64.
     */
    private static final short dialogX = (short) (GameController.panelWidth - 127 >> 1);
    private static final short dialogY = (short) (GameController.panelHeight - 79 >> 1);
    private static final Font font = GameController.smallFont;
    private static final byte fontHeight = (byte) font.getHeight();

    private static Vector lines = new Vector();
    private static TimerBar timerBar;
    private static boolean showTimer;

    static final void show(String text, boolean showTimer) {
        DialogBox.showTimer = showTimer;
        lines = GfxUtil.wrapText(127, text, font);

        if (GameController.dialogBoxImage == null)
            GameController.dialogBoxImage = GfxUtil.loadImage("/dialogbox.png");

        if (timerBar == null) {

            if (GameController.timerBubbleImage == null)
                GameController.timerBubbleImage = GfxUtil.loadImage("/Timer-Bubble.png");

            // The bar sits 13 pixels in and 39 pixels down inside the box, is 101 pixels wide and
            // is as tall as the bubble image.
            timerBar = new TimerBar(GameController.timerBubbleImage, (short) (dialogX + 13), (short) (dialogY + 39), (short) 101, (short) GameController.timerBubbleImage.getHeight());
        }
        else {
            // A reused bar keeps its position and only starts empty again.
            timerBar.setProgress((byte) 0);
        }
    }

    /** Hides the dialog. */
    static final void hide() {
        lines = null;
        timerBar = null;
    }

    /** Draws the dialog. */
    static final void paint(Graphics g) {

        g.drawImage(GameController.dialogBoxImage, dialogX, dialogY, Graphics.TOP | Graphics.LEFT);

        g.setFont(font);
        g.setColor(GameController.textColor);

        GfxUtil.drawLines(g, GfxUtil.toArray(lines), (short) (dialogX + 8), (short) (dialogY + 8));

        // The flag comes from the most recent show call.
        if (showTimer) timerBar.paint(g);
    }

    /** Sets the progress of the timer. */
    static final void setTimerProgress(byte progress) {
        
        // Needs a show call since the last hide, because hide sets timerBar to null.
        timerBar.setProgress(progress);
        
        GameCanvas.getInstance().repaint();
    }

}
