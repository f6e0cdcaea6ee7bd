/*
 * Cancellation flag: after cancel() is called, every checkCancelled() call throws
 * CancelledException.
 */
package norterex;

class CancelToken implements CancelCheck {

    /**
     * Volatile so that a cancel on one thread is seen by a worker polling on another.
     */
    private volatile boolean cancelled;

    @Override
    public void checkCancelled() throws CancelledException { if (cancelled) throw new CancelledException(); }

    public void cancel() {
    
	    cancelled = true;
    }
}
