/*
 * MIDlet entry point that passes lifecycle events to GfxUtil: init when constructed, resume on
 * start, pause on pause, and shutdown before destroying.
 */
import javax.microedition.midlet.MIDlet;

public class MidletWL extends MIDlet {
    
    public MidletWL() {
        GfxUtil.init(this);
    }
    
    protected final void startApp() {
        GfxUtil.resume();
    }

    protected final void pauseApp() {
        GfxUtil.pause();
    }

    public final void destroyApp(boolean unconditional) {
        GfxUtil.shutdown();
        notifyDestroyed();
    }
    
}
