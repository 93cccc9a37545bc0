/*
 * Checks how LineChart settles its scroll offset after dragging. Each test builds a chart holding
 * one series of points at given step positions, measures it to 1000 by 400 px, and calls
 * onTouchEvent directly with raw touch events. It then reads getOffsetDistance to see what offset
 * the release committed.
 */
package com.privaria.cdmdoctor.widget.chart;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dragging the blood-pressure chart: 1000 px wide, 10 steps of 100 px. */
@RunWith(RobolectricTestRunner.class)
public class LineChartTest {

	private LineChart chart(boolean average, int... positions) {
		LineChart chart = new LineChart(RuntimeEnvironment.getApplication());
		List<BloodModel> series = new ArrayList<BloodModel>();
		for (int position : positions) {
			BloodModel model = new BloodModel();
			model.setData(120);
			// The position is the point's step index; every point gets the same value of 120, so
			// only the positions matter to the drag.
			model.setPositon(position);
			series.add(model);
		}
		chart.setIsaverage(average);
		chart.setListData(new ArrayList<List<BloodModel>>(Arrays.asList(series)));
		chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		return chart;
	}

	private static void touch(LineChart chart, int action, float x) {
		// Every event has time 0 and sits at y 200, mid-height, so x is all that varies between
		// events.
		chart.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 200, 0));
	}

	@Test
	public void aCancelledDragIsNotCommittedByTheNextTap() {
		LineChart chart = chart(true, 0, 1, 2);
		touch(chart, MotionEvent.ACTION_DOWN, 500);
		touch(chart, MotionEvent.ACTION_MOVE, 700);
		// A cancel must drop the pending drag. The tap that follows, down and up at the same x,
		// must then leave the offset at 0.
		touch(chart, MotionEvent.ACTION_CANCEL, 700);
		touch(chart, MotionEvent.ACTION_DOWN, 500);
		touch(chart, MotionEvent.ACTION_UP, 500);
		assertEquals(0, chart.getOffsetDistance());
	}

	@Test
	public void aReleaseSnapsToPositionsCountedFromTheFirstPoint() {
		LineChart chart = chart(false, 2, 5, 6);
		touch(chart, MotionEvent.ACTION_DOWN, 500);
		// The drag from 500 to 750 is 250 px, two and a half steps of 100 px, and the release is
		// expected to settle on 300.
		touch(chart, MotionEvent.ACTION_MOVE, 750);
		touch(chart, MotionEvent.ACTION_UP, 750);
		assertEquals(300, chart.getOffsetDistance());
	}
}
