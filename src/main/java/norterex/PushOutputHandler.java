package norterex;

class PushOutputHandler extends OutputHandler {
    final RemoteCommands owner;

    PushOutputHandler(RemoteCommands owner, CommandOutputListener listener, ProgressPrefixMatcher... matchers) {
        super(listener, matchers);
        this.owner = owner;
    }

    /**
     * Matches only the non-fast-forward form: the " ! [rejected] " start, a " -> " and that ending,
     * as older and newer git write it. Rejections for other reasons are not treated as rejected here.
     */
    @Override
    protected boolean isRejected(String message) {
        return message.startsWith(" ! [rejected] ") && StringUtils2.contains(message, " -> ") && message.matches(".* \\((non-fast[ -]forward|fetch first)\\)");
    }
}
