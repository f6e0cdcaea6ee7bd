/*
 * Deferred result of a StagedFilesOperation: apply builds its ChangeSet and passes it to the
 * operation between beginBatch and endBatch, ending the batch even when apply throws.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class StagedFilesResult implements TaskResult
{
	final StagedFilesOperation operation;

	StagedFilesResult(StagedFilesOperation operation)
	{
		this.operation = operation;
	}

	public void apply(@NotNull ParentWindow context)
	{
		operation.repositoryLock.beginBatch();

		try
		{
			operation.apply(operation.collector.build());
		}
		finally
		{
			operation.repositoryLock.endBatch();
		}
	}
}
