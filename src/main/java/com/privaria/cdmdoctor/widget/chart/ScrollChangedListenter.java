/*
 * Callback that receives the index of the point nearest the chart's center.
 */
package com.privaria.cdmdoctor.widget.chart;

public interface ScrollChangedListenter
{
    void onScrollChanged(int position);
}
