/*
 * Draws a sound-level gauge: a ring, a fan of grey ticks 3° apart, coloured ticks up to the
 * current level, a gradient arc, a gradient needle, two end marks, bitmap markers at 0 dB and at
 * the maximum, and the level number with a dB unit. The constructor reads sizes and colours from
 * layout attributes. onSizeChanged fixes the centre, the arc bounds and the sweep gradient that
 * onDraw uses, so drawing depends on a size having been set. setDb and setMaxDb store values and
 * request a redraw; dB values map to angles at 3° per 1.22 dB.
 */
package com.zenmelin.simplebox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zenmelin.simplebox.R;

import app.common.util.text.StringUtils;

public class DecibelView extends View {

    public Paint textPaint;

    public int viewWidth = 0;

    //中心点坐标
    public int centerX;
    public int centerY;
    //外圆半径
    public float ringRadius;
    //圆弧半径
    public float arcRadius;
    //指针长度
    public float needleLength;
    //刻度长度
    public float tickLength;
    //刻度所在圆的半径
    public float tickRadius;
    //文字大小
    public float textSize;

    public int arcColor; // 当前db刻度的颜色

    public int highlightColor; // 高亮颜色

    public int maxDb; // 最大的db

    public int db = 0; // 当前的db

    public RectF arcRect; // 背景圆弧

    public Paint progressPaint;
    public Paint ringPaint;
    public Paint needlePaint;
    public Paint unitPaint;
    public Paint arcPaint;
    public Paint tickPaint;
    public float startAngle; // 圆弧的起始角度（默认125°）
    public float dbSweep = 0; // 当前db的圆弧角度(在当前角度加上它)
    public SweepGradient sweepGradient;
    public Matrix matrix = new Matrix();
    /**
     * No positions are passed to the gradient, so these colours are spread evenly around it,
     * starting at its 0° line.
     */
    public final int[] gradientColors = new int[]{
            0xFF009AD6, // 蓝
            0xFF3CDF5F, // 绿
            0xFFCDD513, // 黄
            0xFFFF4639, // 红
            0xFF26282C, // 深灰
    };

    public Bitmap pointerBitmap; // 高音低音指针


    public DecibelView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Sizes, colours, start angle and the pointer bitmap are set only when attrs is given; the
        // size defaults are raw pixels, except the text size.
        if (null != attrs){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DecibelView, 0, 0);
            ringRadius = typedArray.getDimension(R.styleable.DecibelView_dbRingRadius, 402f);
            arcRadius = typedArray.getDimension(R.styleable.DecibelView_dbArcRadius, 325f);
            needleLength = typedArray.getDimension(R.styleable.DecibelView_dbNeedleLength, 339f);
            tickLength = typedArray.getDimension(R.styleable.DecibelView_dbTickLength, 342f);
            tickRadius = typedArray.getDimension(R.styleable.DecibelView_dbTickRadius, 525f);
            textSize = typedArray.getDimension(R.styleable.DecibelView_dbTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 60f,getResources().getDisplayMetrics()));
            arcColor = typedArray.getColor(R.styleable.DecibelView_dbArcColor, 0x33ffffff);
            highlightColor = typedArray.getColor(R.styleable.DecibelView_dbHighlightColor, 0x0bffffff);
            startAngle = typedArray.getFloat(R.styleable.DecibelView_dbStartAngle,125);
            pointerBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.point_decibel, null)).getBitmap();
            typedArray.recycle();
        }

        //初始化画笔
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        // 当前db的画笔对象
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true); // 抗锯齿(防止边缘有锯齿)
        progressPaint.setStyle(Paint.Style.STROKE); // 空心/实心
        progressPaint.setColor(arcColor); // 圆弧的颜色
        progressPaint.setStrokeWidth(5); // 圆弧线的宽度
        // 数字左右两边的刻度画笔对象
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(highlightColor);
        tickPaint.setStrokeWidth(5);

        // 外圆的画笔对象
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(highlightColor);
        // Ring and arc strokes scale with density, while the tick, progress and needle widths are
        // fixed pixel values.
        ringPaint.setStrokeWidth(dpToPx(3));
        // 指针的画笔对象
        needlePaint = new Paint();
        needlePaint.setAntiAlias(true);
        needlePaint.setStyle(Paint.Style.STROKE);
        needlePaint.setStrokeWidth(10);
        unitPaint = new Paint(); //写单位db的画笔
        unitPaint.setAntiAlias(true);
        unitPaint.setStyle(Paint.Style.STROKE);
        unitPaint.setColor(Color.WHITE);
        unitPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, getResources().getDisplayMetrics()));
        unitPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        // 背景圆弧的画笔
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true); // 抗锯齿(防止边缘有锯齿)
        arcPaint.setStyle(Paint.Style.STROKE); // 空心/实心
        arcPaint.setStrokeWidth(dpToPx(4)); // 圆弧线的宽度
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制外圆
        canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);
        //绘制左右刻度线
        canvas.save();
        // Rotating about the centre lets every tick be drawn as the same vertical segment between
        // tickRadius and tickRadius + tickLength above the centre.
        canvas.rotate(-startAngle + 1, centerX, centerY);
        // 97 ticks 3° apart span 288°; with the default start angle of 125 they run from -124° to
        // 164°.
        for (int i = 0; i <= 32 * 3; i++) {
            canvas.drawLine(centerX, centerY - tickRadius - tickLength,centerX, centerY - tickRadius, tickPaint);
            canvas.rotate(3, centerX, centerY);
        }
        canvas.restore();
        //绘制当前db的彩色刻度线
        canvas.save();
        canvas.rotate(-startAngle + 1, centerX, centerY);
        // Same 3° steps up to dbSweep. Example: db 61 gives dbSweep 150; i runs from 0 to 150 and
        // the last step is skipped because nothing remains, leaving 50 coloured ticks.
        for (int i = 0; i <= (int) dbSweep; i+=3) {
            if (dbSweep - i >= 1.5f){ // 剩余角度不足1.5°时不绘制
                canvas.drawLine(centerX, centerY - tickRadius - tickLength,centerX, centerY - tickRadius, progressPaint);
            }
            canvas.rotate(3, centerX, centerY);
        }
        canvas.restore();
        //绘制背景渐变色弧线
        canvas.save();
        // A SweepGradient starts at 0° (three o'clock), so rotating it by 270 - startAngle moves
        // its first colour to the start of the arc.
        matrix.setRotate(270 - startAngle,centerX, centerY);
        sweepGradient.setLocalMatrix(matrix); // 使渐变效果跟着圆弧一起转
        // The arc starts at 270 - startAngle and sweeps 2·startAngle, so it is symmetric about
        // twelve o'clock; with 125 it runs from 145° over the top to 35°.
        arcPaint.setShader(sweepGradient);
        // 画圆弧
        canvas.drawArc(arcRect, 270 - startAngle, 2*startAngle, false, arcPaint);
        // 画圆弧完，将画笔Shader改释放
        arcPaint.setShader(null);
        canvas.restore();
        //绘制指针
        canvas.save();
        // The needle turns with the level from the first tick's angle and reaches from tickRadius
        // outward by needleLength.
        canvas.rotate(-startAngle + 1 + dbSweep, centerX, centerY);
        // The gradient's rotation falls linearly from 270° at dbSweep 0 to 0° when dbSweep reaches
        // 2·startAngle.
        matrix.setRotate((1 - (dbSweep / (2* startAngle))) * 270,centerX, centerY);
        sweepGradient.setLocalMatrix(matrix);
        needlePaint.setShader(sweepGradient);

        canvas.drawLine(centerX, centerY - tickRadius - needleLength,centerX,centerY - tickRadius, needlePaint); // 画指针
        needlePaint.setShader(null);
        canvas.restore();
        // 左侧点
        canvas.save();
        arcPaint.setColor(0xFF009AD6);
        canvas.rotate((float) (-startAngle + 1 + 0.2), centerX, centerY);
        // Short marks 87 dp to 95 dp from the centre flag the ends of the tick fan.
        canvas.drawLine(centerX, centerY - dpToPx(95) + dpToPx(8), centerX,centerY - dpToPx(95), arcPaint);
        canvas.restore();
        // 右侧点
        canvas.save();
        arcPaint.setColor(0xFFCF4036);
        // 360·0.8 = 288°, the span of the fan, so this mark sits 0.2° before the last tick,
        // mirroring the left mark 0.2° past the first.
        canvas.rotate((float) (-startAngle + 1 + 360 * 0.8f -  0.2), centerX, centerY);
        canvas.drawLine(centerX, centerY - dpToPx(95) + dpToPx(8), centerX,centerY - dpToPx(95), arcPaint);
        canvas.restore();
        // 绘制左侧高音
        canvas.save();
        // maxDb uses the same 1.22 dB per 3° mapping as setDb, so this bitmap marks the maximum on
        // the scale; the next one marks 0 dB.
        canvas.rotate(-startAngle + maxDb / 1.22f * 3,centerX, centerY);
        // The bitmap's top-left corner is placed 10 dp outside the ring before the rotation
        // applies.
        canvas.drawBitmap(pointerBitmap, centerX, centerY - ringRadius - dpToPx(10), textPaint);
        canvas.restore();
        // 绘制右侧低音
        canvas.save();
        canvas.rotate(-startAngle + 0 / 1.22f * 3,centerX, centerY);
        canvas.drawBitmap(pointerBitmap, centerX, centerY - ringRadius - dpToPx(10), textPaint);
        canvas.restore();
        //绘制数字
        float ascent = -this.textPaint.ascent();
        float width = textPaint.measureText(db + "");
        String text = StringUtils.concat(new StringBuilder(), db, ""); // 过滤小数点
        canvas.drawText(text, centerX - width / 2 - 10, centerY + ascent / 2 - 20, textPaint);
        canvas.drawText("dB", centerX + width / 2, centerY + ascent / 2 - 20, unitPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = getWidth();
        centerX = viewWidth / 2;
        // centerY sits arcRadius + 180 dp below the top whatever the height is; the arc rectangle
        // and the gradient are rebuilt on every size change.
        centerY = (int) (arcRadius + dpToPx(180));
        arcRect = new RectF();
        arcRect.left = centerX - arcRadius;
        arcRect.top = centerY - arcRadius;
        arcRect.right = centerX + arcRadius;
        arcRect.bottom = centerY + arcRadius;
        sweepGradient = new SweepGradient(centerX, centerY, gradientColors, null);
    }

    public void setDb(float db){
        // The shown number is truncated, but the sweep keeps the fraction: 36.6 shows 36 and
        // sweeps 36.6 / 1.22 · 3 = 90°. At this rate the 288° fan covers 117.12 dB.
        this.db = (int)db;
        dbSweep = ((db / 1.22f) * 3); //给出角度
        invalidate();
    }

    public void setMaxDb(int db){
        this.maxDb = db;
        invalidate();
    }

    public void setMinDb(int db){
        invalidate();
    }

    public final float dpToPx(float dp) {
        // Converts dp to pixels with the display metrics of this view's resources.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
