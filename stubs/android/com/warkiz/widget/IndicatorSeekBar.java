// Stand-in written for this project. It replaces com.warkiz.widget.IndicatorSeekBar: a SeekBar
// whose range may start below zero and that also takes and gives float values.
// The platform SeekBar (API 26+) keeps its own min, so a negative min such as -100 is stored as is
// and the int calls the app makes (setMin/setMax/setProgress(int), getProgress()) already work in
// the caller's units, for code and for touches alike. setProgress(float) rounds onto that range;
// getProgressFloat() returns the last float set while the bar still stands on it.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    private float exactProgress;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress));
        exactProgress = progress;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        exactProgress = progress;
    }

    public float getProgressFloat() {
        int progress = getProgress();
        return Math.round(exactProgress) == progress ? exactProgress : progress;
    }
}
