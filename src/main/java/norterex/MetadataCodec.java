package norterex;

/**
 * Converts svn metadata to and from commit message text; CommitHistory uses DEFAULT unless given
 * another codec.
 */
public interface MetadataCodec {
  /**
   * Default metadata format
   */
  MetadataCodec DEFAULT = new GitSvnIdTrailer();

  /**
   * Serialize metadata to the message
   *
   * @param location metadata to write
   * @return formatted metadata string
   */
  String formatMetadata(CommitLocation location);

  /**
   * Parse metadata from the commit message
   *
   * @param commitMessage commit message
   * @return svn metadata
   */
  CommitLocation parseMetadata(String commitMessage);
}
