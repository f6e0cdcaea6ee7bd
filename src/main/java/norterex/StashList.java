/*
 * Lists stashes by reading Git's stash reflog file straight from the .git directory rather than
 * running a command. readStashes turns each reflog line into commit data named stash@{n}, and
 * getStashes keeps only the refs; save, applyStash and dropStash only call getFeatures().
 */
package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StashList
extends AbstractRepositoryCommand
implements ProcessRunner
{
	@NotNull
	public static List readStashes(@NotNull GitRepository holder)
	throws BaseException
	{
		@NotNull File gitDir = holder.getGitDir();
		@NotNull File stashes = new File(gitDir, "logs/refs/stash");
		if (!stashes.isFile())
		{
			// No stash reflog means no stashes, so an empty list is returned instead of an error.
			return Collections.emptyList();
		}

		List<CommitData> hashes = new ArrayList<CommitData>();
		try
		{
			BufferedReader reader = new BufferedReader(new FileReader(stashes));
			try
			{
				String s = reader.readLine();
				while (s != null)
				{
					List<String> parts = StringUtils2.split(s, " ", false);
					// Reflog lines start with the old and new ids separated by spaces, so the
					// second field is the stash commit.
					Assert.check(parts.size() >= 2);
					hashes.add(holder.getCommitInfo(new CommitId(parts.get(1))));

					s = reader.readLine();
				}
			}
			finally
			{
				reader.close();
			}
		}
		catch (IOException e)
		{
			throw new LoadException(e);
		}

		// The reflog appends, so reversing puts the newest stash first to match Git's numbering:
		// lines A, B, C become C as stash@{0}, B as stash@{1} and A as stash@{2}.
		Collections.reverse(hashes);

		List<NamedRef> list = new ArrayList<NamedRef>();
		for (int i = 0; i < hashes.size(); i++)
		{
			Cancellation.check();
			list.add(new NamedRef(hashes.get(i), "stash@{" + i + "}"));
		}

		return list;
	}


	private final GitRepository repositoryHolder;

	public StashList(@NotNull RepositorySession context)
	{
		super(context.getStore(), context.getDirectory(), context.getRepository());
		this.repositoryHolder = context.getStatus();
	}

	public List getStashes()
	throws CommandException
	{
		List refs = new ArrayList();

		try
		{
			for (@NotNull NamedRef stash : (List<NamedRef>)readStashes(this.repositoryHolder))
			{
				refs.add(stash.getRef());
			}
		}
		catch (BaseException e)
		{
			throw new CommandException(e);
		}

		return refs;
	}

	public void save(boolean flag, String s, @NotNull CommandOutputListener listener)
	throws CommandException
	{
		getFeatures();
	}

	public synchronized void applyStash(CommitId commit, boolean first, boolean second, @NotNull CommandOutputListener listener)
	throws CommandException
	{
		getFeatures();
	}

	public synchronized void dropStash(CommitId commit, @NotNull CommandOutputListener listener)
	throws CommandException
	{
		getFeatures();
	}
}
