package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Date column of the pushable commits; rows must be PushableCommits.
 */
final class CommitDateAdapter extends DateFormatterBase {
	public CommitDateAdapter(@NotNull DateFormatProvider dates) {
		super(ColumnNames.dateLabel(), dates);
	}

	@Override
	protected Date getDate(Object row) {
		return ((PushableCommit) row).getDate();
	}
}
