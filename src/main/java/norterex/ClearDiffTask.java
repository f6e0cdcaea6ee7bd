/*
 * Renders the model with no hunks, so render links all lines of both sides as one equal pair.
 */
package norterex;

import java.util.Collections;

final class ClearDiffTask implements Runnable {

	
	
	final DiffModel  model;

    ClearDiffTask(DiffModel diffmodel) {

		model = diffmodel;
	}

    public void run() {
    
	    DiffRenderer.render(model, Collections.emptyList(), Collections.emptyMap());
    }
}
