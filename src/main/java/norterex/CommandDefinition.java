/*
 * A command known by a set of names, run with a session factory, output, result, status and option
 * objects; all commands share one logger.
 */
package norterex;

import java.util.Set;

public interface CommandDefinition {
  AppLogger logger = LoggerFactory.getLogger("sg.command");

  Set getNames();

  void execute(RepositorySessionFactory providerFactory, CommandOutputListener output,
               CommandResultHandler resultHandler, StatusSink reporter,
               JobOptions options) throws BaseException;
}
