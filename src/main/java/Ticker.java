/**
 * Timed logic run by the frame loop: the current ticker ticks once nextTick is due, and each tick
 * schedules the next.
 */
abstract class Ticker {

    /** The timed logic that runs now, or null. */
    static Ticker current = null;

    /** When the next tick is due. */
    static long nextTick = 0;

    abstract void tick();
}
