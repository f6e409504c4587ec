/*
 * Cycles through an Adapter's items within one frame. refresh binds currentIndex into currentView.
 * After start, flipTask runs showNext every interval; showNext advances currentIndex modulo the
 * count, binds the new item into nextView, slides both views, then swaps the two references. Views
 * come from createItem only while a slot is null. The adapter is not observed, so data changes
 * show only after refresh.
 */
package com.app.bfb.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows one item of its Adapter at a time and, once started, slides the next one up into place
 * every interval. Two item views are reused: the one on show and the one coming in.
 */
public class CustomFlipper extends FrameLayout {

    private int interval = 3000;
    private int duration = 300;
    /**
     * Defaults to 0, so flips swap items without visible movement until setAnimation sets a
     * distance.
     */
    private int distance;
    private Adapter adapter;
    private OnFlipperClickListener onItemClickListener;
    private View currentView;
    private View nextView;
    private int currentIndex;

    private final Runnable flipTask = new Runnable() {
        @Override
        public void run() {
            showNext();
            // Reschedules itself, so flips repeat until stop removes the pending run.
            postDelayed(this, interval);
        }
    };

    public CustomFlipper(Context context) {
        super(context);
    }

    public CustomFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFlipper setInterval(int ms) {
        interval = ms;
        return this;
    }

    /** The incoming item slides up by distancePx over durationMs while the shown one leaves upwards. */
    public CustomFlipper setAnimation(int durationMs, int distancePx) {
        duration = durationMs;
        distance = distancePx;
        return this;
    }

    public CustomFlipper setAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        currentView = null;
        nextView = null;
        currentIndex = 0;
        refresh();
        return this;
    }

    public void setOnItemClickListener(OnFlipperClickListener listener) {
        onItemClickListener = listener;
    }

    /** Position of the item on show. */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public void start() {
        stop();
        // Nothing is scheduled for zero or one item, so start must be called again once the count
        // grows past one.
        if (adapter != null && adapter.getCount() > 1) {
            postDelayed(flipTask, interval);
        }
    }

    public void stop() {
        removeCallbacks(flipTask);
    }

    /** Binds the item on show again from the adapter, e.g. after an item was removed. */
    public void refresh() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            stop();
            removeAllViews();
            currentView = null;
            nextView = null;
            currentIndex = 0;
            return;
        }
        // Keeps the index in range after items were removed; for example, index 4 with 3 items
        // left falls back to 0.
        if (currentIndex >= count) {
            currentIndex = 0;
        }
        if (currentView == null) {
            currentView = createItem();
        }
        // Cancels any slide still running and puts the view back at rest, so the rebind appears in
        // place.
        currentView.animate().cancel();
        currentView.setTranslationY(0);
        currentView.setVisibility(VISIBLE);
        adapter.onBindView(currentView, currentIndex);
    }

    void showNext() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2 || currentView == null) {
            return;
        }
        // Wraps around to the first item; for example, index 2 of 3 goes to 0.
        currentIndex = (currentIndex + 1) % count;
        if (nextView == null) {
            nextView = createItem();
        }
        final View out = currentView;
        View in = nextView;
        adapter.onBindView(in, currentIndex);
        in.animate().cancel();
        in.setVisibility(VISIBLE);
        // Both views move the same distance over the same duration, so the incoming view fills the
        // space the outgoing one leaves.
        in.setTranslationY(distance);
        in.animate().translationY(0).setDuration(duration).start();
        out.animate().translationY(-distance).setDuration(duration).withEndAction(() -> {
            // Skips hiding if the outgoing view has become the one on show again by the time its
            // slide ends.
            if (out != currentView) {
                out.setVisibility(INVISIBLE);
            }
        }).start();
        currentView = in;
        // The view that just left becomes the next incoming view, so flips keep reusing the same
        // two views.
        nextView = out;
    }

    private View createItem() {
        View view = adapter.onCreateView(this);
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Reports the index at the moment of the tap, which showNext has already moved to
                // the incoming item.
                onItemClickListener.onItemClick(currentIndex);
            }
        });
        addView(view);
        return view;
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public abstract static class Adapter {
        public abstract View onCreateView(ViewGroup parent);

        public abstract void onBindView(View view, int position);

        public abstract int getCount();
    }

    public interface OnFlipperClickListener {
        void onItemClick(int index);
    }
}
