import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen that GameCanvas paints and hands keys to.
 */
interface Renderable {

    /** The screen's panel, drawn centred by GameController.drawPanel; null leaves it cleared. */
    Image getImage();

    /** Draws the screen over its panel. */
    void paint(Graphics g);

    /** Keeps a key press until the frame loop calls the screen's handleInput. */
    void setKey(int keyCode);
}
