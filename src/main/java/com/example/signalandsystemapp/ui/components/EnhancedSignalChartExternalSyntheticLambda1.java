package com.example.signalandsystemapp.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function2;

/** Recompose callback that re-invokes the chart with its captured arguments. */
public final class EnhancedSignalChartExternalSyntheticLambda1 implements Function2 {
    /**
     * Captured arguments are final, so every rerun gets exactly what the first call received.
     */
    public final List points;
    public final List series;
    public final String title;
    public final String subtitle;
    public final String unit;
    public final Modifier modifier;
    /**
     * Held as a primitive long, so it is stored without boxing.
     */
    public final long color;
    public final boolean showGrid;
    public final boolean showLegend;
    public final boolean animate;
    /**
     * The changed and defaults flags are passed back as captured.
     */
    public final int changed;
    public final int defaults;

    public EnhancedSignalChartExternalSyntheticLambda1(List points, List series, String title, String subtitle,
            String unit, Modifier modifier, long color, boolean showGrid, boolean showLegend, boolean animate,
            int changed, int defaults) {
        this.points = points;
        this.series = series;
        this.title = title;
        this.subtitle = subtitle;
        this.unit = unit;
        this.modifier = modifier;
        this.color = color;
        this.showGrid = showGrid;
        this.showLegend = showLegend;
        this.animate = animate;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        // Forwards every captured argument, adding only the composer and the new changed flags. A
        // second argument that is not an Integer throws ClassCastException.
        return EnhancedSignalChartKt.$r8$lambda$LL3o7hd6xU7_adrtR99rKAjMaf0(points, series, title, subtitle, unit,
                modifier, color, showGrid, showLegend, animate, changed, defaults, (Composer) composer,
                (Integer) changedFlags);
    }
}
