/*
 * A vertical wheel picker drawn on a Canvas. It shows wheelSize rows of WheelData, the centre one
 * in the selected style. A drag moves the rows with the finger; on release a fling runs on with a
 * Scroller and a slow drag eases to the nearest row, while a tap (when the wheel is clickable)
 * eases the tapped row to the centre. Once the rows settle, the centre row becomes the current
 * position and the listener is told its position and data. setSelection jumps straight to a
 * position and tells the listener too, on the next pass of the main loop. With loop on, the rows
 * wrap: after the last comes the first.
 */
package digital.alarmclock.free.whellview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.List;

import digital.alarmclock.free.whellview.adapter.SimpleWheelAdapter;
import digital.alarmclock.free.whellview.common.WheelData;

public class WheelView extends View {

    private SimpleWheelAdapter adapter;
    private List<WheelData> list;
    private int wheelSize = 5;
    private WheelViewStyle style = new WheelViewStyle();
    private boolean loop;
    private boolean wheelClickable;
    private OnWheelItemSelectedListener<WheelData> listener;

    // The settled row, and how far in pixels the rows are moved past it (positive: later rows
    // move up towards the centre).
    private int currentPosition;
    private int offset;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;

    // Steps the Scroller one frame at a time; when it stops, offset is a whole number of rows.
    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            offset = scroller.getCurrY();
            if (scroller.isFinished()) {
                moveTo(currentPosition + Math.round((float) offset / rowHeight()));
                notifySelected();
            } else {
                invalidate();
                postOnAnimation(this);
            }
        }
    };

    // setSelection tells the listener on the next pass of the main loop, once for several calls,
    // so wheels set one after another are all in place when the listener reads them.
    private final Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            notifySelected();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWheelAdapter(SimpleWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        requestLayout();
    }

    public void setWheelData(List<WheelData> list) {
        this.list = list;
        requestLayout();
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        requestLayout();
        invalidate();
    }

    public void setSkin(Skin skin) {
        // None, the only skin, draws no background or divider lines.
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        invalidate();
    }

    public void setWheelClickable(boolean wheelClickable) {
        this.wheelClickable = wheelClickable;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<WheelData> listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setSelection(int position) {
        scroller.forceFinished(true);
        removeCallbacks(settleRunnable);
        moveTo(position);
        removeCallbacks(notifyRunnable);
        post(notifyRunnable);
    }

    // With loop on, any position wraps into the list; without, it stops at the ends.
    private void moveTo(int position) {
        currentPosition = loop ? wrap(position) : Math.max(0, Math.min(position, list.size() - 1));
        offset = 0;
        invalidate();
    }

    // A position past either end, wrapped into the list: 24 on a 24-row wheel is 0, -1 is 23.
    private int wrap(int position) {
        int count = list.size();
        return (position % count + count) % count;
    }

    private void notifySelected() {
        if (listener != null) {
            listener.onItemSelected(currentPosition, list.get(currentPosition));
        }
    }

    // A row is 1.6 times the selected text size, so 26sp text gives rows of about 42sp.
    private int rowHeight() {
        return (int) (sp(style.selectedTextSize) * 1.6f);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    // Eases the rows to the given row, counted from the current position.
    private void settleTo(int row) {
        if (!loop) {
            row = Math.max(-currentPosition, Math.min(row, list.size() - 1 - currentPosition));
        }
        scroller.startScroll(0, offset, 0, row * rowHeight() - offset, 200);
        postOnAnimation(settleRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        paint.setTextSize(sp(style.selectedTextSize));
        if (list != null) {
            for (WheelData data : list) {
                width = Math.max(width, paint.measureText(adapter.getText(data)));
            }
        }
        setMeasuredDimension(resolveSize((int) Math.ceil(width), widthMeasureSpec),
                resolveSize(rowHeight() * wheelSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int count = list.size();
        int rowHeight = rowHeight();
        int centre = Math.round((float) offset / rowHeight);
        float centreY = getHeight() / 2f;
        // Rows counted from the current position, from the first to the last one in view.
        for (int i = centre - wheelSize / 2 - 1; i <= centre + wheelSize / 2 + 1; i++) {
            int position = currentPosition + i;
            if (loop) {
                position = wrap(position);
            } else if (position < 0 || position >= count) {
                continue;
            }
            boolean selected = i == centre;
            paint.setColor(selected ? style.selectedTextColor : style.textColor);
            paint.setTextSize(sp(selected ? style.selectedTextSize : style.textSize));
            float y = centreY + i * rowHeight - offset;
            canvas.drawText(adapter.getText(list.get(position)), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int rowHeight = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(settleRunnable);
                downY = event.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                int dy = (int) (event.getY() - lastY);
                lastY += dy;
                offset -= dy;
                if (!loop) {
                    offset = Math.max(-currentPosition * rowHeight, Math.min(offset, (list.size() - 1 - currentPosition) * rowHeight));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (!dragging && wheelClickable) {
                    // The tapped row is the one drawn under the finger.
                    settleTo(Math.round((event.getY() - getHeight() / 2f + offset) / rowHeight));
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    int min = loop ? Integer.MIN_VALUE : -currentPosition * rowHeight;
                    int max = loop ? Integer.MAX_VALUE : (list.size() - 1 - currentPosition) * rowHeight;
                    scroller.fling(0, offset, 0, -velocity, 0, 0, min, max);
                    scroller.setFinalY(Math.round((float) scroller.getFinalY() / rowHeight) * rowHeight);
                    postOnAnimation(settleRunnable);
                } else {
                    settleTo(Math.round((float) offset / rowHeight));
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                settleTo(Math.round((float) offset / rowHeight));
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    public static class WheelViewStyle {
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        /**
         * Text sizes in sp.
         */
        public int textSize = 16;
        public int selectedTextSize = 16;
    }

    public enum Skin {
        None
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T data);
    }
}
