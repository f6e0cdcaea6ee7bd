/*
 * Command builder that returns the GitRunner it was constructed with.
 */
package norterex;

final class RunnerSource implements CommandBuilder {
    final GitRunner source;

    RunnerSource(GitRunner source) {
        this.source = source;
    }

    public GitRunner getRunner() {
        return source;
    }
}
