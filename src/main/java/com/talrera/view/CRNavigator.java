/*
 * Draws a page indicator for MagicIndicator: one circle per page, with the selected page shown as
 * a wider rounded rectangle in its slot. The page count comes from the adapter, and sizes are
 * scaled through APPUtils in the constructor. Measurement and layout turn these into a total width
 * and a centred start point, and onDraw places each shape from that start. Selecting a page only
 * changes the index and redraws; scroll callbacks do nothing, so the marker jumps rather than
 * slides.
 */
package com.talrera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.talrera.util.APPUtils;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public class CRNavigator extends View implements IPagerNavigator {

	private CommonNavigatorAdapter mAdp;

	private float mCircleW =10;

	private float mRectRaduis = 10;
	private float mRectW = 10;
	private float mRectH = 10;

	private float mGap = 10;

	/**
	 * Number of pages, which drives measure, layout and draw; it stays zero until an adapter is
	 * set.
	 */
	private int mCount = 0;


	private RectF mRect = new RectF();
	private RectF mCircleRect = new RectF();

	private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int mCurIndex;

	/**
	 * Top-left of the first shape, recomputed in onLayout and shared by circles and rectangle so
	 * their tops line up.
	 */
	private float mStartX;
	private float mStartY;

	public CRNavigator(Context context) {
		super(context);
		mCirclePaint.setStyle(Paint.Style.FILL);
		mCirclePaint.setColor(0xffffffff);
		mRectPaint.setColor(0xfffebb1e);
		mCircleW = APPUtils.getWidth(context, 1.3333334f);
		mGap = APPUtils.getWidth(context, 1.6f);

		mRectRaduis = APPUtils.getWidth(context, 0.8f);
		mRectH = APPUtils.getWidth(context, 1.3333334f);
		mRectW = APPUtils.getWidth(context, 3.8666666f);

		mCircleRect.set(0, 0, mCircleW, mCircleW);
		mRect.set(0, 0, mRectW, mRectH);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
			// When wrapping content, the width is every circle plus its gap, except for one slot
			// taken by the rectangle: 3 pages with circle 10, gap 10 and rect 30 give 2 * 20 + 30
			// = 70. Other modes take the given size.
			case MeasureSpec.AT_MOST:
			case MeasureSpec.UNSPECIFIED:
				if(mCount==0){
					result=0;
				}else if (mCount == 1) {
					result = (int) (mRectW + 0.5);
				} else {
					result = (int) ((mCount - 1) * (mCircleW + mGap) + mRectW + 0.5);
				}
				break;
			default:
				result = specSize;
				break;
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
			case MeasureSpec.AT_MOST:
			case MeasureSpec.UNSPECIFIED:
				result = (int) (Math.max(mCircleW, mRectH) + 0.5);
				break;
			default:
				result = specSize;
				break;
		}
		return result;
	}



	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(mCount>=1) {
			// Uses the same content width as measureWidth, here to centre the row within whatever
			// width was granted.
			float tW = (mCount - 1) * (mCircleW + mGap) + mRectW;
			mStartX = (getMeasuredWidth() - tW)/2;
			mStartY = (getMeasuredHeight()-mCircleW)/2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(mCount>=1){
			float left =  mStartX;
			for (int i = 0; i < mCount; i++) {
				// Each shape after the first adds one gap; the widths of earlier shapes are added
				// below.
				left = mStartX+ i * mGap;
				if(mCurIndex==i){
					// Every earlier slot is a circle, so the rectangle starts after i circles.
					left = left +i*mCircleW;
					mRect.offsetTo(left,mStartY);
					canvas.drawRoundRect(mRect,mRectRaduis,mRectRaduis,mRectPaint);
				}else{
					if(i<mCurIndex){
						left = left +i*mCircleW;
					}else{
						// A later circle has i - 1 circles plus the rectangle before it: with the
						// values above and page 1 selected, circles sit at 0 and 60 and the
						// rectangle spans 20 to 50.
						left = left +(i-1)*mCircleW+mRectW;
					}
					mCircleRect.offsetTo(left,mStartY);
					canvas.drawOval(mCircleRect,mCirclePaint);
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		mCurIndex = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onAttachToMagicIndicator() {

	}

	@Override
	public void onDetachFromMagicIndicator() {

	}

	@Override
	public void notifyDataSetChanged() {
		// A changed count changes the measured width, so a new layout is needed; otherwise a
		// redraw is enough.
		if(mAdp!=null){
			int old = mCount;
			mCount  = mAdp.getCount();
			if(old!=mCount){
				requestLayout();
			}else {
				invalidate();
			}
		}
	}

	/**
	 * adp must not be null. The count is read here but no layout is requested, so a new count only
	 * affects size at the next measure.
	 */
	public void setAdapter(CommonNavigatorAdapter adp){
		mAdp = adp;
		mCount = mAdp.getCount();
	}

	/**
	 * nor colours the circles and check colours the selected rectangle; nothing is redrawn here.
	 */
	public void setColor(int nor,int check){
		mCirclePaint.setColor(nor);
		mRectPaint.setColor(check);
	}
}
