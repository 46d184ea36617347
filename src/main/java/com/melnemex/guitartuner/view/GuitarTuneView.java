/*
 * Draws a tuner gauge: a pin-shaped indicator that slides left or right by how far the current
 * pitch is off, the note name with a text hint, and below them a vertical trace of recent
 * deviations. Each setPitchDifference call stores the reading, adds a rounded entry to the
 * history, checks whether enough recent entries were in tune to fire the success callback, and
 * then invalidates. onDraw reads the same pitchDifference and history, using the gauge width,
 * segment height and history capacity that onSizeChanged computes. Without a purchase, the ad-VIP
 * flag or vipType 2, only the idle indicator is drawn.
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
import com.melnemex.guitartuner.tune.PitchDifferenceNew;
import com.melnemex.guitartuner.tuns.Note;
import com.melnemex.guitartuner.tuns.NoteName;
import com.melnemex.guitartuner.util.SharedPreferencesUtils;
import com.melnemex.guitartuner.util.TuneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：调音
 */
public class GuitarTuneView extends View {
    private Paint mGridPaint;

    private Paint mRightPaint;//准确框内图形
    private Paint mMidPaint;
    private Paint mSymbolPaint;
    private Paint numbersPaint;//升降号、音名、八度

    private Paint mVerticalLinePaint;//竖轴

    private float mWidth;
    private float mHeight;

    private static final float point_r = 50;
    private static final float point_r_2 = 6.f;//指示器（大圆内小圆y）
    private static final int MAX_DEVIATION = 90;
    private static final int TOLERANCE = 20;

    /**
     * Farthest the indicator moves from the center, 45% of the width, reached at a deviation of
     * ±90.
     */
    private float gaugeWidth;
    private float disUnit;
    private float distance;
    /**
     * Height in pixels of one history segment, a sixteenth of disUnit.
     */
    private float index;
    private float value;
    private RectF mHighRectF;
    private RectF mLowRectF;
    /**
     * Maximum history length. It is 200 until onSizeChanged replaces it with the number of
     * segments that fit below the indicator.
     */
    private int count = 200;
    private int RIGHT_COUNT = 20;
    /**
     * Oldest entry first. Each entry is a dealNearestDeviation result, so it is 0, a multiple of
     * 10 from ±30 to ±90, or -100.
     */
    private final List<Integer> deviationHistory = new ArrayList<>();

    private PitchDifferenceNew pitchDifference;
    private final Context context;

    private float verticalLineStartY = 0;

    public GuitarTuneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public GuitarTuneView(Context context) {
        this(context, null);
    }

    public GuitarTuneView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void init() {
        mGridPaint = new Paint();
        mGridPaint.setAntiAlias(true);
        mGridPaint.setStrokeWidth(4);

        mMidPaint = new Paint();
        mMidPaint.setAntiAlias(true);

        mSymbolPaint = new Paint();
        mSymbolPaint.setAntiAlias(true);//半音符号

        numbersPaint = new Paint();
        numbersPaint.setAntiAlias(true);
        numbersPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.sp_20));
        //准确
        mRightPaint = new Paint();
        mRightPaint.setAntiAlias(true);
        mRightPaint.setStyle(Paint.Style.STROKE);
        mRightPaint.setStrokeWidth(8f);
        mRightPaint.setColor(Color.WHITE);
        mRightPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.sp_12));
        //垂直线
        mVerticalLinePaint = new Paint();
        mVerticalLinePaint.setAntiAlias(true);
        mVerticalLinePaint.setStrokeWidth(6.0f);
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

        gaugeWidth = mWidth * 0.45F;

        float start_x = mWidth * 3 / 20.0F;
        float right_r = mWidth / 4.0F;
        float start_y = mHeight / 4.0F;
        float end_y = mHeight / 2.0F;
        float low_start_x = mWidth * 6 / 10.0F;
        float low_right_r = mWidth * 9 / 10.0F;
        // Both boxes span from a quarter of the height plus the indicator radius down to half the
        // height. Only their top-left corners are used, as anchors for the hint text.
        mHighRectF = new RectF(start_x, start_y + point_r, right_r, end_y);
        mLowRectF = new RectF(low_start_x, start_y + point_r, low_right_r, end_y);
        float disUnitW = mWidth / 20.0F;
        float disUnitH = mHeight / 20.0F;
        // The smaller of the two twentieths wins, and distance is the side it came from.
        if (disUnitW > disUnitH) {
            disUnit = disUnitH;
            distance = mHeight;
        } else {
            disUnit = disUnitW;
            distance = mWidth;
        }
        index = disUnit / 16;
        // The indicator center is at an eighth of the height and its arrow tip is 125 px lower, so
        // the trace starts at the tip.
        verticalLineStartY = mHeight / 8 + 125;
        // For a 1080×1920 view: disUnit is 54, index is 3.375 and the start is 365. That gives
        // (1080 − 365) / 3.375 = 211.85, truncated to 211, plus 1, so count is 212.
        count = (int) ((distance - verticalLineStartY) / index) + 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int vipType = SharedPreferencesUtils.getInstance().getInt("key_type", 0);
        // Without any of the three entitlements the view shows only the centered idle indicator,
        // and no trace.
        if (!Constants.isPurchase && !Constants.isAdVip && vipType != 2) {
            drawStopIndicator(canvas);
        }
        else {
            // The idle state shows the centered indicator; otherwise the live indicator, the hint
            // and the note text are drawn. The trace is drawn in both cases.
            if (isNoTune()) {
                drawStopIndicator(canvas);
            } else {
                drawTuneIndicator(canvas);
                drawNotification(canvas);
                drawTuneText(canvas);
            }
            drawVerticalLine(canvas);
        }
    }

    private void drawGrid(Canvas canvas) {
        mGridPaint.setColor(0x44FFFFFF);
        for (int i = 0; i < 20; i++) {
            canvas.drawLine(0, i * disUnit + value, distance, i * disUnit + value, mGridPaint);
        }
        for (int i = 0; i < 20; i++) {
            canvas.drawLine(i * disUnit, 0, i * disUnit, distance, mGridPaint);
            if (i == 10) {
                mMidPaint.setStrokeWidth(8);
                mMidPaint.setColor(0xff675589);
                canvas.drawLine(i * disUnit, 0, i * disUnit, distance, mMidPaint);
            }
        }
        if (value < disUnit) {
            value = value + index;
        } else {
            value = 0;
        }
    }

    private void drawSymbols(Canvas canvas) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.sp_28);
        mSymbolPaint.setTextSize(size);
        mSymbolPaint.setColor(0xccFFFFFF);
        float y = canvas.getHeight() / 4.f;
        canvas.drawText("♭", mSymbolPaint.measureText("♯"), y, mSymbolPaint);
        canvas.drawText("♯", mWidth - mSymbolPaint.measureText("♭") * 2, y, mSymbolPaint);
    }

    /**
     * 绘制指向
     *
     * @param canvas x
     */
    private void drawTuneIndicator(Canvas canvas) {
        // The pin moves with the rounded deviation, so it steps in tens rather than following the
        // raw value.
        float x = getXPositionByDeviation(getNearestDeviation());//根据误差获取指示器x位置
        float y = mHeight / 4 / 2;
        mMidPaint.setColor(Color.WHITE);

        Path path = new Path();
        path.moveTo(x - 25, y);
        path.lineTo(x + 25, y);
        path.lineTo(x, y + 125);
        path.close();
        canvas.drawPath(path, mMidPaint);//白色箭头
        // 白色
        RectF rectF = new RectF(x - point_r, y - point_r,
                x + point_r, y + point_r);//大圆
        canvas.drawOval(rectF, mMidPaint);//大圆
        // The outer white disc has radius 50, and the inner disc is 6 px smaller, leaving a white
        // ring around the green or red center.
        mMidPaint.setColor(isRight() ? 0xff8AC45E : 0xffDF3D3D);//准确、偏差
        rectF = new RectF(x - point_r + point_r_2, y - point_r + point_r_2,
                x + point_r - point_r_2, y + point_r - point_r_2);//小圆
        canvas.drawOval(rectF, mMidPaint);//内圆
        // In tune, a white check mark is stroked on the inner disc; otherwise the rounded
        // deviation is printed there, roughly centered on the pin.
        if (isRight()) {
            Path path_t = new Path();
            path_t.moveTo(x - 25, y);
            path_t.lineTo(x - 5, y + 50 / 3f);
            path_t.lineTo(x + 25, y - 50 / 3f);
            canvas.drawPath(path_t, mRightPaint);//"√"
        } else {
            mMidPaint.setColor(Color.WHITE);
            mMidPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.sp_12));
            String deviation = String.valueOf(getNearestDeviation());
            Paint.FontMetrics fm = mMidPaint.getFontMetrics();
            float fontHeight = fm.bottom - fm.top;
            canvas.drawText(deviation, x - mMidPaint.measureText(deviation) / 2,
                    y + fontHeight / 4, mMidPaint);//偏移值
        }
    }

    /**
     * 绘制竖线
     *
     * @param canvas draw
     */
    private void drawVerticalLine(Canvas canvas) {
        float startPointY = verticalLineStartY;
        // The newest entry (the list end) is drawn at the top and each older one a segment lower.
        // With 3 entries the newest covers start to start + index, and the oldest covers start +
        // 2·index to start + 3·index.
        for (int i = deviationHistory.size() - 1; i >= 0; i--) {
            int dev = deviationHistory.get(i);//(返回的数值在 -90~90,-100 为不显示)
            // Entries of -100 are skipped and leave a gap in the trace.
            if (dev != -100) {
                changePaintColor(dev);//根据偏差值改变画笔颜色
                float xPosition = getXPositionByDeviation(dev);//根据误差获取指示器x位置
                // Each segment extends 3.5 px past both ends so neighbouring segments join without
                // seams.
                canvas.drawLine(xPosition, startPointY + (deviationHistory.size() - 1 - i) * index
                        - 3.5f, xPosition, startPointY + (deviationHistory.size() - i) * index + 3.5f, mVerticalLinePaint);
            }
        }
        // Together with the trim in setPitchDifference, this keeps the history below count entries
        // after a draw.
        if (deviationHistory.size() >= count) {
            deviationHistory.remove(0);
        }
    }

    /**
     * 绘制未弹奏
     *
     * @param canvas
     */
    private synchronized void drawStopIndicator(Canvas canvas) {
        // 绘制指针
        float x = mWidth / 2;
        float y = mHeight / 4 / 2;

        mMidPaint.setColor(Color.WHITE);

        Path path = new Path();
        path.moveTo(x - 25, y);
        path.lineTo(x + 25, y);
        path.lineTo(x, y + 125);
        path.close();

        canvas.drawPath(path, mMidPaint);

        RectF rectF = new RectF(x - point_r, y - point_r,
                x + point_r, y + point_r);
        canvas.drawOval(rectF, mMidPaint);
        // Same pin as the live indicator, but fixed at the center with a purple inner disc and no
        // text.
        mMidPaint.setColor(0xff675589);
        rectF = new RectF(x - point_r + point_r_2, y - point_r + point_r_2,
                x + point_r - point_r_2, y + point_r - point_r_2);
        canvas.drawOval(rectF, mMidPaint);
    }

    /**
     * 绘制通知
     *
     * @param canvas
     */
    private void drawNotification(Canvas canvas) {
        numbersPaint.setColor(Color.WHITE);
        numbersPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.sp_22));
        // The in-tune and high hints start at the left box and the low hint at the right box, all
        // with their baseline at the box top.
        if (isRight()) {
            canvas.drawText(context.getString(R.string.home_tune_3), mHighRectF.left, mHighRectF.top, numbersPaint);//准确
        } else {
            if (getNearestDeviation() < 0) {
                canvas.drawText(context.getString(R.string.home_tune_2), mLowRectF.left, mLowRectF.top, numbersPaint);//偏低
            } else {
                canvas.drawText(context.getString(R.string.home_tune_1), mHighRectF.left, mHighRectF.top, numbersPaint);//偏高
            }
        }

    }

    private void drawTuneText(Canvas canvas) {
        // Nothing is drawn until a reading with a closest note exists.
        if (pitchDifference == null) return;
        Note note = pitchDifference.closestNew;
        if (note == null) return;
        numbersPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.sp_48));
        String name = getNote(note.getName());
        float nameTextWidth = numbersPaint.measureText(name) / 2;
        String sign = note.getSign();
        String octave = String.valueOf(note.getOctave());
        // The name is centered on the middle of the view, with its baseline at a quarter of the
        // height plus the indicator radius.
        canvas.drawText(name, mWidth / 2 - nameTextWidth,
                mHeight / 4 + point_r, numbersPaint);
        numbersPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.sp_22));
        // The sign goes above and the octave below, both just right of the name. Their offsets
        // scale with half the name width, so they follow the size of the name.
        canvas.drawText(sign, mWidth / 2 + nameTextWidth * 1.25f,
                mHeight / 4 - nameTextWidth * 1.5f + point_r, numbersPaint);
        canvas.drawText(octave, mWidth / 2 + nameTextWidth * 1.25f,
                mHeight / 4 + nameTextWidth * 0.5f + point_r, numbersPaint);
    }

    private String getNote(NoteName note) {
        return note.getScientific();
    }

    /**
     * 获取最接近的偏移量  四舍五入后/10再四舍五入 再乘10
     */
    private int getNearestDeviation() {
        float deviation = (pitchDifference != null) ? (float) pitchDifference.deviation : 0;
        // The raw value is rounded to an integer, then to the nearest ten. 14.6 → 15 → 1.5 → 2 →
        // 20, while −14.6 → −15 → −1.5 → −1 → −10, because Math.round rounds halves upward. With
        // no reading this gives 0.
        int nearest = (Math.round(Math.round(deviation) / 10.0F) * 10);
        // A small deviation becomes 1 or -1, so it is not taken for the zero that
        // dealNearestDeviation turns into -100.
        if (nearest == 0 && deviation != 0) {
            nearest = deviation > 0 ? 1 : -1;
        }
        return nearest;
    }

    private synchronized float getXPositionByDeviation(int deviation) {
        /*
         * 根据偏差值获取其x位置 deviation:[-90,90]
         */
        float x;
        // Deviations of ±20 or less all sit at the center, so the pin jumps when the value reaches
        // 30. For a width of 1080 that puts it at 540 + 486·30/90 = 702.
        if (Math.abs(deviation) <= TOLERANCE) {
            x = mWidth / 2;
        } else {
            if (deviation > -MAX_DEVIATION) {
                if (deviation >= MAX_DEVIATION) {
                    x = (mWidth / 2) + gaugeWidth;
                } else {
                    // Linear between the tolerance and the limit: 45 on a width of 1080 gives 540
                    // + 486·45/90 = 783.
                    x = (mWidth / 2) + (gaugeWidth * deviation) / MAX_DEVIATION;
                }
            } else {
                x = (mWidth / 2) - gaugeWidth;
            }
        }
        return x;
    }

    private void changePaintColor(int deviation) {
        // History entries within tolerance are already 0 here, so only those draw green and every
        // other shown entry draws red.
        if (Math.abs(deviation) <= TOLERANCE) {
            mVerticalLinePaint.setColor(0xff8AC45E);
        } else {
            mVerticalLinePaint.setColor(0xffff0000);
        }
    }

    /**
     * 归类偏差值：0 记为 -100（不显示），不超过容差记为 0，
     * 超出范围截断到 ±90
     *
     * @return 偏差
     */
    private synchronized int dealNearestDeviation() {
        int dev = getNearestDeviation();
        // Inputs are multiples of 10 or ±1, so ±1, ±10 and ±20, which isRight counts as in tune,
        // become 0 here. Only 0 entries count toward success.
        if (dev == 0) {
            dev = -100;
        } else {
            if (Math.abs(dev) <= TOLERANCE) {
                dev = 0;
            } else if (dev >= MAX_DEVIATION) {
                dev = MAX_DEVIATION;
            } else if (dev <= -MAX_DEVIATION) {
                dev = -MAX_DEVIATION;
            }
        }
        return dev;//偏差值
    }

    private boolean isNoTune() {
        return TuneUtils.isNoTuneState(pitchDifference);
    }

    private boolean isRight() {
        return TuneUtils.isRight(getNearestDeviation());
    }

    public void clearCache() {
        // Only the trace is emptied; end is not reset, so a success callback that was just fired
        // stays blocked until 30 more readings arrive.
        if (deviationHistory != null && !deviationHistory.isEmpty()) {
            deviationHistory.clear();
        }
    }

    /**
     * Called by calculateSuccessData when the recent history is mostly in tune.
     */
    public interface TuneRightSuccess {
        void tuneSuccess();
    }

    /**
     * Number of readings since the last success, capped at 30. It starts at 30, so the first check
     * can fire immediately.
     */
    private int end = 30;

    /**
     * 判断是否完成调音
     */
    private void calculateSuccessData() {
        // Only the newest 30 entries are examined, and only once at least 30 exist.
        if (deviationHistory.isEmpty() || deviationHistory.size() < 30) return;
        if(end < 30) return;
        int totalTuneCount = 0;
        for (int i = deviationHistory.size() - 1; i >= deviationHistory.size() - end; i--) {
            int val = deviationHistory.get(i);
            if (val == 0) {
                totalTuneCount = totalTuneCount + 1;
            }
        }
        // At least 20 zeros among the last 30 readings counts as tuned. Setting end to 0 then
        // blocks further callbacks for the next 30 readings.
        if (totalTuneCount >= RIGHT_COUNT) {
            if (tuneRightSuccess != null) {
                tuneRightSuccess.tuneSuccess();
            }
            end = 0;
        }
    }

    private TuneRightSuccess tuneRightSuccess;

    public void setPitchDifference(PitchDifferenceNew pitchDifference, TuneRightSuccess success) {
        this.pitchDifference = pitchDifference;
        this.tuneRightSuccess = success;
        // The counter is raised before the check, so the 30th reading after a success is checked
        // again.
        if (end < 30) {
            end += 1;
        }
        // Every reading adds one entry, and the oldest goes once the list is over count, also
        // while nothing draws it.
        deviationHistory.add(dealNearestDeviation());
        if (deviationHistory.size() > count) deviationHistory.remove(0);
        calculateSuccessData();
        // invalidate, unlike postInvalidate, must run on the UI thread, so this method has to be
        // called there.
        invalidate();
    }
}
