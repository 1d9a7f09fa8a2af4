package com.minolix.dsaved.muhadu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A round progress indicator that spins only between startSpinning and stopSpinning.
 */
public class ProgressWheel extends ProgressBar {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(false);
    }

    public void startSpinning() {
        setIndeterminate(true);
    }

    public void stopSpinning() {
        setIndeterminate(false);
    }
}
