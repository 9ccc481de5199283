/*
 * Draws a compass dial whose face turns to show a heading given through setVal, and tilts the
 * whole drawing in 3D while the view is touched. onMeasure derives every layout length from the
 * smaller allowed side, so it has to run before onDraw reads offsetY, radius and innerRadius.
 * onDraw applies the camera tilt first, then draws the sector label, pointer arrow and fixed outer
 * arcs, then turns the canvas by minus the heading to draw the needle, inner ring and 240-tick
 * scale, and ends with the numeric heading. Touch events write the tilt and shift fields, and on
 * release a one-second animator runs from their current values to zero.
 */
package com.zenmelin.simplebox.view;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenmelin.simplebox.R;

import app.ui.widget.compass.CameraUpdateListener;
import app.ui.widget.compass.CameraInterpolator;
import app.common.util.text.StringUtils;

public class CompassView extends View {

    /**
     * Every paint, path and bounds rectangle is built once here and reused on each draw. Text
     * sizes are passed to setTextSize, which takes raw pixels, so label sizes do not follow screen
     * density.
     */
    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.ringPaint = new Paint();
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setAntiAlias(true);
        this.ringPaint.setColor(context.getResources().getColor(R.color.compass_ring));
        this.accentPaint = new Paint();
        this.accentPaint.setStyle(Paint.Style.STROKE);
        this.accentPaint.setAntiAlias(true);
        this.accentPaint.setColor(context.getResources().getColor(R.color.compass_accent));
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(context.getResources().getColor(R.color.compass_stroke));
        this.directionPaint = new Paint();
        this.directionPaint.setStyle(Paint.Style.FILL);
        this.directionPaint.setAntiAlias(true);
        this.directionPaint.setTextSize(80);
        this.directionPaint.setColor(context.getResources().getColor(R.color.compass_text));
        this.pointerPaint = new Paint();
        this.pointerPaint.setStyle(Paint.Style.FILL);
        this.pointerPaint.setAntiAlias(true);
        this.pointerPaint.setColor(context.getResources().getColor(R.color.compass_pointer));
        this.arrowPaint = new Paint();
        this.arrowPaint.setStyle(Paint.Style.FILL);
        this.arrowPaint.setAntiAlias(true);
        this.arrowPaint.setColor(context.getResources().getColor(R.color.compass_stroke));
        this.textBounds = new Rect();
        this.arrowPath = new Path();
        this.needlePath = new Path();
        this.letterPaint = new Paint();
        this.letterPaint.setStyle(Paint.Style.FILL);
        this.letterPaint.setAntiAlias(true);
        this.letterPaint.setTextSize(40);
        this.letterPaint.setColor(context.getResources().getColor(R.color.compass_pointer));
        this.letterAltPaint = new Paint();
        this.letterAltPaint.setStyle(Paint.Style.FILL);
        this.letterAltPaint.setAntiAlias(true);
        this.letterAltPaint.setTextSize(40);
        this.letterAltPaint.setColor(context.getResources().getColor(R.color.compass_text));
        this.letterBounds = new Rect();
        this.degreeBounds = new Rect();
        this.degreePaint = new Paint();
        this.degreePaint.setStyle(Paint.Style.FILL);
        this.degreePaint.setAntiAlias(true);
        this.degreePaint.setTextSize(120);
        this.degreePaint.setColor(context.getResources().getColor(R.color.compass_text));
        this.tickLabelPaint = new Paint();
        this.tickLabelPaint.setStyle(Paint.Style.FILL);
        this.tickLabelPaint.setAntiAlias(true);
        this.tickLabelPaint.setTextSize(30);
        this.tickLabelPaint.setColor(context.getResources().getColor(R.color.compass_stroke));
        this.tickTextBounds = new Rect();
        this.tickTextBoundsAlt = new Rect();
        this.gradientPaint = new Paint();
        this.gradientPaint.setStyle(Paint.Style.FILL);
        this.gradientPaint.setAntiAlias(true);
        this.arcPaint = new Paint();
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setColor(context.getResources().getColor(R.color.compass_pointer));
        this.matrix = new Matrix();
        this.camera = new Camera();
    }

    public float getVal() {
        return value;
    }

    /**
     * There is no range check. onDraw maps any value up to 15, negatives included, to the first
     * sector label, and any value from 345 up to the last. The invalidate call makes the new
     * heading appear on the next frame.
     */
    public void setVal(float degree) {
        value = degree;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCanvas = canvas;
        // The matrix is cleared first because getMatrix writes into it, and the result is
        // concatenated onto the canvas once per frame.
        matrix.reset();
        // save and restore put the camera back to its untilted state, so the rotations do not pile
        // up from one frame to the next.
        camera.save();
        camera.rotateX(cameraRotateX);
        camera.rotateY(cameraRotateY);
        camera.getMatrix(matrix);
        camera.restore();
        // The Camera rotates about the origin. Moving the view centre to the origin before the
        // rotation and back after it makes the tilt pivot around the middle of the view instead of
        // its top-left corner.
        matrix.preTranslate(-getWidth() / 2, -getHeight() / 2);
        matrix.postTranslate(getWidth() / 2, getHeight() / 2);
        drawCanvas.concat(matrix);

        // The label is chosen by sector: 30-degree sectors centred on 0, 90, 180 and 270, and
        // 60-degree sectors between them. For example, 100 falls in the 75 to 105 branch and 200
        // falls in the 195 to 255 branch.
        final float degree = value;
        if (degree <= 15 || degree >= 345) {
            direction = "北";
        } else if (degree > 15 && degree <= 75) {
            direction = "东北";
        } else if (degree > 75 && degree <= 105) {
            direction = "东";
        } else if (degree > 105 && degree <= 165) {
            direction = "东南";
        } else if (degree > 165 && degree <= 195) {
            direction = "南";
        } else if (degree > 195 && degree <= 255) {
            direction = "西南";
        } else if (degree > 255 && degree <= 285) {
            direction = "西";
        } else if (degree > 285 && degree < 345) {
            direction = "西北";
        }

        // The measured text width is used to centre the label horizontally. The label's baseline
        // sits halfway down the band above the dial.
        directionPaint.getTextBounds(direction, 0, direction.length(), textBounds);
        final int directionWidth = textBounds.width();
        drawCanvas.drawText(direction, size/2 - directionWidth/2, offsetY/2, directionPaint);
        drawCanvas.save();
        arrowPath.reset();
        // The arrow is an equilateral triangle of height 40 whose tip points up, ending on the top
        // edge of the outer circle. Its half base of 23.09 is 40 divided by the square root of 3.
        arrowPath.moveTo(size/2, offsetY - 40);
        arrowPath.lineTo(size/2 - 23.09F, offsetY);
        arrowPath.lineTo(size/2 + 23.09F, offsetY);
        arrowPath.close();
        drawCanvas.drawPath(arrowPath, arrowPaint);

        ringPaint.setStrokeWidth(5);
        strokePaint.setStrokeWidth(5);
        accentPaint.setStrokeWidth(3);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Arc angles count clockwise from three o'clock, so -90 is the top. Together the four arcs
        // cover the outer circle except for a 20-degree gap from -100 to -80 under the arrow and a
        // 60-degree gap from 60 to 120 at the bottom.
        drawCanvas.drawArc(
                size/2 - radius, offsetY,
                size/2 + radius, offsetY + radius * 2,
                -80, 120,
                false, strokePaint
        );
        drawCanvas.drawArc(
                size/2 - radius, offsetY,
                size/2 + radius, offsetY + radius * 2,
                40, 20,
                false, accentPaint
        );
        drawCanvas.drawArc(
                size/2 - radius, offsetY,
                size/2 + radius, offsetY + radius * 2,
                -100, -20,
                false, strokePaint
        );
        drawCanvas.drawArc(
                size/2 - radius, offsetY,
                size/2 + radius, offsetY + radius * 2,
                -120, -120,
                false, ringPaint
        );
        drawCanvas.restore();

        drawCanvas.save();
        // For example, with radius 337 and innerRadius 269 the needle is 34 px tall. It sits in
        // the band between the two circles, starting one needle height below the outer edge.
        final int needleHeight = (radius - innerRadius) / 2;
        // The canvas turns by minus the heading around the dial centre, so the needle and inner
        // ring move with the face while the arrow above stays fixed.
        drawCanvas.rotate(-degree, size/2, offsetY + radius);
        needlePath.reset();
        needlePath.moveTo(size/2, offsetY + needleHeight);
        // This is the side of an equilateral triangle whose height is needleHeight. For example, 30
        // gives about 34.6, so the base runs from -17.3 to +17.3 around the centre.
        final double needleSide = needleHeight  / Math.sqrt(3) * 2;
        needlePath.lineTo(size/2 - (float) needleSide/2, offsetY + 2 * needleHeight);
        needlePath.lineTo(size/2 + (float) needleSide/2, offsetY + 2 * needleHeight);
        needlePath.close();
        drawCanvas.drawPath(needlePath, pointerPaint);

        // The sweep from -85 through 350 degrees leaves a 10-degree gap centred on the needle's
        // top position.
        drawCanvas.drawArc(
                size/2 - innerRadius, offsetY + radius - innerRadius,
                size/2 + innerRadius, offsetY + radius + innerRadius,
                -85, 350,
                false, accentPaint
        );
        arcPaint.setStrokeWidth(5);
        // The highlighted arc shows the shorter way from north to the heading. For example, 90
        // sweeps clockwise 90 degrees from -85, while 270 gives lastAngle 90 and sweeps 90 degrees
        // counter-clockwise from -95.
        if (degree <= 180) {
            lastAngle = degree;
            drawCanvas.drawArc(
                    size/2 - innerRadius, offsetY + radius - innerRadius,
                    size/2 + innerRadius, offsetY + radius + innerRadius,
                    -85, degree,
                    false, arcPaint
            );
        } else {
            lastAngle = 360 - degree;
            drawCanvas.drawArc(
                    size/2 - innerRadius, offsetY + radius - innerRadius,
                    size/2 + innerRadius, offsetY + radius + innerRadius,
                    -95, -lastAngle,
                    false, arcPaint
            );
        }
        drawCanvas.restore();

        // The disc covers the middle of the dial out to 40 px inside the inner ring, and is drawn
        // before the numeric heading.
        shader = new RadialGradient(size/2, offsetY + radius, innerRadius - 40, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Shader.TileMode.CLAMP);
        gradientPaint.setShader(shader);
        drawCanvas.drawCircle(size/2, offsetY + radius, innerRadius - 40, gradientPaint);
        drawCanvas.save();
        // The text bounds are measured before the scale is rotated. "N" and "30" supply the sizes
        // used for every letter and two-digit label, and "W" and "120" those for the wider glyphs.
        letterPaint.getTextBounds("N", 0, 1, letterBounds);
        final int nStringWidth = letterBounds.width();
        final int nStringHeight = letterBounds.height();
        letterPaint.getTextBounds("W", 0, 1, letterBounds);
        final int wStringWidth = letterBounds.width();
        final int wStringHeight = letterBounds.height();
        tickLabelPaint.getTextBounds("30", 0, 2, tickTextBounds);
        final int nNumWidth = tickTextBounds.width();
        final int nNumHeight = tickTextBounds.height();
        tickLabelPaint.getTextBounds("120", 0, 3, tickTextBoundsAlt);
        final int wNumWidth = tickTextBoundsAlt.width();
        final int wNumHeight = tickTextBoundsAlt.height();
        drawCanvas.rotate(-degree, size/2, offsetY + radius);
        // The 240 ticks are 1.5 degrees apart, so they make one full turn, and tick index i stands
        // for i × 1.5 degrees. Each tick and label is drawn at the top of the ring, and the canvas
        // then turns to bring the next position there.
        for (int i = 0; i < 240; i++) {
            // Every 60th tick lands on 0, 90, 180 or 270 degrees and gets the accent paint. The
            // other ticks are drawn radially from 10 to 30 px inside the inner ring.
            if (i == 0 || i == 60 || i == 120 || i == 180) {
                drawCanvas.drawLine(
                        getWidth()/2, offsetY + radius - innerRadius + 10,
                        getWidth()/2, offsetY + radius - innerRadius + 30,
                        accentPaint
                );
            } else {
                drawCanvas.drawLine(
                        getWidth()/2, offsetY + radius - innerRadius + 10,
                        getWidth()/2, offsetY + radius - innerRadius + 30,
                        strokePaint
                );
            }
            // N uses letterPaint and E, S and W use letterAltPaint. E and S are centred with the
            // width and height measured for "N".
            if (i == 0) {
                //N is 0
                drawCanvas.drawText("N",
                        size/2 - nStringWidth/2,
                        StringUtils.getBaselineY(offsetY + radius, innerRadius, 40, nStringHeight),
                        letterPaint
                );
            } else if (i == 60) {
                //E is 60
                drawCanvas.drawText("E",
                        size/2 - nStringWidth/2,
                        StringUtils.getBaselineY(offsetY + radius, innerRadius, 40, nStringHeight),
                        letterAltPaint
                );
            } else if (i == 120) {
                //S is 120
                drawCanvas.drawText("S",
                        size/2 - nStringWidth/2,
                        StringUtils.getBaselineY(offsetY + radius, innerRadius, 40, nStringHeight),
                        letterAltPaint
                );
            } else if (i == 180) {
                //W is 180
                drawCanvas.drawText("W",
                        size/2 - wStringWidth/2,
                        StringUtils.getBaselineY(offsetY + radius, innerRadius, 40, wStringHeight),
                        letterAltPaint
                );
            } else if (i == 20) {
                // Numeric labels sit at every 20th tick, which is 30 degrees. For example, i = 20
                // is 30 degrees and i = 100 is 150 degrees, and indices that already carry a
                // letter are skipped.
                drawCanvas.drawText("30",
                        size/2 - nNumWidth/2,
                        StringUtils.getBaselineY(offsetY + radius, innerRadius, 40, nNumHeight),
                        tickLabelPaint
                );
            } else if (i == 40) {
                drawCanvas.drawText("60",
                        size/2 - nNumWidth/2,
                        StringUtils.getBaselineY(offsetY + radius, innerRadius, 40, nNumHeight),
                        tickLabelPaint
                );
            } else if (i == 80) {
                // Three-digit labels are centred with the bounds measured for "120" rather than
                // those for "30".
                drawCanvas.drawText("120",
                        size/2 - wNumWidth/2,
                        StringUtils.getBaselineY(offsetY + radius, innerRadius, 40, wNumHeight),
                        tickLabelPaint
                );
            } else if (i == 100) {
                drawCanvas.drawText("150",
                        size/2 - wNumWidth/2,
                        StringUtils.getBaselineY(offsetY + radius, innerRadius, 40, wNumHeight),
                        tickLabelPaint
                );
            } else if (i == 140) {
                drawCanvas.drawText("210",
                        size/2 - wNumWidth/2,
                        StringUtils.getBaselineY(offsetY + radius, innerRadius, 40, wNumHeight),
                        tickLabelPaint
                );
            } else if (i == 160) {
                drawCanvas.drawText("240",
                        size/2 - wNumWidth/2,
                        StringUtils.getBaselineY(offsetY + radius, innerRadius, 40, wNumHeight),
                        tickLabelPaint
                );
            } else if (i == 200) {
                drawCanvas.drawText("300",
                        size/2 - wNumWidth/2,
                        StringUtils.getBaselineY(offsetY + radius, innerRadius, 40, wNumHeight),
                        tickLabelPaint
                );
            } else if (i == 220) {
                drawCanvas.drawText("330",
                        size/2 - wNumWidth/2,
                        StringUtils.getBaselineY(offsetY + radius, innerRadius, 40, wNumHeight),
                        tickLabelPaint
                );
            }
            // The rotation accumulates between save and restore. After 240 steps of 1.5 degrees
            // the canvas has turned a full 360 degrees, and restore then drops it.
            drawCanvas.rotate(1.5f, centerX, offsetY + radius);
        }
        drawCanvas.restore();

        // The cast truncates the heading, so 359.9 is shown as "359°".
        String degreeString = String.valueOf((int)degree + "°");
        degreePaint.getTextBounds(degreeString, 0, degreeString.length(), degreeBounds);
        final int degreeWidth = degreeBounds.width();
        final int degreeHeight = degreeBounds.height();
        // The number is centred horizontally on the dial centre. Its baseline sits a fifth of its
        // height below that centre, which moves the text partly above it.
        drawCanvas.drawText(degreeString, size/2 - degreeWidth/2, offsetY + radius + degreeHeight / 5, degreePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The smaller offered side sets the size. If one dimension is UNSPECIFIED, its size is
        // meaningless, so the other dimension is used alone.
        size = Math.min(widthSize, heightSize);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            size = heightSize;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            size = widthSize;
        }
        // For example, size 900 gives offsetY 300, centerX 450, radius 337 (from 337.5 in integer
        // maths), innerRadius 269 and translateScale 6.74. The dial centre is then at (450, 637).
        offsetY = size / 3;
        centerX = size/2;
        radius = size * 3 / 8;
        innerRadius = radius * 4 / 5;
        translateScale = (radius) * 0.02f;
        // The view is a third taller than wide, leaving room for the label and arrow above the
        // dial. For example, 900 gives a 900 × 1200 view.
        setMeasuredDimension(size, size + size / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running return animation, so the fresh tilt is not
                // overwritten by frames still easing back to zero.
                if (null != resetAnimator && resetAnimator.isRunning()) {
                    resetAnimator.cancel();
                }
                updateCameraRotation(event);
                updateCanvasTranslation(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateCameraRotation(event);
                updateCanvasTranslation(event);
                break;
            case MotionEvent.ACTION_UP:
                // The ValueAnimator does not set any field itself. It only computes these four
                // named values, going from their current state to 0 over 1000 ms, and hands each
                // frame to the update listener built with this view.
                PropertyValuesHolder animRotateX = PropertyValuesHolder.ofFloat("cameraRotateX", cameraRotateX, 0f);
                PropertyValuesHolder animRotateY = PropertyValuesHolder.ofFloat("cameraRotateY", cameraRotateY, 0f);
                PropertyValuesHolder animTranslateX = PropertyValuesHolder.ofFloat("canvasTranslateX", translateX, 0f);
                PropertyValuesHolder animTranslateY = PropertyValuesHolder.ofFloat("canvasTranslateY", translateY, 0f);
                resetAnimator = ValueAnimator.ofPropertyValuesHolder(animRotateX, animRotateY, animTranslateX, animTranslateY);
                resetAnimator.setInterpolator(new CameraInterpolator(this));
                resetAnimator.setDuration(1000);
                resetAnimator.addUpdateListener(new CameraUpdateListener(this));
                resetAnimator.start();
                break;
        }
        // Redraws with the tilt the touch set. Consuming every event, including ACTION_DOWN, is
        // what makes this view receive the MOVE and UP events that follow.
        invalidate();
        return true;
    }

    public final void updateCanvasTranslation(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // The offset from the view centre is scaled down by size and clamped. It is then
        // multiplied by translateScale, so the shift is at most 2 percent of the radius in each
        // direction.
        float params[] = normalize(x - getWidth() / 2, y - getHeight() / 2);
        translateX = params[0] * translateScale;
        translateY = params[1] * translateScale;
    }

    public final void updateCameraRotation(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // The axes are swapped on purpose: a vertical offset tilts about the X axis and a
        // horizontal one about the Y axis. For example, a touch 200 px above centre with size 900
        // gives rotateX 200/900 × 10 ≈ 2.22 degrees.
        float params[] = normalize(-(y - getHeight() / 2), x - getWidth() / 2);
        cameraRotateX = params[0] * rotateSensitivity;
        cameraRotateY = params[1] * rotateSensitivity;
    }

    //x∈[-1, 1] y∈[-1, 1]
    public final float[] normalize(float x, float y) {
        final int width = size;
        float normalizedX = x / width;
        float normalizedY = y / width;
        if (normalizedX > 1) {
            normalizedX = 1;
        } else if (normalizedX < -1) {
            normalizedX = -1;
        }
        if (normalizedY > 1) {
            normalizedY = 1;
        } else if (normalizedY < -1) {
            normalizedY = -1;
        }
        return new float[] {normalizedX, normalizedY};
    }

    /**
     * The heading in degrees, read once at the start of each onDraw.
     */
    public float value = 0;
    /**
     * Holds the last sector label chosen by onDraw, starting at the first sector's label.
     */
    public String direction = "北";
    public Paint directionPaint;
    public Paint ringPaint;
    public Paint accentPaint;
    public Paint strokePaint;
    public Paint pointerPaint;
    public Paint arrowPaint;
    public Rect textBounds;
    public Path arrowPath;
    public Path needlePath;
    public Paint letterPaint;
    public Rect letterBounds;
    public Paint degreePaint;
    public Rect degreeBounds;
    public Paint tickLabelPaint;
    public Rect tickTextBounds;
    public Rect tickTextBoundsAlt;
    public Paint letterAltPaint;
    public Paint gradientPaint;
    public int offsetY;
    public int radius;
    public int innerRadius;
    public int size;
    public int centerX;
    public Shader shader;
    public Paint arcPaint;
    /**
     * Written by onDraw: the sweep of the highlighted arc, from 0 to 180.
     */
    public float lastAngle;
    /**
     * Refers to the canvas of the most recent onDraw call only.
     */
    public Canvas drawCanvas;
    public Matrix matrix;
    public Camera camera;
    /**
     * The largest tilt in degrees, reached when a normalized offset hits ±1.
     */
    public float rotateSensitivity = 10f;
    public float translateScale;
    /**
     * Set by the touch handlers and read by onDraw when it builds the camera matrix.
     */
    public float cameraRotateX;
    public float cameraRotateY;
    /**
     * Set by updateCanvasTranslation and used as the start value of the return animation.
     */
    public float translateX;
    public float translateY;

    /**
     * Kept so that a following ACTION_DOWN can cancel the animation while it is running.
     */
    public ValueAnimator resetAnimator;

}
