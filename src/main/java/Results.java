import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shown when a round ends: the round's bank and the five best rounds of this run, then, a key
 * each, the vote-off panel, the verdict between quotes and the goodbye panel. A key then returns
 * to the intro.
 */
final class Results implements Renderable {

    private static Results instance = null;

    private int key = 0;

    /** 0 the table, 1 the vote-off panel, 2 the verdict, 3 the goodbye panel. */
    private byte stage = 0;

    private Results() { }

    static final Results getInstance() {
        if (instance == null) instance = new Results();
        return instance;
    }

    /**
     * Places the round just played among the best five, below those that banked as much, and
     * shows the table.
     */
    final void load() {
        key = 0;
        stage = 0;

        String[] labels = GameController.labels;
        int[] scores = GameController.scores;

        byte i = 0;
        while (i < scores.length && labels[i] != null && scores[i] >= Quiz.roundScore) ++i;

        GameController.pendingIndex = i < scores.length ? i : -1;
        if (i == scores.length) return;

        System.arraycopy(labels, i, labels, i + 1, labels.length - 1 - i);
        System.arraycopy(scores, i, scores, i + 1, scores.length - 1 - i);
        labels[i] = "Round " + Quiz.rounds;
        scores[i] = Quiz.roundScore;
    }

    final void handleInput() {
        if (key == 0) return;
        key = 0;

        if (++stage < 4) {
            GameController.playSound(GameController.swivelSound);
        }
        else {
            Intro.getInstance().load();
            GameCanvas.getInstance().show(Intro.getInstance());
        }
    }

    public final Image getImage() {
        switch (stage) {
            case 0: return GameController.whitePanelImage;
            case 1: return GameController.voteOffImage;
            case 2: return GameController.youAreWeakestLinkImage;
            default: return GameController.goodbyeImage;
        }
    }

    public final void paint(Graphics g) {
        if (stage == 2) {
            Image verdict = GameController.youAreWeakestLinkImage;
            int left = GameController.panelX - (verdict.getWidth() >> 1);
            int top = GameController.panelY - (verdict.getHeight() >> 1);

            g.drawImage(GameController.quotes1Image, left, top, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(GameController.quotes2Image, left + verdict.getWidth(), top + verdict.getHeight(), Graphics.TOP | Graphics.RIGHT);
        }
        if (stage != 0) return;

        g.setFont(GameController.smallFont);
        g.setColor(GameController.textColor);
        g.drawString("Banked: " + Quiz.roundScore, GameController.panelX, 20, Graphics.TOP | Graphics.HCENTER);

        for (byte i = 0; i < GameController.labels.length && GameController.labels[i] != null; ++i) {
            int rowY = 56 + i * 20;

            g.setColor(i == GameController.pendingIndex ? GameController.redColor : GameController.shadowColor);
            g.drawString(GameController.labels[i], 20, rowY, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(GameController.scores[i]), 156, rowY, Graphics.TOP | Graphics.RIGHT);
        }
    }

    public final void setKey(int keyCode) {
        key = keyCode;
    }
}
