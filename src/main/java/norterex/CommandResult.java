/*
 * Groups the results of a command sequence and applies them to a window in list order.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class CommandResult implements TaskResult
{
	final List results;
	final CommandSequence owner;

	CommandResult( CommandSequence owner, List results ) {
		this.owner = owner;
		this.results = results;
	}

	public void apply( @NotNull ParentWindow task ) {
		for ( Iterator i = results.iterator(); i.hasNext(); ) {
			// The raw list holds only the non-null TaskResults gathered by the sequence.
			TaskResult result = (TaskResult)i.next();
			result.apply( task );
		}
	}
}
