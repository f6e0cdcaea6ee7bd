/*
 * Git submodule operations over JGit where only execute changes anything: it records a submodule
 * URL in the repository's config, and every other operation only calls getFeatures().
 */
package norterex;

import java.io.IOException;

import lombok.SneakyThrows;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;
import org.jetbrains.annotations.NotNull;

public class JGitSubmoduleCommands
extends AbstractRepositoryCommand implements GitProcessRunner
{
	private final GitRepository repositoryHolder;


	public JGitSubmoduleCommands(@NotNull RepositorySession context)
	{
		super(context.getStore(), context.getDirectory(), context.getRepository());
		this.repositoryHolder = context.getStatus();
	}

	public void executeLocal(@NotNull CommandOutputListener listener)
	throws CommandException
	{
		getFeatures();
	}

	@SneakyThrows
	public void execute(RepoPath path, String url, CommandOutputListener listener)
	{
		Repository repository = this.repositoryHolder.getRepository();
		StoredConfig storedConfig = repository.getConfig();
		try
		{
			// The config is reloaded from disk before the change so that save writes the file's
			// current settings plus this one URL.
			storedConfig.load();
			// The subsection is the path without its first character, e.g. "/lib/core" becomes
			// "lib/core", giving the key submodule.lib/core.url.
			storedConfig.setString("submodule", path.getPath().substring(1), "url", url);
			storedConfig.save();
		}
		catch (IOException e)
		{
			// Both read/write and parse failures leave as LoadException, which @SneakyThrows lets
			// through undeclared.
			throw new LoadException(e);
		}
		catch (ConfigInvalidException e)
		{
			throw new LoadException(e);
		}
	}

	public void executeWithOptions(@NotNull RepoPath path, boolean first, boolean second, @NotNull CommandOutputListener listener, Sink handler)
	throws CommandException
	{
		getFeatures();
	}

	public void executeRemote(RepoPath path, String s, @NotNull CommandOutputListener listener)
	throws CommandException
	{
		getFeatures();
	}

	public void fetch(RepoPath path, @NotNull CommandOutputListener listener)
	throws CommandException
	{
		getFeatures();
	}

	public void fetchWithProgress(RepoPath path, @NotNull CommandOutputListener listener, Sink handler)
	throws CommandException
	{
		getFeatures();
	}

	public void cancel(@NotNull CommandOutputListener listener)
	throws CommandException
	{
		getFeatures();
	}
}
