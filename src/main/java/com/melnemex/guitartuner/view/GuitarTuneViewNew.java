/*
 * Draws a tuning gauge: a pin-shaped pointer whose horizontal position follows the latest pitch
 * deviation, with a trail of short colored lines for recent deviations beneath it. Callers push
 * readings through setPitchDifference, which records them in deviationHistory and invalidates.
 * onDraw then maps each value to an x position with getXPositionByDeviation and paints it.
 * onSizeChanged must run before drawing, since it derives the gauge width, the row spacing and how
 * many history rows fit. When all of the purchase, ad and key_type checks in onDraw fail, only a
 * still pointer at the center is drawn.
 */
package com.melnemex.guitartuner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melnemex.guitartuner.Constants;
import com.melnemex.guitartuner.R;
import com.melnemex.guitartuner.util.SharedPreferencesUtils;
import com.melnemex.guitartuner.util.TuneUtils;

import java.util.ArrayList;
import java.util.List;

public class GuitarTuneViewNew extends View {
    private final Context context;
    private float verticalLineStartY = 0.0f;
    private Paint mMidPaint , mRightPaint,mVerticalLinePaint;
    /**
     * Deviation that maps to the full gauge half-width; larger magnitudes are clamped to the edge.
     */
    private final static int MAX_DEVIATION = 90;
    /**
     * Maximum number of history rows kept; 200 holds only until onSizeChanged recomputes it from
     * the view size.
     */
    private int count = 200;
    private float mWidth, mHeight, disUnit, distance;
    /**
     * -1 means no current reading; TUNE (0) means in tune, which draws at the center in green.
     */
    private int currentDeviation = -1;
    private final static int TUNE = 0;
    private List<Integer> deviationHistory;
    private float index;//线和线的间距
    private float density = 1.0f;
    // 圆的半径
    private final static float point_r = 50f;
    /**
     * Inset of the colored inner disc inside the white circle of radius point_r, leaving a 6px
     * white ring.
     */
    private final static float point_r_2 = 6f;

    /**
     * Pointer travel either side of the center: 45% of the width, so the pointer stays within the
     * middle 90%.
     */
    private float gaugeWidth;

    public GuitarTuneViewNew(Context context) {
        this(context, null);
    }

    public GuitarTuneViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GuitarTuneViewNew(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        init();
    }

    private void init() {
        mMidPaint = new Paint();
        mMidPaint.setAntiAlias(true);
        mRightPaint = new Paint();
        mRightPaint.setAntiAlias(true);
        mRightPaint.setStyle(Paint.Style.STROKE);
        mRightPaint.setStrokeWidth(8);
        mRightPaint.setColor(Color.WHITE);
        mRightPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.sp_12));
        
        mVerticalLinePaint = new Paint();
        mVerticalLinePaint.setAntiAlias(true);
        mVerticalLinePaint.setStrokeWidth(6);

        deviationHistory = new ArrayList<>();

        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        gaugeWidth = mWidth * 0.45f;

        // disUnit is a twentieth of the smaller side, and distance is that smaller side. Example
        // 1080x1920: wDis 54, hDis 96, so disUnit 54, distance 1080, index 6.75.
        float wDis = mWidth / 20f;
        float hDis = mHeight / 20f;
        if (wDis > hDis) {
            disUnit = hDis;
            distance = mHeight;
        } else {
            disUnit = wDis;
            distance = mWidth;
        }
        //线与线间距
        index = disUnit / 8f;
        //根据index  算count
        verticalLineStartY = point_r + 75f + mHeight / 8f;

        // Rows that fit between the trail start and distance, plus one: (1080 - 365) / 6.75 =
        // 105.9, truncated to 105, giving 106. distance is the smaller side, not necessarily the
        // height.
        count = (int) ((distance - verticalLineStartY) / index)+1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read on every frame, so a change to the stored key_type shows at the next redraw.
        int key_type = SharedPreferencesUtils.getInstance().getInt("key_type", 0);

        if(Constants.isPurchase || Constants.isAdVip || key_type == 2){
            //会动的指针
            if (isNoTune()) {
                //停着
                drawStopIndicator(canvas);
            } else {
                //正常
                drawTuneIndicator(canvas);

            }
            // The trail is drawn only on this branch; the else branch shows neither the moving
            // pointer nor the trail.
            drawVerticalLine(canvas);
        }else{
            //停着
            drawStopIndicator(canvas);
        }
    }

    private void drawTuneIndicator(Canvas canvas) {
        // Same shape as drawStopIndicator: a triangle pointing 125px down from top, capped by a
        // circle of radius point_r centered on top.
        float curX = getXPositionByDeviation(currentDeviation);

        float halfWidth = 25f;
        float top = mHeight / 8f;
        float height = 125f;
        mMidPaint.setColor(Color.WHITE);
        Path midRectPath = new Path();
        midRectPath.moveTo(curX - halfWidth, top);
        midRectPath.lineTo(curX + halfWidth, top);
        midRectPath.lineTo(curX, top + height);
        midRectPath.close();
        canvas.drawPath(midRectPath, mMidPaint);

        RectF circleRect = new RectF(curX - point_r, top - point_r,
                curX + point_r, top + point_r);

        canvas.drawOval(circleRect, mMidPaint);

        // isRight is true only when setPitchDifference snapped the reading to TUNE.
        mMidPaint.setColor(isRight() ? 0xFF8AC45E : 0xFFDF3D3D);
        RectF rectF = new RectF(circleRect.left + point_r_2, circleRect.top + point_r_2, circleRect.right - point_r_2, circleRect.bottom - point_r_2);
        canvas.drawOval(rectF, mMidPaint);

        // In tune, a check mark is stroked across the disc with mRightPaint; otherwise the signed
        // deviation is printed centered on curX, lowered by a quarter of the font height to sit
        // near the circle center.
        if (isRight()) {
            Path rightPath = new Path();
            rightPath.moveTo(curX - halfWidth, top);
            rightPath.lineTo(curX - 5f, top + 16.666666f);
            rightPath.lineTo(curX + halfWidth, top - 16.666666f);
            canvas.drawPath(rightPath, mRightPaint);
        } else {
            mMidPaint.setColor(Color.WHITE);
            mMidPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.sp_12));
            String text = String.valueOf(currentDeviation);
            Paint.FontMetrics fontMetrics = mMidPaint.getFontMetrics();
            float fontHeight = fontMetrics.bottom - fontMetrics.top;
            canvas.drawText(text, curX - mMidPaint.measureText(text) / 2, top + fontHeight / 4.0f, mMidPaint);
        }
    }

    private void drawVerticalLine(Canvas canvas) {
        // Walks from newest to oldest, so the newest entry takes the row at verticalLineStartY and
        // each older one sits one index lower; the trail moves down as entries are added.
        for (int i = deviationHistory.size() - 1; i >= 0; i--) {
            int deviation = deviationHistory.get(i);
            // No-reading entries draw nothing but still take a row, leaving a gap in the trail.
            if (deviation != -1) {
                changePaintColor(deviation);
                float curX = getXPositionByDeviation(deviation);
                // Each segment spans one index and reaches 3px past both ends, so neighbouring
                // segments overlap.
                float startY = verticalLineStartY + index * (deviationHistory.size() - 1 - i) - 3f;
                float endY = verticalLineStartY + index * (deviationHistory.size() - i) + 3f;

                canvas.drawLine(curX, startY, curX, endY, mVerticalLinePaint);
            }
        }

        // 列表满了就去掉最早的一条
        if (deviationHistory.size() >= count) {
            // Trimming at size == count after drawing, while setPitchDifference trims only above
            // count, leaves at most count - 1 entries after each frame.
            deviationHistory.remove(0);
        }
    }

    private synchronized void drawStopIndicator(Canvas canvas) {
        // The stopped pointer always sits at the horizontal center, with a fixed purple inner disc
        // and no text.
        float curX = mWidth / 2;

        float top = mHeight / 8f;

        float halfWidth = 25f;
        float height = 125f;
        mMidPaint.setColor(Color.WHITE);
        Path midRectPath = new Path();
        midRectPath.moveTo(curX - halfWidth, top);
        midRectPath.lineTo(curX + halfWidth, top);
        midRectPath.lineTo(curX, top + height);
        midRectPath.close();
        canvas.drawPath(midRectPath, mMidPaint);

        RectF circleRect = new RectF(curX - point_r, top - point_r,
                curX + point_r, top + point_r);

        canvas.drawOval(circleRect, mMidPaint);

        mMidPaint.setColor(0xFF675589);
        RectF rectF = new RectF(circleRect.left + point_r_2, circleRect.top + point_r_2, circleRect.right - point_r_2, circleRect.bottom - point_r_2);
        canvas.drawOval(rectF, mMidPaint);

    }

    /**
     * Maps a deviation linearly onto center ± gaugeWidth. Example width 1000: gaugeWidth 450,
     * deviation 45 gives 500 + 450 * 45 / 90 = 725; -120 is clamped to 50.
     */
    private synchronized float getXPositionByDeviation(int deviation) {
        float curX;
        if (deviation == 0) {
            curX = mWidth / 2;

        } else if (deviation <= -MAX_DEVIATION) {
            curX = mWidth / 2 - gaugeWidth;
        } else if (deviation >= MAX_DEVIATION) {
            curX = mWidth / 2 + gaugeWidth;

        } else {
            curX = mWidth / 2 + gaugeWidth * deviation / MAX_DEVIATION;

        }
        return curX;
    }

    /**
     * Colors a trail segment by distance from in tune: green at 0, dim translucent red below 40,
     * brighter translucent red below 60, solid red from 60 up; -50 takes 0x66E10000.
     */
    private void changePaintColor(int deviation) {
        if (deviation == 0) {
            mVerticalLinePaint.setColor(0xFF8AC45E);

        } else if (Math.abs(deviation) < 40) {

            mVerticalLinePaint.setColor(0x66610000);

        } else if (Math.abs(deviation) < 60) {
            mVerticalLinePaint.setColor(0x66E10000);

        } else {
            mVerticalLinePaint.setColor(Color.RED);

        }
    }


    private boolean isNoTune() {
        return currentDeviation == -1;
    }

    private boolean isRight() {
        return currentDeviation == TUNE;
    }

    /**
     * Only the history is cleared; currentDeviation keeps its value and no redraw is requested.
     */
    public void clearCache(){
        if(deviationHistory != null && !deviationHistory.isEmpty()){
            deviationHistory.clear();
        }
    }

    /**
     * Deviations that TuneUtils.isRight accepts are stored as TUNE, so near misses draw at the
     * center in green like an exact zero; -1 is stored as is and marks no reading.
     */
    public void setPitchDifference(int deviation) {
        if (deviation == -1) {
            currentDeviation = deviation;
            deviationHistory.add(deviation);
        } else if (TuneUtils.isRight(deviation)) {
            currentDeviation = TUNE;
            deviationHistory.add(TUNE);
        } else {
            currentDeviation = deviation;
            deviationHistory.add(deviation);
       }
        // The oldest entry goes once the list is over count, also while nothing draws it.
        if (deviationHistory.size() > count) deviationHistory.remove(0);
        invalidate();
    }
}
