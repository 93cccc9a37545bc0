/*
 * ImageView that clips its normal drawing to a circle centred in the view and can stroke a ring
 * around it. The border width, colour and overlay come from the CircleImageView styleable
 * attributes, with defaults of 0, black and false.
 */
package com.privaria.cdmdoctor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.privaria.cdmdoctor.R;

/**
 * 把图片画在圆形里的ImageView，可带边框（border_width、border_color、border_overlay）
 */
public class CircleImageView extends ImageView {
	private int mBorderWidth;
	private boolean mBorderOverlay;
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mClipPath = new Path();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderOverlay = a.getBoolean(R.styleable.CircleImageView_border_overlay, false);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// Without overlay, the image circle shrinks by the border width so the ring sits outside
		// the image. For example, a 100x80 view with a border of 4 gives a radius of 40 and an
		// image radius of 36.
		float imageRadius = mBorderOverlay ? radius : radius - mBorderWidth;
		mClipPath.reset();
		mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, imageRadius, Path.Direction.CW);
		// save and restore limit the clip to the image, so the border below is drawn unclipped.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			// A stroke is centred on its path, so radius minus half the width keeps the ring
			// inside the view. With radius 40 and width 4, the ring spans 38±2, that is 36 to 40.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
