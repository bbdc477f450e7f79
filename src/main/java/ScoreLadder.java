/*
 * Draws the money chain. A top lozenge shows the last chain value, a bottom lozenge shows the
 * round score, and a column of sliding middle lozenges shows the remaining values, with the
 * selected one in red. computeLayout takes the values from Quiz.chainValues and createRows builds
 * the SlidingImage rows; both must run before paint. updateRows advances the slides each frame,
 * and the selection is set by index.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScoreLadder {

    private static final short firstY;
    private static final short totalY;
    private static final byte leftX;

    private static byte numberX;
    private static final Font font;

    private static SlidingImage[] rows;
    private static int[] values;
    private static byte selectedIndex;

    static {
        numberX = -1;
        rows = null;
        values = null;
        selectedIndex = 0;
        firstY = 0;
        // Centres a 34-pixel lozenge: a width of 176 gives (176 - 34) >> 1 = 71.
        leftX = (byte) (RoundScreen.width - 34 >> 1);
        totalY = (short) (RoundScreen.height - 22);
        font = GameController.smallFont;
    }

    static final void resetSelection() {
        selectedIndex = 0;
    }
    
    static final void computeLayout() {
        values = Quiz.chainValues;
        String s = String.valueOf(values[values.length - 2]);
        short w = (short) font.stringWidth(s);
        // Sets the right edge that numbers are aligned to, by centring the value at index length -
        // 2 within the 34-pixel lozenge. A 20-pixel value gives 34 + leftX - 7, that is, leftX +
        // 27.
        numberX = (byte) (34 + leftX - ((34 - w) >> 1));
    }

    static final void createRows(byte totalItems) {
        // Splits the height left after the 44 pixels of top and bottom lozenges and 17 per gap.
        // For example, a height of 200 with 9 items gives (200 - 180) / 9 = 2, a rowHeight of 19
        // and a baseY of 200 - 22 - 19 = 159.
        byte maxRowHeight = (byte) ((RoundScreen.height - (44 + (totalItems - 1) * 17)) / totalItems);
        short rowHeight = (short) (17 + maxRowHeight);
        short baseY = (short) (RoundScreen.height - 22 - rowHeight);
        
        // paint reads rows[i] for i up to values.length - 2, so totalItems must be at least the
        // number of chain values.
        rows = new SlidingImage[totalItems - 1];
        
        // Row 0 starts and ends at the same place, so it never moves.
        rows[0] = new SlidingImage(GameController.middleLozengeImage, leftX, baseY, leftX, baseY, (short) 250, false, Graphics.TOP | Graphics.LEFT);
        
        // Row i starts i rowHeights above baseY and ends 8i pixels above it, so once slid the rows
        // sit 8 pixels apart; every row is created inactive.
        for (short y = baseY, endY = baseY, i = 1; i < rows.length; ++i) {
            y -= rowHeight;
            endY -= 8;
            rows[i] = new SlidingImage(GameController.middleLozengeImage, leftX, y, leftX, endY, (short) 250, false, Graphics.TOP | Graphics.LEFT);
        }
    }

    final static void paint(Graphics g) {
        GfxUtil.drawBackground(RoundScreen.x, RoundScreen.y, g);
        g.setClip(0, 0, RoundScreen.width, RoundScreen.height);
        g.setFont(font);
        g.setColor(GameController.textColor);
        
        // The top lozenge is red when the selection is the last index, which has no sliding row.
        drawRow(g, values[values.length - 1], firstY, selectedIndex == values.length - 1);
        drawRow(g, Quiz.roundScore, totalY, false);
        
        for (byte i = 0; i <= values.length - 2; ++i) {
            boolean selected = selectedIndex == i;
            String s = String.valueOf(values[i]);
            short w = (short) font.stringWidth(s);
            short x = (short) (numberX - w);
            short y = (short) (rows[i].getY() + 2);
            
            Image img = selected ? GameController.redLozengeImage : GameController.middleLozengeImage;
            rows[i].setImage(img);
            rows[i].paint(g);
            
            g.drawString(s, x, y + 1, Graphics.TOP | Graphics.LEFT);
        }
    }

    private final static void drawRow(Graphics g, int value, short y, boolean highlight) {
        String s = String.valueOf(value);
        short w = (short) font.stringWidth(s);
        // Centre the number within the 44 pixel wide lozenge
        int x = 44 - ((44 - w) >> 1) - w;
        // A 20-pixel number gives x = 44 - 12 - 20 = 12, so it spans pixels 12 to 32.
        Image img = highlight ? GameController.topLozengeRedImage : GameController.topLozengeImage;
        g.drawImage(img, 0, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(s, x, y + 5, Graphics.TOP | Graphics.LEFT);
    }

    static final void resetRowsIfFirst() {
        // Only when the selection is back at 0 are the rows deactivated, which also returns each
        // one to its start point.
        if (selectedIndex != 0) return;
        
        for (int i = 0; i < rows.length; ++i) {
            rows[i].setActive(false);
        }
    }

    static final void updateRows() {
        for (int i = 0; i < rows.length; ++i) {
            rows[i].update();
        }
    }

    static final void setSelectedIndex(byte index) {
        selectedIndex = index;
    }

    static final void startSelectedRow() {
        // The top value has no sliding row, so indices past the rows do nothing.
        if (selectedIndex > rows.length - 1) return;
        rows[selectedIndex].restartTimer();
    }
}
