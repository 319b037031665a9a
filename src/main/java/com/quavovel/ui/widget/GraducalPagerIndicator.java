/*
 * Draws the tab indicator for a MagicIndicator navigator: a rounded bar on the bottom edge that
 * slides between tab centres as the pager scrolls. The navigator first passes tab bounds to
 * onPositionDataProvide. onPageScrolled then blends the centres of the current and next tab into
 * mAnchorX and redraws, and onDraw centres the bar on that anchor. Until position data arrives,
 * scrolling leaves the anchor at 0, so the bar sits on the left edge.
 */
package com.quavovel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class GraducalPagerIndicator extends  View implements IPagerIndicator {
    private int mLineHeight;
    private int mLineColor;
    private int mTriangleHeight;
    private int mTriangleWidth;
    private Interpolator mStartInterpolator;
    private boolean mReverse;
    private float mYOffset;
    /**
     * Horizontal centre of the bar in pixels, updated on each scroll callback that has position
     * data.
     */
    private float mAnchorX;
    private Paint mPaint;
    private Path mPath = new Path();
    /**
     * Tab bounds from the navigator; while this is null or empty, scroll events are ignored.
     */
    private List<PositionData> mPositionDataList;
    /**
     * Set after the first draw so that the extra invalidate in onDraw happens only once.
     */
    private boolean isInvalidate = false;
    public GraducalPagerIndicator(Context context) {
        super(context);
        // Linear by default, so the anchor moves in step with the swipe offset.
        mStartInterpolator = new LinearInterpolator();
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight =  UIUtil.dip2px(context, 2.0D);
        // Half the bar's width, despite the name; the bar spans twice this value around the
        // anchor.
        mTriangleWidth =  UIUtil.dip2px(context, 14.0D);
        mTriangleHeight =  UIUtil.dip2px(context, 4.0D);
    }

    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mLineColor);
        // The gradient set for the path below would otherwise paint the bar on the next draw.
        mPaint.setShader(null);

        // The bar is 10 px tall, sits on the bottom edge and spans twice mTriangleWidth. For
        // example, with mTriangleWidth 28 px and the anchor at 125, the rect runs from 97 to 153.
        final RectF rect = new RectF(mAnchorX - this.mTriangleWidth, this.getHeight() - 10, mAnchorX + this.mTriangleWidth, this.getHeight());
        mPath.reset();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(6f);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // A corner radius of 10 on a 10 px tall rect gives fully rounded ends.
        canvas.drawRoundRect(rect, 10, 10, mPaint);

        LinearGradient shader = new LinearGradient(mAnchorX - this.mTriangleWidth,
                this.getHeight() - 10,
                mAnchorX + this.mTriangleWidth,
                this.getHeight(),
                Color.parseColor("#D83E37"),
                Color.parseColor("#D83E37"),
                Shader.TileMode.CLAMP);
        mPaint.setShader(shader);
        canvas.drawPath(this.mPath, this.mPaint);
        mPath.close();

        // The first draw schedules one more draw; after that, redraws come from onPageScrolled and
        // setInvalidate.
        if (!isInvalidate) {
            invalidate();
            isInvalidate = true;
        }

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(this.mPositionDataList != null && !this.mPositionDataList.isEmpty()) {
            PositionData current = FragmentContainerHelper.getImitativePositionData(this.mPositionDataList, position);
            PositionData next = FragmentContainerHelper.getImitativePositionData(this.mPositionDataList, position + 1);
            float leftX = current.mLeft + (current.mRight - current.mLeft) / 2;
            float rightX = next.mLeft + (next.mRight - next.mLeft) / 2;
            // For example, a current tab spanning 0..100 has its centre at 50 and a next tab
            // spanning 100..300 has its centre at 200. At offset 0.5 with the linear interpolator,
            // the anchor is 50 + 150 × 0.5 = 125.
            this.mAnchorX = leftX + (rightX - leftX) * this.mStartInterpolator.getInterpolation(positionOffset);
            this.invalidate();
        }

    }

    public void onPositionDataProvide(List<PositionData> dataList) {
        // Must be called before scrolling can move the bar; the list is kept by reference.
        this.mPositionDataList = dataList;
    }

    public int getLineHeight() {
        return this.mLineHeight;
    }

    public void setLineHeight(int lineHeight) {
        this.mLineHeight = lineHeight;
    }

    public int getLineColor() {
        return this.mLineColor;
    }

    public void setLineColor(int lineColor) {
        // Takes effect only on the next draw; setInvalidate sets the colour and redraws at once.
        this.mLineColor = lineColor;
    }

    public int getTriangleHeight() {
        return this.mTriangleHeight;
    }

    public void setTriangleHeight(int triangleHeight) {
        this.mTriangleHeight = triangleHeight;
    }

    public int getTriangleWidth() {
        return this.mTriangleWidth;
    }

    public void setTriangleWidth(int triangleWidth) {
        this.mTriangleWidth = triangleWidth;
    }

    public Interpolator getStartInterpolator() {
        return this.mStartInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.mStartInterpolator = startInterpolator;
        // A null interpolator falls back to linear so that onPageScrolled always has one to call.
        if(this.mStartInterpolator == null) {
            this.mStartInterpolator = new LinearInterpolator();
        }

    }

    public boolean isReverse() {
        return this.mReverse;
    }

    public void setReverse(boolean reverse) {
        this.mReverse = reverse;
    }

    public float getYOffset() {
        return this.mYOffset;
    }

    public void setYOffset(float yOffset) {
        this.mYOffset = yOffset;
    }

    public void setInvalidate(int lineColor) {
        this.mLineColor = lineColor;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
