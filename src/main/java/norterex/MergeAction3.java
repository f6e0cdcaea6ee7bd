package norterex;

import java.io.File;

/**
 * Takes an SVN location, revision and layout plus a local sandbox file.
 */
public interface MergeAction3 {

  void execute(
      SvnUrl svn,
      Long svnRev,
      SvnLayout layout,
      File sandbox,
      CommandOutputListener status,
      Sink sink,
      Reporter toggle)
      throws BaseException;

}
