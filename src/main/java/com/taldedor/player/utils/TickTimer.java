/*
 * Forwards onTick and onFinish from the CountdownTimer base to an optional TickListener, ignoring
 * them while none is set. clearListener drops the listener and then calls cancel.
 */
package com.taldedor.player.utils;

public class TickTimer extends CountdownTimer {
	public interface TickListener {
		void onTick(long millisLeft);
		void onFinish();
	}

	public TickListener listener;

	public TickTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {
		if(listener != null) {
			listener.onFinish();
		}
	}

	@Override
	public void onTick(long millisLeft) {
		if(listener != null) {
			listener.onTick(millisLeft);
		}
	}

	public void setListener(TickListener newListener) {
		listener = newListener;
	}

	public void clearListener() {
		listener = null;
		cancel();
	}
}
