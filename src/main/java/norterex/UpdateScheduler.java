/*
 * Merges group notification requests into one EDT call of fireChanged and ignores requests while
 * one is pending. The exception made at request time carries the requester's stack trace, plus any
 * failure as its cause.
 */
package norterex;

import javax.swing.SwingUtilities;

final class UpdateScheduler implements Runnable{
	private final ActionGroup group;
	private UnexpectedStateException pendingException;

	UpdateScheduler(ActionGroup group){
		this.group = group;
	}

	final synchronized void scheduleNotification(){
		if(pendingException != null){
			return;
		}
		pendingException = new UnexpectedStateException();
		SwingUtilities.invokeLater(this);
	}

	public void run(){
		try{
			group.fireChanged();
		}catch(Exception ex){
			pendingException.initCause(ex);
			throw pendingException;
		}finally{
			synchronized(this){
				pendingException = null;
			}
		}
	}
}
