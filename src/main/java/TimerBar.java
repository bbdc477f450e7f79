/*
 * Draws a progress bar by clipping one image: a fixed 5-pixel left cap at barX, then a fill whose
 * visible length follows a percentage. setProgress turns the percentage into a pixel width and
 * moves the image so its right edge ends that far past barX. paint saves and restores the clip
 * around its drawing, and with a null image both methods do nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TimerBar {

    private final Image barImage;
    private final short imageWidth;
    private final short barX;
    private final short barY;
    private final short barMaxWidth;
    private final short barHeight;

    private short progressWidth;
    private short fillX;


    TimerBar(Image barImage, short x, short y, short width, short height) {
        this.barImage = barImage;
        
        barX = x;
        barY = y;
        barMaxWidth = width;
        barHeight = height;
        
        if (barImage != null) {
            imageWidth = (short) barImage.getWidth();
            // The image starts with its right edge at barX, so nothing shows in the fill region.
            fillX = (short) (barX - imageWidth);
        }
        else {
            imageWidth = -1;
            fillX = -1;
        }
    }

    final void setProgress(byte progress) {
        
        if (barImage == null) return;
        
        // Values above 100 are clamped; values below zero are not.
        if (progress > 100) {
            progress = 100;
        }
        // Example: 50 percent of 101 pixels is 50, so fillX is barX - (imageWidth - 50) and the
        // image's right edge lands at barX + 50.
        progressWidth = (short) (progress * barMaxWidth / 100);
        
        short offset = (short) (imageWidth - progressWidth);
        
        fillX = (short) (barX - offset);
    }

    final void paint(Graphics g) {
        
        if (barImage == null) return;
        
        int oldClip[] = GfxUtil.saveClip(g);
        // Left end of the bar, then the filled remainder
        g.setClip(barX, barY, 5, barHeight);
        g.drawImage(barImage, barX, barY, Graphics.LEFT | Graphics.TOP);
        // At 10 pixels or less, a 5-pixel slice showing the image's last columns is drawn just
        // after the cap, so the bar never appears shorter than 10 pixels.
        if (progressWidth > 10) {
            g.setClip(barX + 5, barY, barMaxWidth - 5, barHeight);
            g.drawImage(barImage, fillX, barY, Graphics.LEFT | Graphics.TOP);
        } else {
            g.setClip(barX + 5, barY, 5, barHeight);
            g.drawImage(barImage, barX + 10 - imageWidth, barY, Graphics.LEFT | Graphics.TOP);
        }
        GfxUtil.restoreClip(g, oldClip);
    }
}
