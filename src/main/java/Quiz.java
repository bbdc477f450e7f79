import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The round's state and rules. A round lasts a minute. A right answer climbs the chain of values
 * one row, a wrong one breaks it, and banking adds the value reached to the round's bank and
 * starts the chain again. The questions come in the order of their file, starting again at its
 * end.
 */
final class Quiz {

    /** The values of the chain, lowest first. */
    static final int[] chainValues = { 20, 50, 100, 200, 300, 450, 600, 800, 1000 };

    static final int roundLength = 60000;
    static final int countdownLength = 1500;

    /** What the round has banked. */
    static int roundScore = 0;

    /** When the running round's time is up, Long.MAX_VALUE when no round runs. */
    static long deadline = Long.MAX_VALUE;

    /** When the pause after an answer ends, Long.MAX_VALUE otherwise. */
    static long countdownDeadline = Long.MAX_VALUE;

    /** The rounds started in this run of the program. */
    static int rounds = 0;

    static String question;
    static final String[] answers = new String[3];
    static boolean lastAnswerRight;

    /** Right answers in a row: the row of the chain being played for. */
    static byte chain = 0;
    static byte rightAnswer;

    /** Each question, then its three answers, the right one marked with a star. */
    private static Vector lines = null;
    private static int nextLine = 0;

    static final void startRound() throws IOException {
        if (lines == null) lines = readLines("/questions.txt");

        ++rounds;
        roundScore = 0;
        chain = 0;

        ScoreLadder.computeLayout();
        ScoreLadder.createRows((byte) chainValues.length);
        ScoreLadder.resetSelection();

        askQuestion();
        deadline = System.currentTimeMillis() + roundLength;
        Ticker.current = RoundScreen.getInstance();
    }

    /** Answers the question asked, then pauses before the next. True when the answer is right. */
    static final boolean answer(byte choice) {
        lastAnswerRight = choice == rightAnswer;

        if (!lastAnswerRight) {
            restartChain();
        }
        else if (++chain == chainValues.length) {
            // A right answer at the top banks the top value.
            bank();
        }
        else {
            ScoreLadder.setSelectedIndex(chain);
            ScoreLadder.startSelectedRow();
        }
        countdownDeadline = System.currentTimeMillis() + countdownLength;

        return lastAnswerRight;
    }

    /** Adds the value reached to the bank and starts the chain again. */
    static final void bank() {
        if (chain > 0) roundScore += chainValues[chain - 1];
        restartChain();
    }

    /** Ends the round and shows the results. */
    static final void finishRound() {
        deadline = Long.MAX_VALUE;
        countdownDeadline = Long.MAX_VALUE;
        Ticker.current = null;

        Results.getInstance().load();
        GameCanvas.getInstance().show(Results.getInstance());
    }

    /** Ends the pause after an answer and asks the next question. */
    static final void stopCountdown() {
        countdownDeadline = Long.MAX_VALUE;
        askQuestion();
    }

    private static void restartChain() {
        chain = 0;
        ScoreLadder.resetSelection();
        ScoreLadder.resetRowsIfFirst();
    }

    private static void askQuestion() {
        if (nextLine + 4 > lines.size()) nextLine = 0;

        question = (String) lines.elementAt(nextLine++);

        for (byte i = 0; i < 3; ++i) {
            String answer = (String) lines.elementAt(nextLine++);
            if (answer.charAt(0) == '*') {
                rightAnswer = i;
                answer = answer.substring(1);
            }
            answers[i] = answer;
        }
    }

    /** The resource's lines that are not blank, read as ISO-8859-1. */
    private static Vector readLines(String name) throws IOException {
        InputStream in = Quiz.class.getResourceAsStream(name);
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();

        try {
            for (int c = in.read(); ; c = in.read()) {
                if (c != '\n' && c != -1) {
                    line.append((char) c);
                    continue;
                }
                String text = line.toString().trim();
                if (text.length() > 0) lines.addElement(text);
                if (c == -1) return lines;
                line.setLength(0);
            }
        }
        finally {
            in.close();
        }
    }
}
