/*
 * Draws a touch-driven half-circle protractor. onDraw paints a tinted frame with a see-through
 * half-disc, degree ticks and labels from 1 to 179, the pointer line and a ringed readout of the
 * current angle. Touch down and move turn the finger position into a pointer end on the rim and a
 * whole-degree angle, then invalidate to redraw. onDraw stores width, height, radius and
 * centerOffset in fields that onTouchEvent reads back, so touches map correctly only after a draw
 * has run.
 */
package com.zenmelin.simplebox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zenmelin.simplebox.R;

import app.common.util.text.StringUtils;

public class CycleRulerView extends View {
    /**
     * Last chosen angle in whole degrees, from 0 to 180 on the tick scale; written on touch and
     * shown in the readout.
     */
    public int angle;
    public int width;
    public int height;
    /**
     * Half the view width; the half-disc, the tick rim and the pointer all use it as their radius.
     */
    public float radius;
    /**
     * (height - radius) / 2 leaves equal space above and below the half-disc, whose height is
     * radius.
     */
    public float centerOffset;
    public float tickLength;
    public float textSize;
    public float outerRadius;
    public float innerRadius;
    public float strokeWidth;
    public float bigTextSize;
    public float smallTextSize;


    /**
     * End of the pointer line relative to the half-disc centre; null until the first touch, so no
     * pointer is drawn before then.
     */
    public Point point;


    public CycleRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // All sizes are converted from dp once, here, with the default display's metrics.
        tickLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, displayMetrics);
        outerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, displayMetrics);
        innerRadius= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);
        bigTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
        smallTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
    }

    @Override
    public void onDraw(Canvas canvas) {
        width = getWidth();
        height = getHeight();
        radius = width/2f;

        // 先绘制一个背景
        Paint backPaint = new Paint();
        backPaint.setColor(Color.WHITE);
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.FILL);//设置填满
        centerOffset = (height-radius)/2;
        // The half-disc and the rectangle below are drawn in a layer of their own, so SRC_OUT
        // reads only the half-disc as its destination, not what lies beneath the view.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        // Starting at 180° and sweeping 180° with useCenter fills the top half of a circle of
        // diameter width, centred at centerOffset + radius.
        canvas.drawArc(new RectF(0, centerOffset, width, width + centerOffset), 180, 180, true, backPaint);

        // 清除半圆的剩余矩形,交接部分成圆弧
        Paint transparentPainter = new Paint();
        transparentPainter.setAntiAlias(true);
        // SRC_OUT keeps the rectangle only where the layer is still empty and clears the layer
        // where the half-disc is, so the half-disc becomes a hole in a tinted frame.
        transparentPainter.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));//设置图像重叠时的处理方式
        transparentPainter.setStyle(Paint.Style.FILL);
        // The mask keeps a single alpha bit and zeroes every colour channel, so the frame is a
        // faint translucent black.
        transparentPainter.setColor(Color.GRAY & 0x40000000);
        canvas.drawRect(new RectF(0,0,width,height), transparentPainter);
        canvas.restoreToCount(layer);

        // 把坐标系移动到半圆的圆心
        canvas.save();
        // (height + radius) / 2 equals centerOffset + radius, the half-disc centre, so later
        // drawing is relative to that centre.
        canvas.translate(width/2,height-centerOffset);
        // 绘制刻度线
        Paint tickPainter = new Paint();
        tickPainter.setAntiAlias(true);
        tickPainter.setColor(getResources().getColor(R.color.dividerc));
        tickPainter.setStrokeWidth(2); // 默认为0，当线宽小于1像素时，会优化为一个像素来绘制
        // 数字画笔
        Paint textPainter = new Paint();
        textPainter.setAntiAlias(true);
        textPainter.setTextSize(textSize);
        textPainter.setColor(getResources().getColor(R.color.dividerc));
        // polarPoint gives a point below the centre, and negating both coordinates mirrors it into
        // the upper half, so degree 1 lies just above the left end and 179 just above the right.
        for(int i=1;i<180;i++) {
            Point p = polarPoint(radius, i);
            float x = p.x;
            float y = p.y;
            // Plain ticks are half a tickLength long; multiples of 10 get the full length and a
            // label, other multiples of 5 get three quarters. Example: 30 is full, 45 is three
            // quarters, 47 is half.
            float length = radius - tickLength / 2;
            if (i%5==0) {
                if ((i & 1) == 0) {
                    length = radius - tickLength;
                    String text = String.valueOf(i);
                    float textPx = radius - tickLength - textSize*5/4;
                    double xOffsetAngle = Math.abs(90 - (double)i);
                    double len = textPainter.measureText(text);
                    // With offset |90 - i|, dx = len·|cos i| and dy = len·sin i are the vertical
                    // and horizontal extent of a segment as long as the text, tangent to the
                    // circle at angle i.
                    float dx = Math.abs((float) (len * Math.sin(1.0*xOffsetAngle/180*Math.PI)));
                    float dy = Math.abs((float) (len * Math.cos(1.0*xOffsetAngle/180*Math.PI)));
                    Point textPoint = polarPoint(textPx, i);
                    float bdx, bdy, tdx, tdy;
                    // The absolute values hide the sign of cos i, so each branch picks signs that
                    // make the path run along (sin i, -cos i), clockwise along the rim and centred
                    // on the text point; at i = 90, dx is 0 and the label lies flat.
                    if (i<90) {
                        bdx = -textPoint.x + dy/2;
                        bdy = -textPoint.y - dx/2;
                        tdx = -textPoint.x - dy/2;
                        tdy = -textPoint.y + dx/2;
                    } else {
                        bdx = -textPoint.x + dy/2;
                        bdy = -textPoint.y + dx/2;
                        tdx = -textPoint.x - dy/2;
                        tdy = -textPoint.y - dx/2;
                    }
                    Path path = new Path();
                    path.moveTo(tdx, tdy);
                    path.lineTo(bdx, bdy);
                    canvas.drawTextOnPath(text, path, 0,0, textPainter);
                } else {
                    length = radius - tickLength*3/4;
                }
            }
            Point tickP = polarPoint(length, i);
            canvas.drawLine(-tickP.x, -tickP.y, -x, -y, tickPainter);
        }
        // 绘制圆弧
        Paint arcPainter = new Paint();
        arcPainter.setAntiAlias(true);
        arcPainter.setColor(getResources().getColor(R.color.dividerc));
        arcPainter.setStrokeWidth(2);
        arcPainter.setStyle(Paint.Style.STROKE);
        RectF rectF = new RectF();
        // Because 2·centerOffset = height - radius, this rectangle spans -radius to radius on both
        // axes, the half-disc's circle around the new origin.
        rectF.left = -width/2f;
        rectF.top = centerOffset*2 - height;
        rectF.right = width/2f;
        rectF.bottom = height - centerOffset*2;
        // useCenter adds the two radii to the upper outline, closing it along the diameter.
        canvas.drawArc(rectF, 180, 180,true, arcPainter);
        // 绘制起始线
        canvas.drawLine(0,0,0,-tickLength, tickPainter);
        // 绘制指针直线
        if (point!=null) {
            canvas.drawLine(0,0, point.x, point.y, tickPainter);
        }

        canvas.restore();

        String angleTxt = String.valueOf(this.angle);
        String smallAngleTxt = String.valueOf(this.angle % 10);
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(bigTextSize);
        float angleTxtWidth = textPaint.measureText(angleTxt);
        Rect bigRect = new Rect();
        textPaint.getTextBounds(angleTxt, 0, angleTxt.length(), bigRect);

        Paint smallTextPaint = new Paint();
        smallTextPaint.setAntiAlias(true);
        smallTextPaint.setColor(0xff666666);
        smallTextPaint.setTextSize(smallTextSize);
        smallTextPaint.measureText(smallAngleTxt);
        Rect smallRect = new Rect();
        smallTextPaint.getTextBounds(smallAngleTxt, 0, smallAngleTxt.length(), smallRect);

        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        Paint circleLinePaint = new Paint();
        circleLinePaint.setAntiAlias(true);
        circleLinePaint.setColor(0xff999999);
        circleLinePaint.setStyle(Paint.Style.STROKE);
        circleLinePaint.setStrokeWidth(strokeWidth);
        // The white discs form a readout centred horizontally at three fifths of the view height,
        // outlined afterwards in grey and in the divider colour.
        canvas.drawCircle(width/2, height*3/5, outerRadius, circlePaint);
        canvas.drawCircle(width/2, height*3/5, innerRadius, circlePaint);

        canvas.drawCircle(width/2, height*3/5, outerRadius, circleLinePaint);
        circleLinePaint.setColor(getResources().getColor(R.color.dividerc));
        canvas.drawCircle(width/2, height*3/5, innerRadius, circleLinePaint);
        circleLinePaint.setColor(0xFF757575);
        // Subtracting half the measured width centres the number horizontally; adding half its
        // bounds height to the baseline centres it vertically.
        canvas.drawText(angleTxt, width/2 - angleTxtWidth/2, height*3/5 + bigRect.height()/2, textPaint);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action returns true, so the view keeps receiving the move and up events of the
        // gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float eventX = event.getX();
                float eventY = event.getY();
                // Uses the centre and radius stored by the last onDraw.
                float x = width/2f;
                float y = height - centerOffset;
                float lx = eventX - x;
                // Touches below the diameter are clamped to it, so ly is never positive and the
                // angle stays between 0 and 180.
                float ly = (eventY > y ? y : eventY) - y;
                double l = Math.sqrt(lx*lx + ly*ly);
                // Scaling the finger offset to unit length and then by radius puts the pointer end
                // on the rim; a touch exactly at the centre gives l = 0 and NaN coordinates.
                point = new Point((float) (lx/l*radius), (float) (ly/l*radius));
                // atan gives -90 to 90, and adding 180 when lx ≥ 0 moves right-hand touches onto
                // the scale. Example: offset (-r, -r) gives 45, (r, -r) gives -45 + 180 = 135, and
                // straight up gives -90 + 180 = 90.
                this.angle = (int) Math.round(Math.atan(ly / lx) / Math.PI*180);
                if (lx >= 0) {
                    this.angle += 180;
                }
                invalidate();
            }
            return true;
            // Same mapping as ACTION_DOWN, so dragging moves the pointer continuously.
            case MotionEvent.ACTION_MOVE: {
                float eventX = event.getX();
                float eventY = event.getY();
                float x = width/2f;
                float y = height - centerOffset;
                float lx = eventX - x;
                float ly = (eventY > y ? y : eventY) - y;
                double l = Math.sqrt(lx*lx + ly*ly);
                point = new Point((float) (lx/l*radius), (float) (ly/l*radius));
                this.angle = (int) Math.round(Math.atan(ly / lx) / Math.PI*180);
                if (lx >= 0) {
                    this.angle += 180;
                }
                invalidate();
            }
            return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchEnd();
                return true;
        }
        return true;
    }

    public final void onTouchEnd() {
    }

    /**
     * Converts a radius and an angle in degrees to an offset with x to the right and y downward;
     * onDraw negates both parts to place the result above the centre.
     */
    public final Point polarPoint(float r, double theta) {
        float x = (float) (r * Math.cos(theta/180*Math.PI));
        float y = (float) (r * Math.sin(theta/180*Math.PI));
        return new Point(x, y);
    }

    public class Point {
        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
        public float x;
        public float y;

        @Override
        public String toString() {
            return StringUtils.newBuilder("[x:").append(x).append(", y:").append(y).append("]").toString();
        }
    }
}
