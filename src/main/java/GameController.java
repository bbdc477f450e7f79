/*
 * Holds the game's shared fonts, colours, panel geometry, images and sounds, and drives the frame
 * loop. run executes under the released lock and checks the Quiz round and countdown deadlines. It
 * then fires the Ticker or idle work, dispatches input, repaints and queues itself again through
 * display.callSerially, so the loop lasts while instance is set. loadAssets fills the image and
 * sound fields in a fixed order, advancing the ProgressThread after each one and stopping early
 * once that thread reports done. releaseResources marks the lock object released, frees the sounds
 * and data and clears instance, which ends the loop.
 */
import com.nokia.mid.sound.Sound;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameController implements Runnable {
    
    static final Font smallFont;
    static final Font titleFont;
    static final Font bodyFont;

    static {
        titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_SMALL);
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * Same Font object as smallFont.
     */
    static final Font fallbackFont = smallFont;
    
    static final Fader fader = new Fader(false, (short) 250);
    
    static final short panelWidth;
    static final short panelHeight;
    
    static final short panelX;
    static final short panelY;

    /**
     * Colours are 0xRRGGBB values passed to Graphics.setColor.
     */
    static final int textColor;
    static final int redColor;
    static final int subtitleColor;

    static final int shadowColor;
    static final int alertColor;
    static final int backgroundColor;
    static final int highlightTextColor;  
    static final int titleColor;  
    static final int outlineColor;
    
    /**
     * All start null; loadAssets fills most of them, while DialogBox loads dialogBoxImage and
     * timerBubbleImage on first use.
     */
    static Image blankImage = null;
    static Image knockedBackBackgroundImage = null;
    static Image answerBevelImage = null;
    static Image questionPanelsImage = null;
    static Image highlightedRedImage = null;
    static Image middleLozengeImage = null;
    static Image redLozengeImage = null;
    static Image topLozengeImage = null;
    static Image topLozengeRedImage = null;
    static Image timerBubbleImage = null;
    static Image timerBubbleGreenImage = null;
    static Image tickImage = null;
    static Image crossImage = null;
    static Image bankPanelImage = null;
    
    static Image quotes1Image = null;

    static Image quotes2Image = null;

    static Image voteOffImage = null;

    static Image youAreWeakestLinkImage = null;

    static Image weakestLinkTitleImage = null;
    
    static Image goodbyeImage = null;
    
    static Image whitePanelImage = null;
    static Image dialogBoxImage = null;

    /**
     * Created by loadAssets, then released and nulled by releaseResources.
     */
    static Sound buttonSlideSound = null;
    static Sound swivelSound = null;
    static Sound incorrectSound = null;
    static Sound correctSound = null;
    
    /**
     * Gates processInput and makes SlidingImage report moving rather than final positions.
     */
    static boolean running = false;
    static boolean soundEnabled = true;

    static {
        highlightTextColor = 0xFFFFFF;
        textColor = 0xFFFFFF;
        redColor = 0xFF0000;
        subtitleColor = 0xFFFFFF;
        shadowColor = 0x000000;
        alertColor = 0xFF0000;
        backgroundColor = 0x00007F;
        titleColor = 0xFFFFFF;
        outlineColor = 0x000000;
    }

    static {
        panelWidth = 176;
        panelHeight = 208;
        // panelX and panelY are the centre of the 176 by 208 panel (176 / 2 = 88, 208 / 2 = 104),
        // matching the centred anchor used in drawPanel.
        panelX = 88;
        panelY = 104;
    }

    /**
     * run queues itself through this Display, so it must be assigned before the first run.
     */
    static Display display;
    
    static final Font defaultFont;
    static final byte defaultFontHeight;

    static {
        defaultFont = bodyFont;
        defaultFontHeight = (byte) defaultFont.getHeight();
    }

    /**
     * Five slots each; releaseResources sets both arrays to null.
     */
    static String[] labels = new String[5];
    static int[] scores = new int[5];

    static byte pendingIndex = -1;

    private static GameController instance;
    /**
     * Lock shared by run and releaseResources; run checks its value first.
     */
    private static Boolean released = new Boolean(false);

    static final void init() {
        getInstance();
    }

    static final GameController getInstance() {
        if (instance == null) {
            instance = new GameController();
        }
        return instance;
    }

    /**
     * Like resume, this only sets running and does not queue run itself.
     */
    static final void start() {
        resume();
    }
    
    /**
     * Clears running before stopping the sounds.
     */
    static final void stopAll() {
        clearRunning();
        stopSounds();
    }

    static final void resume() {
        setRunning();
    }

    public final void run() {
        
        synchronized (released) {
            
            try {
                
                // After a release, a still-queued run returns here without queuing another.
                if (released.booleanValue()) return;

                // Deadlines are wall-clock milliseconds compared against the current time on every
                // frame.
                if (System.currentTimeMillis() >= Quiz.deadline) {
                    Quiz.finishRound();
                }
                
                if (System.currentTimeMillis() >= Quiz.countdownDeadline) {
                    Quiz.stopCountdown();
                }

                if (System.currentTimeMillis() >= Ticker.nextTick) {
                    
                    // When the tick time is reached, the current Ticker gets the tick; with none
                    // set, GfxUtil does idle work.
                    if (Ticker.current != null) {
                        Ticker.current.tick();
                    }
                    else {
                        GfxUtil.onIdle();
                    }
                }
                
                processInput();

                GameCanvas.getInstance().repaint();
                
                // Lets other threads, such as an asset loader, run between frames.
                Thread.yield();
                
                // Schedule the next frame on the display thread
                if (instance != null) {
                    // callSerially runs instance again on the event thread after pending paints;
                    // queuing once per frame is what makes this a loop.
                    display.callSerially(instance);
                }
            } catch (final Throwable t) {
                // A throw before the callSerially step means no further frame is queued after the
                // error is reported.
                GfxUtil.reportError(t, true);
            }
            
        }
        
    }

    private static final void setRunning() {
        running = true;
    }

    /**
     * Input is dispatched only while running is true, and only to whichever of the intro,
     * round or results screens is showing. Anything thrown is dropped.
     */
    private static void processInput() {
        
        if (!running) return;
        
        try {
            
            // Screens are checked in the order intro, round, results; any other screen gets no
            // input.
            if (GameCanvas.getInstance().isShowing(Intro.getInstance()))
                Intro.getInstance().handleInput();
            
            else if (GameCanvas.getInstance().isShowing(RoundScreen.getInstance()))
                RoundScreen.getInstance().handleInput();
            
            else if (GameCanvas.getInstance().isShowing(Results.getInstance()))
                Results.getInstance().handleInput();
            
        } catch (Throwable t) { }
        
    }

    private static final void clearRunning() {
        running = false;
    }

    /**
     * The flag is set first, under the lock, so a pending run exits. Then each loaded sound is
     * released, and all four are nulled. Clearing instance stops run from queuing again.
     */
    static final void releaseResources() {
        
        synchronized (released) {
            
            // A new true Boolean is stored here so that run's first check returns early.
            released = new Boolean(true);

            clearRunning();

            // Drops the dialog's lines and bar, so the dialog cannot paint until shown again.
            DialogBox.hide();

            // Each sound is released only if it was loaded; every field is nulled either way.
            if (buttonSlideSound != null) buttonSlideSound.release();
            buttonSlideSound = null;

            if (swivelSound != null) swivelSound.release();
            swivelSound = null;

            if (incorrectSound != null) incorrectSound.release();
            incorrectSound = null;

            if (correctSound != null) correctSound.release();
            correctSound = null;

            labels = null;

            scores = null;

            pendingIndex = -1;

            // With instance null, run stops queuing itself, and a later getInstance builds a fresh
            // controller.
            instance = null;
        }
        
    }

    /**
     * Fills the whole panel with the background colour and then centres the image on panelX and
     * panelY; a null image leaves only the fill.
     */
    static final void drawPanel(Graphics g, Image panelImage) {
        
        g.setColor(backgroundColor);
        g.fillRect(0, 0, panelWidth, panelHeight);
        
        if (panelImage == null) return;
        
        g.drawImage(panelImage, panelX, panelY, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Runs 23 steps (19 images, then 4 sounds) and advances the progress thread once after each.
     * If done turns true, it returns at the next check, leaving the fields loaded so far set.
     */
    static final void loadAssets(ProgressThread progressThread) throws IOException {
        
        if (progressThread.done) return;

        // Load question backgrounds
        questionPanelsImage = Image.createImage("/Question-Panels.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;

        answerBevelImage = Image.createImage("/Answer-Bevel.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;

        highlightedRedImage = Image.createImage("/Highlighted-Red.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;

        middleLozengeImage = Image.createImage("/Middle-Lozenge.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;

        redLozengeImage = Image.createImage("/Red-Lozenge.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;

        topLozengeImage = Image.createImage("/Top-Lozenge.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;

        topLozengeRedImage = Image.createImage("/Top-Lozenge-Red.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;

        timerBubbleGreenImage = Image.createImage("/Timer-Bubble-Green.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;

        tickImage = Image.createImage("/Tick.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;

        crossImage = Image.createImage("/Cross.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;

        bankPanelImage = Image.createImage("/Bank-Panel_en.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;

        quotes1Image = Image.createImage("/Quotes-1.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;
        
        quotes2Image = Image.createImage("/Quotes-2.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;
        
        voteOffImage = Image.createImage("/Vote-Off_en.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;
        
        youAreWeakestLinkImage = Image.createImage("/You-Are-Weakest-Link_en.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;
        
        weakestLinkTitleImage = Image.createImage("/Weakest-Link-Title_en.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;
        
        knockedBackBackgroundImage = Image.createImage("/Knocked-back-Background.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;

        goodbyeImage = Image.createImage("/Goodbye_en.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;

        whitePanelImage = Image.createImage("/White-Panel.png");
        progressThread.advanceProgress();
        if (progressThread.done) return;
        
        // A single 10000-byte scratch buffer is reused for every sound; readResource copies out
        // only the bytes it read.
        byte[] b = new byte[10000];

        // Each sound is built from its bytes and then given the same bytes and format through
        // init.
        byte[] soundBytes = readResource("/buttonslide_pcm.wav", b);
        buttonSlideSound = new Sound(soundBytes, Sound.FORMAT_WAV);
        buttonSlideSound.init(soundBytes, Sound.FORMAT_WAV);
        progressThread.advanceProgress();
        if (progressThread.done) return;
        
        soundBytes = readResource("/swivel_pcm.wav", b);
        swivelSound = new Sound(soundBytes, Sound.FORMAT_WAV);
        swivelSound.init(soundBytes, Sound.FORMAT_WAV);
        progressThread.advanceProgress();
        if (progressThread.done) return;
        
        soundBytes = readResource("/incorrect_pcm.wav", b);
        incorrectSound = new Sound(soundBytes, Sound.FORMAT_WAV);
        incorrectSound.init(soundBytes, Sound.FORMAT_WAV);
        progressThread.advanceProgress();
        if (progressThread.done) return;
        
        soundBytes = readResource("/correct_pcm.wav", b);
        correctSound = new Sound(soundBytes, Sound.FORMAT_WAV);
        correctSound.init(soundBytes, Sound.FORMAT_WAV);
        progressThread.advanceProgress();
        if (progressThread.done) return;
        
    }

    private static final byte[] readResource(String resourceName, byte[] buffer) throws IOException {
        
        // Reads with one read call into the buffer, then copies the first length bytes; for
        // example, a 6000-byte result becomes a new 6000-byte array.
        InputStream in = GameController.class.getResourceAsStream(resourceName);

        try {
            int length = in.read(buffer);
            byte[] bytes = new byte[length];
            System.arraycopy(buffer, 0, bytes, 0, length);
            return bytes;
        }
        finally {
            // The stream is closed even when the read or copy throws.
            in.close();
        }
    }

    /**
     * Plays once, only when sound is enabled and getState returns 1; a null sound or any other
     * error is swallowed.
     */
    static final void playSound(Sound sound) {
        try {
            if (soundEnabled && sound.getState() == 1)
                sound.play(1);
        } catch (Throwable t) { }
    }

    private static void stopSounds() {
        try {
            // One try covers all four stops, so the first null sound or failure skips the
            // remaining stops.
            buttonSlideSound.stop();
            swivelSound.stop();
            incorrectSound.stop();
            correctSound.stop();
        } catch (Throwable t) { }
    }
    
}
