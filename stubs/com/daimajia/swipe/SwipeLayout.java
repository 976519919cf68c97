// Replacement for the swipe list library's row (no registry serves the library): the last child
// is the front, which a horizontal swipe slides aside to show the first child, behind it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.daimajia.swipe.implments.SwipeItemMangerImpl;

public class SwipeLayout extends FrameLayout {
    private final int touchSlop;
    private SwipeItemMangerImpl itemManger;
    private float downX;
    private float startOffset;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setItemManger(SwipeItemMangerImpl itemManger) {
        this.itemManger = itemManger;
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The front takes the touches, so the buttons behind it work only when it is open.
        getSurfaceView().setClickable(true);
    }

    public void open() {
        // Moves the front at once with no animation, where the library's open() slides it
        // smoothly.
        getSurfaceView().setTranslationX(-getChildAt(0).getWidth());
        if (itemManger != null) {
            itemManger.onOpen(this);
        }
    }

    public void close() {
        // Tells no manager or listener, unlike the library, whose close notifies its swipe
        // listeners.
        getSurfaceView().setTranslationX(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            startOffset = getSurfaceView().getTranslationX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int bottomWidth = getChildAt(0).getWidth();
        float offset = Math.max(-bottomWidth, Math.min(0, startOffset + event.getX() - downX));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                getSurfaceView().setTranslationX(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset < -bottomWidth / 2f) {
                    open();
                } else {
                    close();
                }
                break;
        }
        return true;
    }
}
