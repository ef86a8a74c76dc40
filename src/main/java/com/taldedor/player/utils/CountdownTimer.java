package com.taldedor.player.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Timer utility that causes onTick() callback to be called at every passing intervalMillis milliseconds.
 * The timer is initialized with millisInFuture milliseconds remaining
 */
public abstract class CountdownTimer
{

    private final long intervalMillis;
    private long millisRemaining;
    private long finishTime;
    private boolean stopped = false;
    private boolean paused = false;


    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive {@link #onTick(long)} calls.
     */
    public CountdownTimer(long millisInFuture, long countDownInterval)
    {
        // The remaining time is kept apart from finishTime so that pause followed by start resumes
        // where it left off.
        this.millisRemaining = millisInFuture;
        this.intervalMillis = countDownInterval;
    }


    /**
     * Cancel the countdown.
     */
    public final void cancel()
    {
        // Not synchronized. A tick already running still checks stopped before rescheduling.
        handler.removeMessages(TIMER);
        stopped = true;
    }

    /**
     * Return whether the countdown is stopped.
     */
    public boolean isStopped()
    {
        return stopped;
    }

    /**
     * Pause the countdown.
     */
    public final synchronized void pause()
    {
        // Works out what is left from the deadline so the next start resumes from there.
        millisRemaining = finishTime - SystemClock.elapsedRealtime();
        handler.removeMessages(TIMER);
        stopped = true;
        paused = true;
    }

    /**
     * Return whether the countdown is paused and not yet resumed or started again.
     */
    public boolean isPaused()
    {
        return paused;
    }

    /**
     * Resume a paused countdown with the time it had left.
     */
    public final void resume()
    {
        start();
    }

    /**
     * Start the countdown.
     */
    public final synchronized void start()
    {
        paused = false;
        // With nothing left, onFinish runs at once on the calling thread and no message is queued.
        if (millisRemaining <= 0)
        {
            onFinish();
            return;
        }
        finishTime = SystemClock.elapsedRealtime() + millisRemaining;
        handler.sendMessage(handler.obtainMessage(TIMER));
        stopped = false;
    }

    /**
     * Same as start but returns this, so construction and start can be chained.
     */
    public final synchronized CountdownTimer startChained()
    {
        paused = false;
        if (millisRemaining <= 0)
        {
            onFinish();
            return this;
        }
        finishTime = SystemClock.elapsedRealtime() + millisRemaining;
        handler.sendMessage(handler.obtainMessage(TIMER));
        stopped = false;
        return this;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    private static final int TIMER = 1;

    // handles counting down
    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            synchronized (CountdownTimer.this)
            {
                long deltaTimeRemaining = finishTime - SystemClock.elapsedRealtime();

                if (deltaTimeRemaining <= 0)
                {
                    onFinish();
                }
                else if (deltaTimeRemaining < intervalMillis)
                {
                    // The last stretch is shorter than one interval, so it waits out the rest with
                    // no further onTick.
                    sendMessageDelayed(obtainMessage(TIMER), deltaTimeRemaining);
                }
                else
                {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(deltaTimeRemaining);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + intervalMillis - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than intervalMillis to
                    // execute, skip to next intervalMillis counts down
                    while (delay < 0) delay += intervalMillis;

                    // Lets cancel or pause called from inside onTick stop the loop.
                    if (!stopped)
                        sendMessageDelayed(obtainMessage(TIMER), delay);
                }

            }

        }
    };
}
