package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens, for each git call, the session that lets git authenticate: the environment pointing git
 * at the SSH client and the password helper.
 */
public interface AuthSupport {
	@NotNull
	GitSession openSession( String description ) throws BaseException;
}
