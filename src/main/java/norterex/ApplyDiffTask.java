/*
 * Runnable that passes a finished DiffResult's hunk lines and line map to DiffRenderer.render for
 * its model.
 */
package norterex;

final class ApplyDiffTask implements Runnable {


	final DiffModel model;
	final DiffResult result;

    ApplyDiffTask(DiffModel m, DiffResult r) {
		model = m;
		result = r;
	}

    public void run() {

	    DiffRenderer.render(model, 
		    result.getLines(), 
		    result.getMap());
    }
}
