/*
 * Delays a runnable on a shared Timer: a task first fires 70 seconds after being scheduled, runs
 * the current runnable once and then cancels itself. While that task is still active, further
 * schedule calls only replace its runnable, so the 70-second countdown is not restarted.
 */
package app.keepalive;

import java.util.Timer;
import java.util.TimerTask;

public class KeepAlive {
	
	static class KeepAliveTask extends TimerTask{
		private Runnable runnable;
		
		public boolean active;
		
		public KeepAliveTask(Runnable runnable) {
			this.runnable = runnable;
			this.active = true;
		}
		
		public void setRunnable(Runnable runnable){
			this.runnable = runnable;
		}

		@Override
		public void run() {
			if(runnable != null){
				runnable.run();
			}
			// Clearing active makes the next schedule call create a new task instead of reusing
			// this one.
			active = false;
			cancel();
		}
	}
	
	private static KeepAliveTask currentTask;
	private static Timer timer = new Timer();
	
	public static void schedule(Runnable runnable){
		if(currentTask != null && currentTask.active){
			currentTask.setRunnable(runnable);
		}else{
			currentTask = new KeepAliveTask(runnable);
			try{
				// Timer.schedule throws IllegalStateException if the timer was cancelled or the
				// task was already scheduled; here that exception is ignored.
				timer.schedule(currentTask, 70000, 5000);
			} catch ( IllegalStateException e ) { }
		}
	}
	
	public static void cancel2(){
		if(currentTask != null){
			currentTask.cancel();
			currentTask = null;
		}
	}
}
