/*
 * Drives a quiz round through the emulator by key presses and answers, then checks the quiz's
 * shared static state: the question, the chosen answer, the chain, the banked round score and the
 * round's deadline. Each test starts from a fresh round and waits for frames wherever the game
 * acts after a pause.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** A round: its questions, the chain of values, banking and its clock. */
public class RoundTest {

    @Before
    public void startRound() {
        Emulator.startRound();
    }

    @Test
    public void aKeyOnTheIntroStartsARoundWithAQuestionAndItsClock() {
        assertNotNull(Quiz.question);
        assertNotNull(Quiz.answers[2]);
        assertEquals("the question panels", 0x101850, Emulator.pixel(Emulator.screen(), 2, 2));

        long left = Quiz.deadline - System.currentTimeMillis();
        // More than 55 seconds left, and no more than roundLength, shows the deadline was set just
        // now.
        assertTrue(left > 55000 && left <= Quiz.roundLength);
        assertTrue(Ticker.current == RoundScreen.getInstance());
    }

    @Test
    public void fireAnswersTheChosenAnswerAndTheNextQuestionFollowsThePause() {
        String first = Quiz.question;
        // The choice wraps around three answers: down from 0 gives 1, 2, then 0, and two presses
        // up from 0 give 2, then 1.
        for (int answer : new int[] { 1, 2, 0 }) {
            Emulator.move(Canvas.DOWN);
            assertEquals(answer, RoundScreen.getInstance().chosen);
        }
        Emulator.move(Canvas.UP);
        Emulator.move(Canvas.UP);
        assertEquals(1, RoundScreen.getInstance().chosen);

        Emulator.pressGameAction(Canvas.FIRE);
        // countdownDeadline stays Long.MAX_VALUE until the answer is judged, so waiting on it
        // keeps the result from being read too early.
        Emulator.await("the pause after the answer", () -> Quiz.countdownDeadline != Long.MAX_VALUE);
        // The right answer varies, so the expected chain and colour follow from it.
        boolean right = Quiz.rightAnswer == 1;
        assertEquals(right, Quiz.lastAnswerRight);
        assertEquals(right ? 1 : 0, Quiz.chain);
        assertEquals("the tick or the cross", right ? 0x10B030 : 0xC01010, Emulator.pixel(Emulator.screen(), 140, 104));

        Emulator.awaitNextQuestion();
        assertNotEquals(first, Quiz.question);
    }

    @Test
    public void starBanksTheValueReachedAndStartsTheChainAgain() {
        Emulator.answer(true);
        Emulator.answer(true);
        Emulator.press(Canvas.KEY_STAR);
        Emulator.await("the bank", () -> Quiz.roundScore == 50);
        assertEquals(0, Quiz.chain);
    }

    @Test
    public void theRoundEndsWhenItsTimeIsUp() {
        // A deadline of now ends the round on the next frame instead of after a minute.
        Quiz.deadline = System.currentTimeMillis();
        Emulator.await("the results", () -> GameCanvas.getInstance().isShowing(Results.getInstance()));
        assertNull(Ticker.current);
        assertEquals(Long.MAX_VALUE, Quiz.deadline);
    }

    @Test
    public void theChainBreaksAtItsBottomAndBanksItsTopValueAtTheTop() {
        Emulator.answer(false);
        assertEquals(0, Quiz.chain);

        // One fewer right answer than chainValues has entries reaches the top index, 8, without
        // banking. The next right answer banks 1000 and restarts the chain.
        for (int i = 1; i < Quiz.chainValues.length; ++i) Emulator.answer(true);
        assertEquals(8, Quiz.chain);
        assertEquals(0, Quiz.roundScore);

        Emulator.answer(true);
        assertEquals(0, Quiz.chain);
        assertEquals(1000, Quiz.roundScore);
    }

    @Test
    public void bankingWithNothingReachedAddsNothing() {
        Emulator.press(Canvas.KEY_STAR);
        Emulator.frames();
        assertEquals(0, Quiz.roundScore);
        assertEquals(0, Quiz.chain);
    }

    @Test
    public void theQuestionsStartAgainAtTheEndOfTheirFile() {
        String first = Quiz.question;
        int asked = 1;
        // Wrong answers keep the chain at 0 while the questions are counted until the first one
        // comes round again.
        for (Emulator.answer(false); !Quiz.question.equals(first); Emulator.answer(false)) ++asked;
        assertEquals("the eight questions of questions.txt", 8, asked);
    }
}
