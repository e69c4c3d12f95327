/*
 * An analogue dial showing the current time: a round face with twelve hour marks and hour,
 * minute and second hands. While attached to a window it ticks once a second; whenever isRunning
 * is true a tick redraws the dial and tells the MyClockListener the hour, minute and second shown.
 */
package digital.alarmclock.free.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

public class MyClockView extends View {

    /**
     * Ticks redraw the dial and notify the listener only while this is true.
     */
    public boolean isRunning;

    private MyClockListener myClockListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (isRunning) {
                invalidate();
                if (myClockListener != null) {
                    Calendar cal = Calendar.getInstance();
                    myClockListener.onTimeChanged(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
                }
            }
            postDelayed(this, 1000);
        }
    };

    public MyClockView(Context context) {
        super(context);
    }

    public MyClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyClockListener(MyClockListener myClockListener) {
        this.myClockListener = myClockListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.9f;

        //表盘
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(r / 30);
        canvas.drawCircle(cx, cy, r, paint);
        //刻度
        for (int i = 0; i < 12; i++) {
            double a = Math.PI * i / 6;
            canvas.drawLine(cx + (float) Math.sin(a) * r * 0.85f, cy - (float) Math.cos(a) * r * 0.85f,
                    cx + (float) Math.sin(a) * r, cy - (float) Math.cos(a) * r, paint);
        }

        //指针
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        drawHand(canvas, cx, cy, (hour + minute / 60f) * 30, r * 0.5f, r / 12, Color.BLACK);
        drawHand(canvas, cx, cy, (minute + second / 60f) * 6, r * 0.75f, r / 20, Color.BLACK);
        drawHand(canvas, cx, cy, second * 6, r * 0.85f, r / 60, Color.RED);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float degrees, float length, float width, int color) {
        double a = Math.toRadians(degrees);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawLine(cx, cy, cx + (float) Math.sin(a) * length, cy - (float) Math.cos(a) * length, paint);
    }
}
