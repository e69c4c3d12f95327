/*
 * Counts down to a fixed point on the elapsedRealtime clock, calling onTick with the milliseconds
 * left about every countdownInterval and calling onFinish once that point passes. start records
 * the stop time and posts the first MSG_TICK. Each handled message works out what remains, runs
 * onTick, and posts itself again after the interval minus the time onTick took. cancel, start and
 * the message handler all lock the same object, and the cancelled flag stops a message that is
 * already being handled from ticking again.
 */
package digital.alarmclock.free.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 * <p>
 * The calls to {@link #onTick(long)} are synchronized to this object so that one call to {@link #onTick(long)}
 * won't ever occur before the previous callback is complete.  This is only relevant when the implementation of
 * {@link #onTick(long)} takes an amount of time to execute that is significant compared to the countdown interval.
 */
public abstract class CountDownTimerCopyFromAPI26 {
    /**
     * Set by start to elapsedRealtime plus millisInFuture; elapsedRealtime keeps counting during
     * deep sleep and ignores wall-clock changes, so the end point stays fixed.
     */
    private long stopTimeInFuture;
    private final long millisInFuture;
    private final long countdownInterval;
    private boolean cancelled = false;

    private String logTag = "CountDownTimer-26";

    /**
     * @param millisInFuture    从调用{@link #start()}到调用{@link #onFinish()}的毫秒数
     * @param countdownInterval 两次{@link #onTick(long)}回调之间的间隔毫秒数
     */
    public CountDownTimerCopyFromAPI26(long millisInFuture, long countdownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
    }


    /**
     * 取消计数器
     */
    public final synchronized void cancel() {
        // The flag covers a message already taken off the queue, which removeMessages cannot
        // reach; handleMessage checks it first.
        cancelled = true;
        handler.removeMessages(MSG_TICK);
    }

    /**
     * 开始计数，返回本身
     *
     * @return 本身
     */
    public final synchronized CountDownTimerCopyFromAPI26 start() {
        //开始计时器
        cancelled = false;
        //计时器大小小于等于0直接结束
        if (millisInFuture <= 0) {
            // A non-positive duration finishes at once inside start, on the caller's thread, with
            // no onTick and no message posted.
            onFinish();
            return this;
        }

        Log.i(logTag, "start → mMillisInFuture = " + millisInFuture + ", seconds = " + millisInFuture / 1000);
        //计算结束的时间
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        Log.i(logTag, "start → mStopTimeInFuture = " + stopTimeInFuture);


        // The first tick is sent with no delay, so onTick first receives close to the full
        // millisInFuture.
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }


    /**
     * 每个间隔回调一次
     *
     * @param millisUntilFinished 距离倒计时结束的剩余时间
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 倒计时结束时回调
     */
    public abstract void onFinish();

    //计时消息
    private static final int MSG_TICK = 1;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this timer, so
     * that thread must have a Looper, and all ticks and onFinish run on it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //同步,避免多线程导致的问题
            synchronized (CountDownTimerCopyFromAPI26.this) {
                //如果取消了直接返回
                if (cancelled) {
                    return;
                }
                //计算剩余的时间
                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                Log.i(logTag, "handleMessage → elapsedRealtime = " + SystemClock.elapsedRealtime());
                Log.i(logTag, "handleMessage → millisLeft = " + millisLeft + ", seconds = " + millisLeft / 1000);
                //倒计时已经结束
                if (millisLeft <= 0) {
                    Log.i(logTag, "onFinish → millisLeft = " + millisLeft);
                    // Reached when a delayed message lands at or after the stop time; onFinish
                    // runs once and nothing more is posted.
                    onFinish(); //回调onFinish()
                } else {
                    //本次执行开始的时间
                    final long lastTickStart = SystemClock.elapsedRealtime();
                    Log.i(logTag, "before onTick → lastTickStart = " + lastTickStart);
                    Log.i(logTag, "before onTick → millisLeft = " + millisLeft + ", seconds = " + millisLeft / 1000);

                    onTick(millisLeft); //执行一次回调
                    // onTick耗费的时间
                    final long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    Log.i(logTag, "after onTick → lastTickDuration = " + lastTickDuration);
                    Log.i(logTag, "after onTick → elapsedRealtime = " + SystemClock.elapsedRealtime());

                    // Worked example with an interval of 1000: 5000 left and onTick takes 30 gives
                    // 970; onTick takes 2500 gives -1500, raised by whole intervals to 500, so
                    // missed ticks are skipped rather than fired late in a burst; 400 left and
                    // onTick takes 30 gives 370, landing on the stop time so the next message
                    // finishes; a negative short delay is clamped to 0.
                    long delay;

                    //如果剩余的时间小于间隔
                    if (millisLeft < countdownInterval) {
                        //等待一段时间剩余...
                        delay = millisLeft - lastTickDuration;
                        Log.i(logTag, "millisLeft < mCountdownInterval!");
                        Log.i(logTag, "after onTick → delay1 = " + delay);
                        //如果小于0，那么将延迟设置为0。
                        if (delay < 0) delay = 0;
                        Log.i(logTag, "after onTick → delay2 = " + delay);
                    } else {
                        delay = countdownInterval - lastTickDuration; //考虑处理时间;
                        Log.i(logTag, "after onTick → delay1 = " + delay);
                        //如果onTick耗时超过了间隔
                        while (delay < 0)
                            delay += countdownInterval; //跳过滴答声
                        Log.i(logTag, "after onTick → delay2 = " + delay);
                    }
                    Log.i(logTag, "before send msg → elapsedRealtime = " + SystemClock.elapsedRealtime());
                    // Posts on this same handler, which keeps the chain going until finish or
                    // cancel.
                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };
}
