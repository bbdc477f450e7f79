import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The title screen: the title panel and a prompt. A key starts a round.
 */
final class Intro implements Renderable {

    private static Intro instance = null;

    private int key = 0;

    private Intro() { }

    static final Intro getInstance() {
        if (instance == null) instance = new Intro();
        return instance;
    }

    /** Makes the intro ready to show: no key pending and nothing timed running. */
    final void load() {
        key = 0;
        Ticker.current = null;
        Quiz.deadline = Long.MAX_VALUE;
        Quiz.countdownDeadline = Long.MAX_VALUE;
    }

    final void handleInput() throws IOException {
        if (key == 0) return;
        key = 0;

        Quiz.startRound();
        GameCanvas.getInstance().show(RoundScreen.getInstance());
    }

    public final Image getImage() {
        return GameController.weakestLinkTitleImage;
    }

    public final void paint(Graphics g) {
        g.setFont(GameController.smallFont);
        g.setColor(GameController.textColor);
        g.drawString("Press any key", GameController.panelX, GameController.panelHeight - 4, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public final void setKey(int keyCode) {
        key = keyCode;
    }
}
