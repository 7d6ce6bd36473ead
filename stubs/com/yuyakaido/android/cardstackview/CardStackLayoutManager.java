/*
 * Stand-in for the card-stack library's layout manager, which is not served here: lays the
 * adapter's cards out as a stack, the top card in front and the next ones under it, and swipes the
 * top card off, by hand or through CardStackView.swipe(), telling its SwipeListener.
 */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cardstack.SwipeAnimationSetting;
import swipe.SwipeDirection;
import swipe.SwipeListener;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    /** How long a card takes to fly off after a drag, or to go back to its place. */
    private static final int HAND_ANIMATION_MS = 200;

    /** The settings the games set. */
    public final Settings settings = new Settings();

    public static final class Settings {
        /** Where the cards under the top one show: 0 straight behind it, 1 above it, else below it. */
        public int stackFrom;
        /** The directions a card may be swiped off in. */
        public List<SwipeDirection> directions = SwipeDirection.HORIZONTAL;
        /** Whether a horizontal drag moves the top card. */
        public boolean canScrollHorizontal = true;
        /** Whether a vertical drag moves the top card. */
        public boolean canScrollVertical = true;
        /** How a card may be swiped: 0 not at all, 1 by swipe() and by hand, 2 by swipe() only, else by hand only. */
        public int swipeableMethod = 1;
        /** The swipe of CardStackView.swipe(): direction, duration and interpolator. */
        public SwipeAnimationSetting swipeAnimationSetting;
        /** The interpolator of a card's way back after a drag too short to swipe it. */
        public Interpolator returnInterpolator = new LinearInterpolator();
    }

    private final Context context;
    private final SwipeListener listener;
    /** The adapter position of the top card. */
    private int top;
    private int visibleCount = 1;
    private float translationDp;
    private float scaleInterval = 1;
    /** The part of the width a drag must pass to swipe the card. */
    private float swipeThreshold = 0.5f;
    private float maxDegree;

    public CardStackLayoutManager(final Context context, final SwipeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** How many cards of the stack show at once. */
    public void setVisibleCount(final int visibleCount) {
        this.visibleCount = visibleCount;
    }

    /** The dp between a card and the one under it. */
    public void setTranslationInterval(final float translationDp) {
        this.translationDp = translationDp;
    }

    /** The size of each card against the one above it. */
    public void setScaleInterval(final float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    /** The part of the width a drag must pass to swipe the card. */
    public void setSwipeThreshold(final float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    /** The degrees a card turns by at most as it is dragged to the side. */
    public void setMaxDegree(final float maxDegree) {
        this.maxDegree = maxDegree;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        final float step = (settings.stackFrom == 0 ? 0 : settings.stackFrom == 1 ? -1 : 1) * translationDp * context.getResources().getDisplayMetrics().density;
        // Added from the bottom card up, so the top card is drawn last, in front.
        for (int position = Math.min(top + visibleCount, state.getItemCount()) - 1; position >= top; position--) {
            final View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            layoutDecoratedWithMargins(card, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            final int depth = position - top;
            final float scale = (float) Math.pow(scaleInterval, depth);
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationX(0);
            card.setTranslationY(depth * step);
            card.setRotation(0);
        }
    }

    @Override
    public void onItemsChanged(final RecyclerView recyclerView) {
        // A new data set: the stack starts again from its first card.
        top = 0;
    }

    /** Swipes the top card with settings.swipeAnimationSetting; called by CardStackView.swipe(). */
    void swipeTop() {
        final View card = findViewByPosition(top);
        final SwipeAnimationSetting swipe = settings.swipeAnimationSetting;
        if (card == null || settings.swipeableMethod == 0 || settings.swipeableMethod > 2 || !settings.directions.contains(swipe.direction)) return;
        listener.onSwipeStart();
        flyOff(card, swipe.direction, swipe.duration, swipe.interpolator);
    }

    /** A finger went down on the stack: true when the top card may be dragged. */
    boolean startDrag() {
        if (findViewByPosition(top) == null || settings.swipeableMethod == 0 || settings.swipeableMethod == 2) return false;
        listener.onSwipeStart();
        return true;
    }

    void drag(final float dx, final float dy) {
        final View card = findViewByPosition(top);
        if (card == null) return;
        card.setTranslationX(settings.canScrollHorizontal ? dx : 0);
        card.setTranslationY(settings.canScrollVertical ? dy : 0);
        card.setRotation(settings.canScrollHorizontal ? maxDegree * dx / getWidth() : 0);
        listener.onSwipeMove();
    }

    void release(final float dx, final float dy) {
        final View card = findViewByPosition(top);
        if (card == null) return;
        listener.onSwipeEnd();
        final SwipeDirection direction = dx < 0 ? SwipeDirection.Left : SwipeDirection.Right;
        if (settings.canScrollHorizontal && Math.abs(dx) > swipeThreshold * getWidth() && settings.directions.contains(direction)) {
            flyOff(card, direction, HAND_ANIMATION_MS, new LinearInterpolator());
            return;
        }
        listener.onSwipeCancel();
        card.animate().translationX(0).translationY(0).rotation(0).setDuration(HAND_ANIMATION_MS)
                .setInterpolator(settings.returnInterpolator).withEndAction(listener::onSwipeReset);
    }

    private void flyOff(final View card, final SwipeDirection direction, final int duration, final Interpolator interpolator) {
        final int sign = direction == SwipeDirection.Left ? -1 : 1;
        card.animate().translationX(sign * getWidth() * 1.5f).rotation(sign * maxDegree)
                .setDuration(duration).setInterpolator(interpolator).withEndAction(() -> {
                    top++;
                    requestLayout();
                    listener.onSwipe(direction);
                });
    }
}
