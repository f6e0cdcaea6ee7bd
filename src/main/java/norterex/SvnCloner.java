/*
 * Single-method contract acting on an SVN URL, revision, layout and local sandbox directory, with
 * status, sink and reporter hooks.
 */
package norterex;

import java.io.File;

public interface SvnCloner {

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
