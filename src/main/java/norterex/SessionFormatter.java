/*
 * Describes an action id by formatting it with the application's project actions.
 */
package norterex;

class SessionFormatter implements TextDescriber {
    SessionFormatter(GitApplication owner) {
        this.owner = owner;
    }

    public String describe(ActionId actionId) {

        return FormatUtils.format(actionId, this.owner.context);
    }

    final GitApplication owner;
}
