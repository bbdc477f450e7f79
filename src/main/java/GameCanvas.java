/*
 * Full-screen singleton canvas that paints, and forwards keys to, whichever Renderable was set
 * last. paint draws the shared panel background with the screen's image, then lets the screen draw
 * over it. While active is true, the pound key goes to GfxUtil and every other key goes to the
 * screen. Show and hide notifications resume and pause GfxUtil. On platform type 16, one of them
 * also reloads and shows the intro.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends FullCanvas {
    
    static final boolean distinctGraphics;

    private static GameCanvas instance = null;
    
    boolean active = true;
    
    private Renderable screen;

    static {
        // True when getGraphics() returns a distinct object on each call
        Image img = Image.createImage(2, 2);
        
        Graphics g1 = img.getGraphics();
        Graphics g2 = img.getGraphics();
        
        // If both calls hand back the same object, equals is true and the flag is false.
        distinctGraphics = !g1.equals(g2);
    }

    private GameCanvas() { }
    
    static final GameCanvas getInstance() {
        if (instance == null) instance = new GameCanvas();
        return instance;
    }

    static final void clearInstance() {
        // The next getInstance call builds a new canvas.
        instance = null;
    }
    
    final void show(Renderable screen) {
        setScreen(screen);
        repaint();
    }

    /**
     * Changes the target without repainting, unlike show.
     */
    final void setScreen(Renderable screen) {
        this.screen = screen;
    }

    protected final void showNotify() {
        // On platform type 16, exactly one of showNotify and hideNotify returns to the intro,
        // chosen by distinctGraphics.
        if (!distinctGraphics) {
            if (GfxUtil.platformType == 16) {
                Intro.getInstance().load();
                GameCanvas.getInstance().show(Intro.getInstance());
            }
        }
        GfxUtil.resume();
    }

    protected final void hideNotify() {
        GfxUtil.pause();
        if (distinctGraphics) {
            if (GfxUtil.platformType == 16) {
                Intro.getInstance().load();
                GameCanvas.getInstance().show(Intro.getInstance());
            }
        }
    }

    /**
     * Any failure, including a null screen, is dropped, so that frame is simply left partly drawn.
     */
    protected final synchronized void paint(Graphics g) {
        try {
            GameController.drawPanel(g, screen.getImage());
            screen.paint(g);
        } catch (Throwable t) { }
    }

    protected final void keyPressed(int keyCode) {
        try {
            // When inactive, every key is ignored, the pound key included.
            if (!active) return;
            
            if (keyCode == KEY_POUND) {
                GfxUtil.onHashKey();
            }
            else {
                screen.setKey(keyCode);
            }
        } catch (Throwable t) { }
    }

    final boolean isShowing(Renderable screen) {
        // Compares by identity, not equals.
        return screen == this.screen;
    }
}
