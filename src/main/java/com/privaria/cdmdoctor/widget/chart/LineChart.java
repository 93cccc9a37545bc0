/*
 * Draws one or more data series as a horizontally pannable line chart and lets the user drag it so
 * that a point settles under the view's horizontal center. onDraw paints fixed layers through
 * drawAll, mapping each value linearly from the yMin..yMax range into the band between the top and
 * bottom padding. Horizontal placement depends on the combined pan, offsetDistance plus the live
 * drag moveDistance: with no pan, point 0 sits at the center and later points sit further left, so
 * a larger pan brings later points into the middle. onTouchEvent updates that pan, snaps it to a
 * point of the first series on release and reports the chosen index to the ScrollChangedListenter.
 * A pending step count set through setOffset is turned into pixels during measuring.
 */
package com.privaria.cdmdoctor.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View
{
    /** 左边布局宽度 **/
    private int left = PxUtils.dip2px(getContext(), 25);
    /** 页面背景色 **/
    private int ChartBgColor = 0xffe8e8e8;
    /** 左边留白 **/
    private int yLeftBgColor = 0xffe8e8e8;
    /** 下边留白 **/
    private int xPaddingBgColor = 0xffe8e8e8;
    /** x轴颜色 **/
    private int xColor = 0x33000000;
    /** y轴颜色 **/
    private int yColor = 0;
    /** 折线颜色 **/
    private static final int[] colorArray =
    { 0xff5182db, 0xff68c19c, 0xff00b5b7 };
    /** 当前位置指示点外圈颜色 **/
    private static final int[] colorArray1 =
    { 0x885182db, 0x8868c19c, 0x8800b5b7 };
    /** 当前位置指示点内圈颜色 **/
    private static final int[] colorArray2 =
    { 0xf85182db, 0xf868c19c, 0xf800b5b7 };
    /** 连接线宽 **/
    private int lineWith = PxUtils.dip2px(getContext(), 2);
    /** 大圆圈宽 **/
    private int bigerCircleWith = PxUtils.dip2px(getContext(), 6);
    /** 小圆圈宽 **/
    private int smallerCircleWith = PxUtils.dip2px(getContext(), 5);
    /** 水平网格数量 **/
    private int horizontalGridCount = 10;
    /** 垂直网格数量 **/
    private int vatecalGridCount = 10;
    /** x轴是否可见 **/
    private boolean isXvisibility = true;
    /** 纵坐标最大值 **/
    private int yMax = 200;
    /** 纵坐标最小值 **/
    private int yMin = 0;
    /** y轴是否可见 **/
    private boolean isYvisibility = true;
    /** 网格线是否可见 **/
    private boolean isYgridBgVilisibility = true;
    /** 纵坐标文字颜色 **/
    private int yTextColor = 0xff000000;
    /** 横坐标网格颜色 **/
    private int xgridBgColor = 0xff000000;
    /** 纵坐标文字大小 **/
    private int yTextSize = PxUtils.dip2px(getContext(), 15);
    /** 纵坐标网格颜色 **/
    private int ygridBgColor = 0xff000000;
    /** 是否画纵坐标的文字 **/
    private boolean isYTextVisiablity = true;
    /** x轴留白 **/
    private int xPadding = PxUtils.dip2px(getContext(), 15);

    /**
     * The outer list holds the series and each inner list holds that series' points in drawing
     * order, and series k uses colour slot k % 3. Only series 0 decides the pan limits, the
     * snapping and the index sent to the listener.
     */
    private List<List<BloodModel>> listData = new ArrayList<List<BloodModel>>();

    /**
     * Committed horizontal pan in pixels, changed on ACTION_UP, by initOffset and by
     * setOffsetDistance. Every point's x adds it, so a positive value moves all points right and
     * brings later points toward the center; after a release in average mode it equals width *
     * location / horizontalGridCount for some point index.
     */
    private int offsetDistance = 0;
    
    /**
     * Turns on both the white inner dot drawn on each point and the center indicator drawn by
     * drawPoint.
     */
    private boolean isShowPoint = true;

    /**
     * Receives the index of the point nearest the center during a drag and after the release snap;
     * it may stay null, and every call site checks for that.
     */
    private ScrollChangedListenter changedListenter;
    
    /**
     * When true, point j sits j grid steps from point 0; when false it sits (its getPositon minus
     * that of point 0) steps away, so gaps between positions show as wider spacing. One step is
     * getMeasuredWidth() / horizontalGridCount pixels.
     */
    private boolean isaverage = true;
    
    /**
     * Does not invalidate, so the change appears on the next redraw.
     */
    public void setShowPoint(boolean isShowPoint)
    {
        this.isShowPoint = isShowPoint;
    }

    public LineChart(Context context)
    {
        super(context);
    }

    /**
     * Used when inflated from XML; the attributes go to View only and none are read here.
     */
    public LineChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layer order matters: the left strip is painted after the lines so points panned past the
     * left edge are hidden, and the labels come after it so they sit on that strip. The indicator
     * comes last so it stays above the lines.
     */
    private void drawAll(Canvas canvas)
    {
        drawBg(canvas);
        drawGrid(canvas);
        drawCtLine(canvas);
        drawleftBg(canvas);
        drawXy(canvas);
        if (isYTextVisiablity)
        {
            drawText(canvas);
        }
        
        if(isShowPoint)
        {
            drawPoint(canvas);
        }
    }

    /**
     * Fills from x = left to the right edge in three bands: the bottom padding, the plot band
     * between the paddings and the top padding; the area left of left is painted later by
     * drawleftBg.
     */
    private void drawBg(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setColor(ChartBgColor);
        paint.setStyle(Style.FILL_AND_STROKE);

        Paint paintXpadding = new Paint();
        paintXpadding.setColor(xPaddingBgColor);
        paintXpadding.setStyle(Style.FILL_AND_STROKE);
        // 底部留白
        canvas.drawRect(left, this.getMeasuredHeight() - xPadding, this.getMeasuredWidth(), this.getMeasuredHeight(),
                paintXpadding);
        canvas.drawRect(left, xPadding, this.getMeasuredWidth(), this.getMeasuredHeight() - xPadding, paint);
        // 顶部留白
        canvas.drawRect(left, 0, this.getMeasuredWidth(), xPadding, paintXpadding);
    }

    private void drawleftBg(Canvas canvas)
    {
        Paint paintLeft = new Paint();
        paintLeft.setColor(yLeftBgColor);
        paintLeft.setStyle(Style.FILL_AND_STROKE);
        // 左侧背景，遮住滑出的折线
        canvas.drawRect(0, 0, left, this.getMeasuredHeight(), paintLeft);
    }

    /**
     * The x axis runs along the top of the bottom padding, which is also the y of value yMin; the
     * y axis runs at x = left from there to the top edge.
     */
    private void drawXy(Canvas canvas)
    {
        if (isXvisibility)
        {
            Paint paintX = new Paint();
            paintX.setColor(xColor);
            canvas.drawLine(left, this.getMeasuredHeight() - xPadding, this.getMeasuredWidth(), this.getMeasuredHeight()
                    - xPadding, paintX);
        }
        if (isYvisibility)
        {
            Paint paintY = new Paint();
            paintY.setColor(yColor);
            canvas.drawLine(left, this.getMeasuredHeight() - xPadding, left, 0, paintY);
        }
    }

    private void drawGrid(Canvas canvas)
    {
        if (isYgridBgVilisibility)
        {
            Paint paintXygrid = new Paint();
            paintXygrid.setColor(ygridBgColor);
            // Cell height is a whole number of pixels, so the remainder stays above the top grid
            // line; e.g. a 403 px band with 10 cells gives 40 px cells, and the top line lands 3
            // px below the top of the band.
            int temp = (this.getMeasuredHeight() - xPadding * 2) / vatecalGridCount;
            for (int i = 0; i < vatecalGridCount; i++)
            {
                // Lines start one cell above the bottom of the band (i + 1) because the x axis
                // already marks the bottom; the last line falls vatecalGridCount cells up.
                canvas.drawLine(left, this.getMeasuredHeight() - (xPadding + (i + 1) * temp), this.getMeasuredWidth(),
                        this.getMeasuredHeight() - (xPadding + (i + 1) * temp), paintXygrid);
            }
        }
    }

    /**
     * Writes vatecalGridCount + 1 labels evenly from yMin to yMax at x 0, stepping up by the same
     * cell height that drawGrid uses.
     */
    private void drawText(Canvas canvas)
    {
        Paint paintYText = new Paint();
        paintYText.setColor(yTextColor);
        paintYText.setTextSize(yTextSize);
        paintYText.setAntiAlias(true);

        int temp = (this.getMeasuredHeight() - xPadding * 2) / vatecalGridCount;
        for (int i = 0; i < (vatecalGridCount + 1); i++)
        {
            // Label values use integer division, e.g. range 0..200 with 10 cells gives 0, 20, ...,
            // 200, while yMax 105 gives 0, 10, 21, ... since 105 * 2 / 10 = 21. Each baseline sits
            // xPadding / 2 below its grid line.
            canvas.drawText("" + (yMin + ((yMax - yMin) * i) / vatecalGridCount), 0, this.getMeasuredHeight() - (i)
                    * temp - xPadding / 2, paintYText);
        }
    }
    
    /**
     * Only switches the spacing rule; the pan is not reset and no redraw is requested here.
     */
    public void setIsaverage(boolean isaverage)
    {
        this.isaverage = isaverage;
    }

    /**
     * For each series, draws a segment from every point to the next and then a filled circle of
     * radius bigerCircleWith at the point. When isShowPoint is set, a white circle of radius
     * smallerCircleWith covers that circle, so points appear as rings. Paint defaults to FILL, so
     * both circles are solid.
     */
    private void drawCtLine(Canvas canvas)
    {
        // One grid step in pixels, e.g. a width of 1000 with 10 steps gives 100.
        int temp = this.getMeasuredWidth() / horizontalGridCount;
        Paint paint = new Paint();
        paint.setStrokeWidth(lineWith);
        paint.setAntiAlias(true);

        Paint paintSmall = new Paint();
        paintSmall.setStrokeWidth(PxUtils.dip2px(getContext(), 1));
        paintSmall.setColor(Color.WHITE);
        paintSmall.setAntiAlias(true);
        for (int k = 0, l = listData.size(); k < l; k++)
        {
            // The colour cycles through three slots, so series 0 and 3 share one.
            paint.setColor(colorArray[k % 3]);
            for (int j = 0, m = listData.get(k).size(); j < m; j++)
            {
                int x1, x2;

                if(isaverage)
                {
                    // Point 0 starts at the horizontal center and each later index sits one step
                    // further left, and the pan moves all points right. E.g. width 1000, step 100,
                    // offset 300 and no drag: j = 3 gives 500 + 300 - 300 = 500, the center.
                    x1 = this.getMeasuredWidth() / 2 + offsetDistance + (int) moveDistance - j * temp;
                }
                else
                {
                    // Spacing follows the position gap from the series' own first point, so
                    // positions 5, 6 and 9 land 0, 1 and 4 steps left of the panned center.
                    int temp1 = listData.get(k).get(j).getPositon() - listData.get(k).get(0).getPositon();
                    x1 = this.getMeasuredWidth() / 2 + offsetDistance + (int) moveDistance - temp1 * temp;
                }
                
                // Maps the value into the band between the paddings with yMax at the top; e.g.
                // height 440, xPadding 20, range 0..200 and value 50 give 20 + 150 * 400 / 200 =
                // 320. Multiplying before dividing keeps integer precision, and yMax must differ
                // from yMin because the code divides by their difference.
                int y1 = xPadding + (yMax - listData.get(k).get(j).getData()) * (this.getMeasuredHeight() - xPadding * 2) / (yMax - yMin);
                // The last point has no following point, so it only gets its circles.
                if (j < (listData.get(k).size() - 1))
                {
                	if(isaverage)
                    {
                        x2 = this.getMeasuredWidth() / 2 + offsetDistance + (int) moveDistance - (j + 1) * temp;
                    }
                    else
                    {
                        int temp2 = listData.get(k).get(j + 1).getPositon() - listData.get(k).get(0).getPositon();
                        x2 = this.getMeasuredWidth() / 2 + offsetDistance + (int) moveDistance - temp2 * temp;
                    }
                	
                    int y2 = xPadding + (yMax - listData.get(k).get(j + 1).getData()) * (this.getMeasuredHeight() - xPadding * 2) / (yMax - yMin);

                    canvas.drawLine(x1, y1, x2, y2, paint);
                }
                canvas.drawCircle(x1, y1, bigerCircleWith, paint);

                if(isShowPoint)
                {
                    canvas.drawCircle(x1, y1, smallerCircleWith, paintSmall);
                }
            }
        }
    }

    /**
     * Draws the indicator at the horizontal center. For each series it finds the segment under the
     * center from the current pan and interpolates that segment's y there. It then draws an outer
     * halo and an inner dot in the series' colour slot, and skips any series whose span does not
     * reach the center.
     */
    private void drawPoint(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setStrokeWidth(PxUtils.dip2px(getContext(), 1));
        paint.setAntiAlias(true);

        
        Paint paint1 = new Paint();
        paint1.setStrokeWidth(PxUtils.dip2px(getContext(), 1));
        paint1.setAntiAlias(true);
        for (int i = 0, l = listData.size(); i < l; i++)
        {
            paint.setColor(colorArray1[i % 3]);
            paint1.setColor(colorArray2[i % 3]);
            // This is the pan including any drag in progress. The center lies pan / step steps
            // along the series, because point j sits at width / 2 + pan - j * step.
            float temp = moveDistance + offsetDistance;

            if(isaverage)
            {
                // Skips the series when the center lies before point 0 or past its last point.
                if (temp < 0 || temp > (listData.get(i).size() - 1) * this.getMeasuredWidth() / horizontalGridCount)
                    continue;

                // Index of the segment start under the center, e.g. pan 250, width 1000 and 10
                // steps give 2. When the pan lands exactly on the last point this equals size - 1,
                // and the check below draws nothing.
                int location = (int) ((temp * horizontalGridCount) / this.getMeasuredWidth()) ;
                if(location < listData.get(i).size() - 1)
                {
                    int h1 = listData.get(i).get(location).getData();
                    int h2 = listData.get(i).get(location + 1).getData();
                    // Heights are measured from the top of the band without xPadding, which is
                    // added back after interpolating.
                    int h11 = (yMax - h1) * (this.getMeasuredHeight() - xPadding * 2) / (yMax - yMin);
                    int h22 = (yMax - h2) * (this.getMeasuredHeight() - xPadding * 2) / (yMax - yMin);
                    // Pixels of height change per pixel of pan across one step.
                    float tan = (float)(h22 - h11) * horizontalGridCount / this.getMeasuredWidth();
                    
                    // Linear interpolation from the segment start: pan 250 with step 100 is 50 px
                    // into segment 2, so the result lies halfway between its two heights.
                    float h = h11 + (temp - this.getMeasuredWidth() * location / horizontalGridCount) * tan + xPadding;
                    
                    // Both circles are centred at width / 2 whatever the pan, with radii of 8 dp
                    // and 4 dp.
                    canvas.drawCircle(this.getMeasuredWidth() / 2, h, PxUtils.dip2px(getContext(), 8),
                            paint);
                    canvas.drawCircle(this.getMeasuredWidth() / 2, h, PxUtils.dip2px(getContext(), 4),
                            paint1);
                }
            }
            else
            {
                int size = listData.get(i).size() - 1;
                // Positions count from the series' first point, as in drawCtLine.
                int first = listData.get(i).get(0).getPositon();
                // Skips the series when the center lies outside the span from its first to its
                // last position.
                if (temp < 0 || temp > (listData.get(i).get(size).getPositon() - first) * this.getMeasuredWidth() / horizontalGridCount)
                    continue;

                for (int j = 0; j < listData.get(i).size(); j++)
                {
                    if (j < (listData.get(i).size() - 1))
                    {
                        // Pixel offsets of the segment's two ends from the first point. The loop
                        // stops at the first segment that contains the center, so on a shared end
                        // the earlier segment wins.
                        int temp2 = (listData.get(i).get(j).getPositon() - first) *this.getMeasuredWidth() / horizontalGridCount;
                        int temp3 = (listData.get(i).get(j + 1).getPositon() - first) *this.getMeasuredWidth()/ horizontalGridCount;
                        if (temp < temp2 || temp > temp3)
                            continue;

                        int h1 = listData.get(i).get(j).getData();
                        int h2 = listData.get(i).get(j + 1).getData();

                        int h11 = (yMax - h1) * (this.getMeasuredHeight() - xPadding * 2) / (yMax - yMin);
                        int h22 = (yMax - h2) * (this.getMeasuredHeight() - xPadding * 2) / (yMax - yMin);
                        
                        // The slope also divides by the position gap, because this segment spans
                        // that many steps.
                        float tan = (float)(h22 - h11) * horizontalGridCount / (this.getMeasuredWidth()
                                * (listData.get(i).get(j + 1).getPositon() - listData.get(i).get(j).getPositon()));
                        // E.g. first position 0, a segment from position 2 to 5, step 100 and pan
                        // 350: the pan is 150 px into a 300 px segment, so the result lies halfway
                        // between the segment's heights.
                        float h = h11 + (temp - (listData.get(i).get(j).getPositon() - first)
                                * this.getMeasuredWidth() / horizontalGridCount) * tan + xPadding;
                        canvas.drawCircle(this.getMeasuredWidth() / 2, h, PxUtils.dip2px(getContext(), 8),
                                paint);
                        canvas.drawCircle(this.getMeasuredWidth() / 2, h, PxUtils.dip2px(getContext(), 4),
                                paint1);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Resets both pan values so the new data opens with its first point at the center, then
     * redraws. The list itself is stored, so later edits to it show on the next draw.
     */
    public void setListData(List<List<BloodModel>> listData)
    {
        offsetDistance = 0;
        moveDistance = 0f;

        this.listData = listData;
        invalidate();
    }

    /**
     * Applies any pending setOffset steps through initOffset on every measure pass;
     * super.onMeasure then sets the final measured size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        initOffset();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Converts the pending step count to pixels and clears it, so each setOffset value is added
     * once; e.g. offset 3 with width 1000 and 10 steps adds 300.
     */
    private void initOffset()
    {
        offsetDistance += offset * this.getMeasuredWidth() / horizontalGridCount;
        offset = 0;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        drawAll(canvas);
        super.onDraw(canvas);
    }

    /**
     * X of the ACTION_DOWN that began the current drag; every move and the release measure from
     * it.
     */
    float x1 = 0;
    /**
     * Drag distance since ACTION_DOWN, which is added to offsetDistance while drawing. It is
     * folded into offsetDistance and cleared on ACTION_UP, or dropped on ACTION_CANCEL.
     */
    private float moveDistance = 0;
    /**
     * Returns true for every event, including ACTION_DOWN, so the view keeps receiving the rest of
     * the gesture. Moves update the live drag and report the nearest point; the release commits
     * the drag, clamps and snaps it to a point of series 0 and reports that index.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // 没有数据时不处理滑动
        if (listData == null || listData.isEmpty())
        {
            // Still returns true, so the gesture is consumed even though there is nothing to pan.
            return true;
        }

        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            x1 = event.getX();
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled drag is dropped, so the chart returns to the committed pan.
            moveDistance = 0;
            this.invalidate();
            break;
        case MotionEvent.ACTION_UP:
            // The int cast drops the fractional part of the drag before it is committed.
            offsetDistance += (int) moveDistance;
            moveDistance = 0;

            if(isaverage)
            {
                // Clamps only when the pan is past an end and the drag went further that way; a
                // pan past an end with a drag back toward the data is left to the index clamp
                // below.
                if (offsetDistance <= 0 && (event.getX() - x1) < 0)
                    offsetDistance = 0;
                else if (offsetDistance >= (listData.get(0).size() - 1) * this.getMeasuredWidth() / horizontalGridCount && (event.getX() - x1) > 0)
                    offsetDistance = (listData.get(0).size() - 1) * this.getMeasuredWidth() / horizontalGridCount;
            
                // Snaps to the nearest whole step, rounding up only above half: width 1000, 10
                // steps and offset 260 give 2.6, so index 3 and offset 300, while offset 250 stays
                // at index 2.
                float temp1 = offsetDistance * horizontalGridCount;
                float locationf =   temp1/ this.getMeasuredWidth();
                int location =  (int) (temp1 / this.getMeasuredWidth());
                if(locationf - location > 0.5f)
                    location++;
                
                if(location <= 0)
                    location = 0;
                // The index is kept within series 0, so the reported position always exists in it.
                if(location >= listData.get(0).size() -1)
                    location = listData.get(0).size() -1;
                
                // Rebuilds the pixel pan from the index so the chosen point sits exactly at the
                // center.
                offsetDistance = (this.getMeasuredWidth()  * location) / horizontalGridCount;
                if(changedListenter!= null)
                {
                    changedListenter.onScrollChanged(location);
                }
            }
            else
            {
                // Non-average mode clamps to the first or last position and otherwise snaps to the
                // nearer bracketing point. Positions count from the first point, as in drawCtLine.
                int first = listData.get(0).get(0).getPositon();
                // The end checks use <= and >=, so a release with no movement at an end also
                // reports that end.
                if (offsetDistance <= 0 && (event.getX() - x1) <= 0)
                {
                    offsetDistance = 0;
                    if(changedListenter!= null)
                    {
                        changedListenter.onScrollChanged(0);
                    }
                }
                else if (offsetDistance >= (listData.get(0).get(listData.get(0).size() -1).getPositon() - first)  * this.getMeasuredWidth() / horizontalGridCount && (event.getX() - x1) >= 0)
                {
                    // Offset of the last position from the first, in pixels; e.g. positions 0, 2
                    // and 5 with step 100 give 500.
                    offsetDistance = (listData.get(0).get(listData.get(0).size() -1).getPositon() - first) * this.getMeasuredWidth() / horizontalGridCount;
                    if(changedListenter!= null)
                    {
                        changedListenter.onScrollChanged(listData.get(0).size()-1);
                    }
                }
                else
                {
                    // Finds the first segment of series 0 that contains the pan and snaps to its
                    // nearer end.
                    for(int j = 0; j < listData.get(0).size(); j++)
                    {
                        if (j < (listData.get(0).size() - 1))
                        {
                            int temp2 = (listData.get(0).get(j).getPositon() - first) *this.getMeasuredWidth() / horizontalGridCount;
                            int temp3 = (listData.get(0).get(j + 1).getPositon() - first) *this.getMeasuredWidth()/ horizontalGridCount;
                            if (offsetDistance < temp2 || offsetDistance > temp3)
                                continue;
                            
                            int location;
                            // For positions 2 and 5 past the first with a 100 px step, the bracket
                            // is 200..500 with half 150. An offset of 360 is 160 in, so it snaps
                            // to 500; exactly half snaps back to j.
                            if(((temp3 - temp2) / 2) < (offsetDistance - temp2))
                            {
                                offsetDistance = temp3;
                                location = j + 1;
                            }
                            else
                            {
                                offsetDistance = temp2;
                                location = j;
                            }
                            
                            
                            if(changedListenter!= null)
                            {
                                changedListenter.onScrollChanged(location);
                            }
                            break;
                        }
                    }
                }
            }

            System.out.println("offsetDistance---------" + offsetDistance);
            this.invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            // Measured from the ACTION_DOWN x, not from the previous move, so each move replaces
            // the drag distance rather than adding to it.
            moveDistance = event.getX() - x1;
            
            // The pan as drawn this frame, not yet committed.
            float temp = moveDistance + offsetDistance;
            
            if(isaverage)
            {
            	// Rounds half up here, so a pan of 250 with step 100 reports index 3 while
            	// dragging, whereas the release would snap 250 to index 2.
            	float locationf =  horizontalGridCount * temp / this.getMeasuredWidth();
                int location =  (int) (horizontalGridCount * temp / this.getMeasuredWidth());
                if(locationf - location >= 0.5)
                    location++;
                
            	if(changedListenter!=null)
                {
            	    // The clamp sits inside the null check because the index is used only for the
            	    // callback.
            	    if(location <= 0)
                        location = 0;
            	    if(location >= listData.get(0).size() - 1)
            	        location = listData.get(0).size() - 1;
                    changedListenter.onScrollChanged(location);
                }
            }
            else
            {
            	// Uses the same bracket search and half-way rule as the release branch, but only
            	// reports the index and leaves the pan unsnapped.
            	int first = listData.get(0).get(0).getPositon();
            	for(int j = 0; j < listData.get(0).size(); j++)
                {
                    if (j < (listData.get(0).size() - 1))
                    {
                        int temp2 = (listData.get(0).get(j).getPositon() - first) *this.getMeasuredWidth() / horizontalGridCount;
                        int temp3 = (listData.get(0).get(j + 1).getPositon() - first) *this.getMeasuredWidth()/ horizontalGridCount;
                        if (temp < temp2 || temp > temp3)
                            continue;
                        
                        System.out.println("temp---------"+temp);
                        int location;
                        if(((temp3 - temp2) / 2) < (temp - temp2))
                        {
                            location = j + 1;
                        }
                        else
                        {
                            location = j;
                        }
                        
                        if(changedListenter!=null)
                        {
                            changedListenter.onScrollChanged(location);
                        }
                        break;
                    }
                }
            }
            
            // Redraws so the lines and the indicator follow the finger.
            this.invalidate();
            break;
        }
        return true;
    }

    /**
     * Only logs the horizontal change; the chart pans through offsetDistance rather than through
     * View scroll values.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        System.out.println("sssssssss" + (l - oldl));
    }

    public int getChartBgColor()
    {
        return ChartBgColor;
    }

    public void setChartBgColor(int chartBgColor)
    {
        ChartBgColor = chartBgColor;
    }

    public int getyLeftBgColor()
    {
        return yLeftBgColor;
    }

    public void setyLeftBgColor(int yLeftBgColor)
    {
        this.yLeftBgColor = yLeftBgColor;
    }

    public int getxPaddingBgColor()
    {
        return xPaddingBgColor;
    }

    public void setxPaddingBgColor(int xPaddingBgColor)
    {
        this.xPaddingBgColor = xPaddingBgColor;
    }

    public int getxColor()
    {
        return xColor;
    }

    public void setxColor(int xColor)
    {
        this.xColor = xColor;
    }

    public int getyColor()
    {
        return yColor;
    }

    public void setyColor(int yColor)
    {
        this.yColor = yColor;
    }

    public int getLineWith()
    {
        return lineWith;
    }

    public void setLineWith(int lineWith)
    {
        this.lineWith = lineWith;
    }

    public int getBigerCircleWith()
    {
        return bigerCircleWith;
    }

    public void setBigerCircleWith(int bigerCircleWith)
    {
        this.bigerCircleWith = bigerCircleWith;
    }

    public int getSmallerCircleWith()
    {
        return smallerCircleWith;
    }

    public void setSmallerCircleWith(int smallerCircleWith)
    {
        this.smallerCircleWith = smallerCircleWith;
    }

    public int getHorizontalGridCount()
    {
        return horizontalGridCount;
    }

    /**
     * Ignores values below 1, because the count divides the width in every step and index
     * calculation.
     */
    public void setHorizontalGridCount(int horizontalGridCount)
    {
        if (horizontalGridCount > 0)
            this.horizontalGridCount = horizontalGridCount;
    }

    public int getVatecalGridCount()
    {
        return vatecalGridCount;
    }

    public void setVatecalGridCount(int vatecalGridCount)
    {
        this.vatecalGridCount = vatecalGridCount;
    }

    public boolean isXvisibility()
    {
        return isXvisibility;
    }

    public void setXvisibility(boolean isXvisibility)
    {
        this.isXvisibility = isXvisibility;
    }

    public int getyMax()
    {
        return yMax;
    }

    public void setyMax(int yMax)
    {
        this.yMax = yMax;
    }

    public int getyMin()
    {
        return yMin;
    }

    public void setyMin(int yMin)
    {
        this.yMin = yMin;
    }

    public boolean isYvisibility()
    {
        return isYvisibility;
    }

    public void setYvisibility(boolean isYvisibility)
    {
        this.isYvisibility = isYvisibility;
    }

    public boolean isYgridBgVilisibility()
    {
        return isYgridBgVilisibility;
    }

    public void setYgridBgVilisibility(boolean isYgridBgVilisibility)
    {
        this.isYgridBgVilisibility = isYgridBgVilisibility;
    }

    public int getyTextColor()
    {
        return yTextColor;
    }

    public void setyTextColor(int yTextColor)
    {
        this.yTextColor = yTextColor;
    }

    public int getXgridBgColor()
    {
        return xgridBgColor;
    }

    public void setXgridBgColor(int xgridBgColor)
    {
        this.xgridBgColor = xgridBgColor;
    }

    public int getyTextSize()
    {
        return yTextSize;
    }

    public void setyTextSize(int yTextSize)
    {
        this.yTextSize = yTextSize;
    }

    public int getYgridBgColor()
    {
        return ygridBgColor;
    }

    public void setYgridBgColor(int ygridBgColor)
    {
        this.ygridBgColor = ygridBgColor;
    }

    public boolean isYTextVisiablity()
    {
        return isYTextVisiablity;
    }

    public void setYTextVisiablity(boolean isYTextVisiablity)
    {
        this.isYTextVisiablity = isYTextVisiablity;
    }

    public int getxPadding()
    {
        return xPadding;
    }

    public void setxPadding(int xPadding)
    {
        this.xPadding = xPadding;
    }

    public static int[] getColorarray()
    {
        return colorArray;
    }

    public List<List<BloodModel>> getListData()
    {
        return listData;
    }

    public void setChangedListenter(ScrollChangedListenter changedListenter)
    {
        this.changedListenter = changedListenter;
    }

    public int getOffsetDistance()
    {
        return offsetDistance;
    }

    /**
     * Sets the pixel pan directly without redrawing or notifying the listener; at the next measure
     * a pending setOffset count is added to it.
     */
    public void setOffsetDistance(int offsetDistance)
    {
        this.offsetDistance = offsetDistance;
    }

    /**
     * Pending pan in grid steps from setOffset; initOffset turns it into pixels and clears it
     * during the next measure.
     */
    private int offset;
    public int getOffset()
    {
        return offset;
    }

    /**
     * Negative counts become 0. Nothing is applied until the view is measured again, since this
     * neither requests layout nor redraws.
     */
    public void setOffset(int offset)
    {
        if(offset < 0)
        {
            this.offset = 0;
        }
        else
        {
            this.offset = offset;
        }
    }
}
