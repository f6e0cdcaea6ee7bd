package norterex;

class BranchUrlMapper
implements Transformer
{
	// Maps a trunk, branches/<name> or tags/<name> URL of the git-svn layout to its root URL
	public SvnUrlAndRefs transform(SvnUrlAndRefs mapping)
	{
		// Mappings in any layout other than git-svn are returned unchanged.
		if (!SvnLayout.gitSvnLayout.equals(mapping.getRefs()))
		{
			return mapping;
		}

		String folder = mapping.getUrl().toString();
		// For example, ".../repo/trunk" becomes ".../repo" and switches to the plain SVN layout.
		if ("trunk".equals(PathUtils.getTail(folder)))
		{
			return new SvnUrlAndRefs(SvnUrl.parseEncoded(PathUtils.dropLastSegment(folder)), SvnLayout.svnLayout);
		}

		// For example, ".../repo/branches/x" or ".../repo/tags/x" becomes ".../repo". Any other
		// URL is kept as it is.
		String parent = PathUtils.dropLastSegment(folder);
		String parentFolder = PathUtils.getTail(parent);
		if (!"branches".equals(parentFolder) && !"tags".equals(parentFolder))
		{
			return mapping;
		}

		return new SvnUrlAndRefs(SvnUrl.parseEncoded(PathUtils.dropLastSegment(parent)), SvnLayout.svnLayout);
	}
}
