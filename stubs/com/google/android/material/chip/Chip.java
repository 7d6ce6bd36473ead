/*
 * Stand-in for the Material Components Chip: the served one keeps onCheckedChangeListenerInternal,
 * which the app reads, private. A checkable chip that hands its check changes, through
 * CheckChangeListener, to the listener a caller set, kept in onCheckedChangeListenerInternal.
 */
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.screens.CheckChangeListener;

public class Chip extends AppCompatCheckBox {

    /** The listener a caller set. */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListenerInternal;

    public Chip(final Context context) {
        this(context, null);
    }

    public Chip(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener(new CheckChangeListener(this, 1));
    }

    @Override
    public void setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener listener) {
        onCheckedChangeListenerInternal = listener;
    }
}
