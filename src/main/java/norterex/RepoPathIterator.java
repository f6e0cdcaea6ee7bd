package norterex;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JFrame;

import org.jetbrains.annotations.NotNull;

/**
 * Walks a collection and reports overall progress to the job context. Work done for the current
 * element reports through this context, and its fraction is scaled into that element's slot.
 */
public final class RepoPathIterator implements Iterator, StatusSink {
	private final Iterator delegate;
	private final StatusSink context;
	private final int total;
	private int done;

	public RepoPathIterator(@NotNull Collection items, @NotNull StatusSink context) {
		this.delegate = items.iterator();
		this.context = context;
		this.total = items.size();
		// -1, so the first next() reports element 0.
		this.done = -1;
	}

	public boolean hasNext() {
		return this.delegate.hasNext();
	}

	public Object next() {
		this.done++;
		setProgress(0);
		return this.delegate.next();
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	public void setMessage(String text) {
		this.context.setMessage(text);
	}

	/**
	 * With 4 elements, 0.5 on the third element reports (2 + 0.5) / 4 = 0.625.
	 */
	public void setProgress(double fraction) {
		this.context.setProgress((Math.max(this.done, 0) + fraction) / this.total);
	}

	public void install(JFrame frame) {
		this.context.install(frame);
	}
}
