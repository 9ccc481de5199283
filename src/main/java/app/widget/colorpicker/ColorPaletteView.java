package app.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round palette of colour dots: the hue goes round the centre and the saturation grows outward
 * over density rings (ring 0 is white). A touch selects the dot nearest to it.
 */
public class ColorPaletteView extends View {
    /** FLOWER: the dots grow toward the rim; CIRCLE: all dots have one size. */
    public enum Style { FLOWER, CIRCLE }

    public Style style = Style.FLOWER;
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPaletteView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return new Integer[]{selectedColor};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = resolveSize(Math.round(300 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    private float unit() {
        return Math.min(getWidth(), getHeight()) / 2f / density;
    }

    private static int count(int ring) {
        return ring == 0 ? 1 : 6 * ring;
    }

    private int color(int ring, int index) {
        return Color.HSVToColor(new float[]{360f * index / count(ring), ring / (density - 1f), 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float unit = unit();
        for (int ring = 0; ring < density; ring++) {
            float dot = unit * (style == Style.FLOWER ? 0.2f + 0.3f * ring / (density - 1) : 0.4f);
            for (int i = 0; i < count(ring); i++) {
                double angle = 2 * Math.PI * i / count(ring);
                float x = getWidth() / 2f + (float) (ring * unit * Math.cos(angle));
                float y = getHeight() / 2f + (float) (ring * unit * Math.sin(angle));
                int color = color(ring, i);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawCircle(x, y, dot, paint);
                if (color == selectedColor) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.DKGRAY);
                    canvas.drawCircle(x, y, dot + 2, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / unit()));
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        selectedColor = color(ring, (int) Math.round(angle / 360 * count(ring)) % count(ring));
        invalidate();
        return true;
    }
}
