package norterex;

/**
 * Supplies the GitRunner that commands run with.
 */
public interface CommandBuilder {
	GitRunner getRunner();
}
