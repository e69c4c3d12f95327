/*
 * Draws a filled disc, a ring around it, and a coloured arc on that ring that grows clockwise from
 * twelve o'clock in proportion to progress over totalProgress. Sizes and colours come from the
 * TasksCompletedView styleable when the view is inflated with attributes, and the paints are built
 * once from them right after. setProgress stores the value and requests a redraw, while
 * setTotalProgress only stores the total, which takes effect on the next draw.
 */
package digital.alarmclock.free.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import digital.alarmclock.free.R;

/**
 * 进度圆环
 */
public class CompletedView extends View {
    //半径
    private float radius;
    //中心坐标
    private int centerX;
    private int centerY;
    //圆环半径大小
    private float arcRadius;
    //圆环宽度
    private float strokeWidth;
    //画笔
    private Paint fillPaint;
    //填充颜色
    private int fillColor;
    //背景颜色
    private int backgroundColor;
    //背景画笔
    private Paint backgroundPaint;
    //进度条颜色
    private int progressColor;
    //进度条画笔
    private Paint progressPaint;
    //计时器进度
    private long progress;
    //总进度
    private long totalProgress = 100;

    //构造函数
    public CompletedView(Context context, AttributeSet attrs) {
        // Attributes are read before initPaints because the paints copy fillColor,
        // backgroundColor, progressColor and strokeWidth when they are created; changing those
        // fields later would not reach the paints.
        super(context, attrs);
        //读取自定义属性
        readStyleAttributes(context, attrs);
        //初始化画笔
        initPaints();
    }

    /**
     * 读取自定义属性
     * @param context 上下文
     * @param attrs 属性集合
     */
    private void readStyleAttributes(Context context, AttributeSet attrs) {
        // 读取自定义的属性集合
        TypedArray a =  context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0);
        //读取用户定义的半径
        radius = a.getDimension(R.styleable.TasksCompletedView_circleRadius, 80);
        //读取用户定义的圆环宽度
        strokeWidth = a.getDimension(R.styleable.TasksCompletedView_ringStrokeWidth, 10);
        //读取用户定义的填充颜色
        fillColor = a.getColor(R.styleable.TasksCompletedView_circleFillColor, Color.WHITE);
        //读取用户定义的进度条颜色
        progressColor = a.getColor(R.styleable.TasksCompletedView_ringProgressColor, Color.WHITE);
        //读取用户定义的背景颜色
        backgroundColor = a.getColor(R.styleable.TasksCompletedView_ringColor, Color.WHITE);
        a.recycle();
        //计算圆环半径大小
        arcRadius = radius + strokeWidth / 2;
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        //初始化填充画笔
        fillPaint = new Paint();
        //抗锯齿
        fillPaint.setAntiAlias(true);
        //设置画笔的颜色
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        //初始化背景画笔
        backgroundPaint = new Paint();
        //抗锯齿
        backgroundPaint.setAntiAlias(true);
        //设置画笔的颜色
        backgroundPaint.setColor(backgroundColor);
        // Background and progress paints share strokeWidth, so the progress arc exactly covers the
        // ring beneath it.
        backgroundPaint.setStyle(Paint.Style.STROKE);
        //设置画笔粗细
        backgroundPaint.setStrokeWidth(strokeWidth);

        //初始化进度画笔
        progressPaint = new Paint();
        //抗锯齿
        progressPaint.setAntiAlias(true);
        //设置画笔的颜色
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        //设置画笔粗细
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //计算中心点坐标
        centerX = getWidth() / 2;
        // The centre is recomputed on every draw from the current size, so the drawing stays
        // centred after a resize; odd sizes are truncated by integer division.
        centerY = getHeight() / 2;
        //1.画实心圆
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        //2.画圆环背景
        RectF bgRectF = new RectF();
        // A stroke is centred on its path, so with arcRadius = radius + strokeWidth / 2 the ring
        // covers exactly radius to radius + strokeWidth and touches the disc's edge; e.g. radius
        // 80 and stroke 10 give arcRadius 85 and a ring from 80 to 90 pixels. The bounds square
        // spans centre ± arcRadius.
        bgRectF.left = centerX - arcRadius;
        bgRectF.top = centerY - arcRadius;
        bgRectF.right = centerX - arcRadius + arcRadius * 2;
        bgRectF.bottom = centerY - arcRadius + arcRadius * 2;
        //画圆环
        canvas.drawArc(bgRectF, 0, 360, false, backgroundPaint);


        //3.画圆环的进度
        if (progress > 0) {
            // Skipped when progress is zero or negative. The arc starts at -90°, the top, and
            // sweeps progress / totalProgress × 360 degrees; e.g. 25 of 100 sweeps 90°, to three
            // o'clock.
            RectF rectF = new RectF();
            rectF.left = centerX - arcRadius;
            rectF.top = centerY - arcRadius;
            rectF.right = centerX - arcRadius + arcRadius * 2;
            rectF.bottom = centerY - arcRadius + arcRadius * 2;
            //画圆环
            canvas.drawArc(rectF, -90, (float) progress / totalProgress * 360, false, progressPaint);
        }
    }

    //设置进度
    public void setProgress(long progress) {
        this.progress = progress;
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }

    //设置总进度
    public void setTotalProgress(long progress) {
        // No redraw is requested here; calling it before setProgress makes the new total show on
        // that redraw.
        this.totalProgress = progress;
    }
}
