/*
 * Deferred result of a WorkingTreeOperation: apply builds the ChangeSet and passes it to the
 * operation, inside a batch only when a lock was given.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class WorkingTreeResult implements TaskResult
{
	final WorkingTreeOperation operation;

	WorkingTreeResult(WorkingTreeOperation operation)
	{
		this.operation = operation;
	}

	public void apply(@NotNull ParentWindow context)
	{
		if (operation.lock != null)
		{
			operation.lock.beginBatch();
		}

		try
		{
			operation.apply(operation.collector.toChangeSet());
		}
		finally
		{
			if (operation.lock != null)
			{
				operation.lock.endBatch();
			}
		}
	}
}
