/*
 * Stand-in for the card-stack library's layout manager, which is not served here: lays the
 * adapter's cards out as a stack, the top card in front and the next ones under it, and swipes the
 * top card off, by hand or through CardStackView.f0(), telling its SwipeListener.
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
    public final Settings r = new Settings();

    public static final class Settings {
        /** Where the cards under the top one show: 0 straight behind it, 1 above it, else below it. */
        public int a;
        /** The directions a card may be swiped off in. */
        public List<SwipeDirection> g = SwipeDirection.f;
        /** Whether a horizontal drag moves the top card. */
        public boolean h = true;
        /** Whether a vertical drag moves the top card. */
        public boolean i = true;
        /** How a card may be swiped: 0 not at all, 1 by f0() and by hand, 2 by f0() only, else by hand only. */
        public int j = 1;
        /** The swipe of CardStackView.f0(): direction, duration and interpolator. */
        public SwipeAnimationSetting k;
        /** The interpolator of a card's way back after a drag too short to swipe it. */
        public Interpolator m = new LinearInterpolator();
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

    /** Shows three cards of the stack at once. */
    public void z0() {
        visibleCount = 3;
    }

    /** Puts 8 dp between a card and the one under it. */
    public void A0() {
        translationDp = 8;
    }

    /** Makes each card 95% of the size of the one above it. */
    public void B0() {
        scaleInterval = 0.95f;
    }

    /** A drag past 30% of the width swipes the card. */
    public void C0() {
        swipeThreshold = 0.3f;
    }

    /** Turns a card by up to 20 degrees as it is dragged to the side. */
    public void D0() {
        maxDegree = 20;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        final float step = (r.a == 0 ? 0 : r.a == 1 ? -1 : 1) * translationDp * context.getResources().getDisplayMetrics().density;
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

    /** Swipes the top card with r.k; called by CardStackView.f0(). */
    void swipeTop() {
        final View card = findViewByPosition(top);
        if (card == null || r.j == 0 || r.j > 2 || !r.g.contains(r.k.direction)) return;
        listener.onSwipeStart();
        flyOff(card, r.k.direction, r.k.duration, r.k.interpolator);
    }

    /** A finger went down on the stack: true when the top card may be dragged. */
    boolean startDrag() {
        if (findViewByPosition(top) == null || r.j == 0 || r.j == 2) return false;
        listener.onSwipeStart();
        return true;
    }

    void drag(final float dx, final float dy) {
        final View card = findViewByPosition(top);
        if (card == null) return;
        card.setTranslationX(r.h ? dx : 0);
        card.setTranslationY(r.i ? dy : 0);
        card.setRotation(r.h ? maxDegree * dx / getWidth() : 0);
        listener.onSwipeMove();
    }

    void release(final float dx, final float dy) {
        final View card = findViewByPosition(top);
        if (card == null) return;
        listener.onSwipeEnd();
        final SwipeDirection direction = dx < 0 ? SwipeDirection.Left : SwipeDirection.Right;
        if (r.h && Math.abs(dx) > swipeThreshold * getWidth() && r.g.contains(direction)) {
            flyOff(card, direction, HAND_ANIMATION_MS, new LinearInterpolator());
            return;
        }
        listener.onSwipeCancel();
        card.animate().translationX(0).translationY(0).rotation(0).setDuration(HAND_ANIMATION_MS)
                .setInterpolator(r.m).withEndAction(listener::onSwipeReset);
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
