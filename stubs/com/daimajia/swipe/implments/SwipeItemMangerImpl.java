// Replacement for the swipe list library's row manager (no registry serves the library): keeps
// track of the open rows, and in Single mode closes the open one when another opens.
package com.daimajia.swipe.implments;

import com.daimajia.swipe.SwipeLayout;

public class SwipeItemMangerImpl {
    public enum Mode { Single, Multiple }

    private Mode mode = Mode.Single;
    /**
     * Holds the open row's view itself, where the library records open positions.
     */
    private SwipeLayout openLayout;

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void onOpen(SwipeLayout layout) {
        if (mode == Mode.Single && openLayout != null && openLayout != layout) {
            openLayout.close();
        }
        openLayout = layout;
    }
}
