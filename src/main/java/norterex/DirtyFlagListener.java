/*
 * Field listener that marks its CommitMessagePanel as edited, then forwards each change to the
 * wrapped listener.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class DirtyFlagListener implements FieldListener
{
	final FieldListener delegate;
	final CommitMessagePanel owner;

	DirtyFlagListener(CommitMessagePanel owner, FieldListener delegate)
	{
		this.owner = owner;
		this.delegate = delegate;
	}

	@Override
	public void onChange(@NotNull FieldSpec f)
	{
		owner.messageEdited = true;
		delegate.onChange(f);
	}
}
