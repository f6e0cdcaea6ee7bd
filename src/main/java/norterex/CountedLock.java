package norterex;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * traces pairs of lock/unlock calls. If not locked, the given action is performed
 * immediately. If locked, the action is performed after the lock count goes down to zero again.
 */
public class CountedLock
{
  private final Runnable action;
  /**
   * Never drops below zero; release() refuses to decrement at zero.
   */
  private int lockCount; // number of opened locks
  private List listeners; // weak references to listeners
  private boolean pending; // action pending?

  /**
   * creates a new instance without an action
   */
  public CountedLock()
  {
    this(null);
  }

  /**
   * creates a new instance with an action to be performed after unlocking
   *
   * @param action action or <code>null</code>
   */
  public CountedLock(Runnable action)
  {
    this.action = action;
  }

  /**
   * @return <code>true</code> if the lock is still locked, i. e. a previous <code>lock()</code> is pending.
   */
  public synchronized final boolean isLocked()
  {
    return lockCount > 0;
  }

  /**
   * runs the action if unlocked or marks it as pending
   *
   * @return <code>true</code> if the action was run
   */
  public synchronized final boolean tryRun()
  {
    // With no lock open, the action runs now.
    if(lockCount == 0)
    {
      runAndRelease();
      return true;
    }
    else
    {
      // Remembered so that releasing the last lock in unlock() runs the action.
      pending = true;
      return false;
    }
  }

  /**
   * @return <code>true</code> if an action is currently pending (or in execution)
   */
  public synchronized final boolean isPending()
  {
    return pending;
  }

  /**
   * opens another lock. After this call {@link #isLocked()} will return <code>true</code> until
   * {@link #unlock()} is called. When the first lock is opened, the listeners are notified.
   */
  public synchronized final void lock()
  {
    ++lockCount;
    // Listeners hear a lock only on the transition from zero to one open lock.
    if(lockCount == 1)
    {
      notifyListeners();
    }
  }

  /**
   * closes a lock. When all locks are released (count goes down to zero), a pending action is run via
   * {@link #runAction()} and the listeners are notified.
   *
   * @return <code>true</code> if no lock is open anymore
   */
  public synchronized final boolean unlock()
  {
    if(release())
    {
      // Reached only once the count is back to zero.
      if(isPending())
      {
        runAndRelease();
      }
      notifyListeners();
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * runs the pending action. The default implementation runs the action given in the constructor.
   */
  protected void runAction()
  {
    if(action != null)
    {
      action.run();
    }
  }

  private void notifyListeners()
  {
    if(listeners == null)
    {
      return;
    }
    List locks = new ArrayList(listeners); // defense copy in case the listeners adds or removes
    for(Iterator references = locks.iterator(); references.hasNext();)
    {
      WeakReference reference = (WeakReference)references.next();
      LockListener listener = (LockListener)reference.get();
      if(listener == null)
      {
        // A cleared reference is dropped from the live list while the loop walks the copy.
        listeners.remove(reference);
      }
      else
      {
        listener.onLockChanged();
      }
    }
  }

  private boolean release()
  {
    if(lockCount == 0)
    {
      // An unbalanced unlock is reported and treated as fully released.
      Assert.fail("Lock too much opened!");
      return true;
    }
    else
    {
      --lockCount;
      return lockCount <= 0;
    }
  }

  /**
   * Runs under a temporary lock, so isLocked() is true inside the action and a nested tryRun()
   * only marks it pending. Actions and listeners run while holding this monitor.
   */
  private void runAndRelease()
  {
    lock();
    try
    {
      runAction();
    }
    finally
    {
      release();
      // Cleared even when the action throws.
      pending = false;
    }
  }
}
