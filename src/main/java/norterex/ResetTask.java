/*
 * Clears the presenter's renderer data with an empty list and a null map, cancelling any pending
 * render.
 */
package norterex;

import java.util.ArrayList;

class ResetTask implements Runnable {

	
	final DiffPresenter opr;

    ResetTask(DiffPresenter presenter) {

		opr = presenter;
	}

    public void run() {

	    opr.renderer.setData(new ArrayList(), null);
    }
}
