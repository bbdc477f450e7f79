/**
 * An element that runs for a while: active from its start until it reaches its end.
 */
class Screen {

    protected boolean active;

    Screen(boolean active) {
        this.active = active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Starts the element again. */
    public void restartTimer() {
        active = true;
    }

    /** The element has reached its end. */
    final void finish() {
        active = false;
    }
}
