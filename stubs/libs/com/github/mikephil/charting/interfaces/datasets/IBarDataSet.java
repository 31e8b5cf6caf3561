// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which is not served by a registry.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * A data set drawn as bars.
 */
public interface IBarDataSet extends IDataSet<BarEntry> {
}
