import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The round screen and the round's Ticker. While a question is asked it shows the question, the
 * three answers, the round's time left and the bank; after an answer, until the next question,
 * the ladder with a tick or a cross.
 */
final class RoundScreen extends Ticker implements Renderable {

    /** The panel the round draws on. */
    static final short x = 0;
    static final short y = 0;
    static final short width = GameController.panelWidth;
    static final short height = GameController.panelHeight;

    private static RoundScreen instance = null;

    private final TimerBar timerBar = new TimerBar(GameController.timerBubbleGreenImage, (short) 68, (short) 188, (short) 101, (short) 10);

    private int key = 0;
    byte chosen = 0;

    /** The question last wrapped, and its lines. */
    private String wrappedQuestion = null;
    private String[] questionLines = null;

    private RoundScreen() { }

    static final RoundScreen getInstance() {
        if (instance == null) instance = new RoundScreen();
        return instance;
    }

    /** Up and down choose an answer and fire gives it, while a question is asked; * banks. */
    final void handleInput() {
        int key = this.key;
        this.key = 0;
        if (key == 0) return;

        if (key == Canvas.KEY_STAR) {
            Quiz.bank();
            return;
        }
        if (Quiz.countdownDeadline != Long.MAX_VALUE) return;

        switch (GameCanvas.getInstance().getGameAction(key)) {
            case Canvas.UP:
                chosen = (byte) ((chosen + 2) % 3);
                GameController.playSound(GameController.buttonSlideSound);
                break;
            case Canvas.DOWN:
                chosen = (byte) ((chosen + 1) % 3);
                GameController.playSound(GameController.buttonSlideSound);
                break;
            case Canvas.FIRE:
                GameController.playSound(Quiz.answer(chosen) ? GameController.correctSound : GameController.incorrectSound);
                chosen = 0;
                break;
        }
    }

    /** Moves the ladder's rows and the round's clock. */
    final void tick() {
        long now = System.currentTimeMillis();

        ScoreLadder.updateRows();
        timerBar.setProgress((byte) ((Quiz.deadline - now) * 100 / Quiz.roundLength));

        Ticker.nextTick = now + 50;
    }

    /** The question panels while a question is asked; the ladder draws its own background. */
    public final Image getImage() {
        return Quiz.countdownDeadline == Long.MAX_VALUE ? GameController.questionPanelsImage : null;
    }

    public final void paint(Graphics g) {
        if (Quiz.countdownDeadline != Long.MAX_VALUE) {
            ScoreLadder.paint(g);
            g.drawImage(Quiz.lastAnswerRight ? GameController.tickImage : GameController.crossImage, 140, GameController.panelY, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        g.setFont(GameController.smallFont);
        g.setColor(GameController.textColor);

        if (Quiz.question != wrappedQuestion) {
            wrappedQuestion = Quiz.question;
            questionLines = GfxUtil.toArray(GfxUtil.wrapText(160, wrappedQuestion, GameController.smallFont));
        }
        GfxUtil.drawLines(g, questionLines, (short) 8, (short) 8);

        for (byte i = 0; i < 3; ++i) {
            short answerY = (short) (100 + i * 28);

            if (i == chosen) g.drawImage(GameController.highlightedRedImage, GameController.panelX, answerY, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(GameController.answerBevelImage, GameController.panelX, answerY, Graphics.HCENTER | Graphics.VCENTER);
            g.drawString(Quiz.answers[i], 16, answerY - 6, Graphics.TOP | Graphics.LEFT);
        }
        timerBar.paint(g);

        g.drawImage(GameController.bankPanelImage, 4, 184, Graphics.TOP | Graphics.LEFT);
        g.drawString(String.valueOf(Quiz.roundScore), 10, 188, Graphics.TOP | Graphics.LEFT);
    }

    public final void setKey(int keyCode) {
        key = keyCode;
    }
}
