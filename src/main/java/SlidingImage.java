/*
 * Moves an image in a straight line from a start point to an end point over duration milliseconds,
 * built on Screen's active flag. Timing starts when the object is constructed active, on
 * setActive(true), or on restartTimer. update, called each frame, sets the current position and
 * calls finish once the end time is reached. While GameController.running is false, position reads
 * return the end point.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SlidingImage extends Screen {

    protected Image image;

    private short startX;
    private short startY;
    private short endX;
    private short endY;
    private short curX; 
    private short curY;
    private short duration;
    private short deltaX;
    private short deltaY;
    private long startTime;
    private long endTime;

    protected final int anchor;

    public SlidingImage(Image image, short startX, short startY, short endX, short endY, short duration, boolean active, int anchor) {
        super(active);
        
        this.image = image;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.anchor = anchor;
        this.duration = duration;

        deltaX = (short) (endX - startX);
        deltaY = (short) (endY - startY);

        // An inactive image starts untimed; setActive(true) or restartTimer must arm it.
        if (active) {
            startTime = System.currentTimeMillis();
            endTime = startTime + duration;
        }
        
        curX = startX;
        curY = startY;
    }

    public void update() {
        if (!active) return;
        
        long curTime = System.currentTimeMillis();
        
        // At or past the end time, the position snaps to the end so rounding cannot leave it
        // short.
        if (curTime >= endTime) {
            curX = endX;
            curY = endY;
            finish();
        }
        else {
            // Linear interpolation between the start and end position
            short elapsed = (short) (curTime - startTime);
            // Example: with a duration of 250, deltaY of -16 and 125 ms elapsed, offsetY is 125 *
            // -16 / 250 = -8.
            short offsetX = (short) (elapsed * deltaX / duration);
            short offsetY = (short) (elapsed * deltaY / duration);
            curX = (short) (startX + offsetX);
            curY = (short) (startY + offsetY);
        }
    }

    public void restartTimer() {
        super.restartTimer();
        // The clock is rearmed only if the object is still active after the superclass call.
        if (active) {
            startTime = System.currentTimeMillis();
            endTime = startTime + duration;
        }
    }

    public void paint(Graphics g) {
        if (image == null) return;
        g.drawImage(image, getX(), getY(), anchor);
    }

    public final void setImage(Image image) {
        this.image = image;
    }

    public void setActive(boolean active) {
        super.setActive(active);
        
        // Every setActive call puts the image back at its start; only true also starts the clock.
        curX = startX;
        curY = startY;

        if (active) {
            startTime = System.currentTimeMillis();
            endTime = startTime + duration;
        }
    }

    public final short getX() {
        // Reports the moving position only while GameController.running is set, and the end point
        // otherwise.
        return GameController.running ? curX : endX;
    }

    public final short getY() {
        return GameController.running ? curY : endY;
    }

    public final void setBaseY(short baseY) {
        // Moves the start to baseY and shifts the end by the same amount, so the slide length is
        // kept: startY 100, endY 92 and baseY 110 give endY 102.
        short deltaY = (short) (baseY - startY);
        startY = baseY;
        endY += deltaY;
    }
}
