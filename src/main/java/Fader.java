/**
 * A fade over duration milliseconds.
 */
class Fader extends Screen {

    Fader(boolean active, short duration) {
        super(active);
    }
}
