/*
 * Stand-in for the phone's full-screen canvas from the Nokia UI API, which no registry serves:
 * a Canvas that asks MIDP for full-screen mode when it is made.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
