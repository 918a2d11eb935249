// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.data;

import java.util.Collections;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }
}
