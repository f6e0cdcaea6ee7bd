/*
 * Runs on the event thread to pass one job's lines and map to the presenter's renderer.
 */
package norterex;

import java.util.List;
import java.util.Map;

class ShowResultTask implements Runnable {

	
	
	
	
	
	
	final DiffJob task;
    final List lines;
    final Map map;
    final DiffPresenter opr;

    ShowResultTask(DiffPresenter presenter, DiffJob worker, List l, Map m) {

		opr = presenter;
		task = worker;
		lines = l;
		map = m;
	}

    public void run() {

        // Skipped unless the job still reports itself current when this task runs.
        if(!task.isCurrent()) {
            return;
        }
        opr.renderer.setData(lines, map);
    }
}
