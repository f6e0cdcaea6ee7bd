/*
 * Asks the user to confirm and, only on a Yes answer, empties the given credential store;
 * declining leaves the cache untouched. The SSH authentication page creates it and supplies the
 * window that owns the confirmation dialog.
 */
package norterex;

class ClearAuthCacheAction extends BaseAction {
    final ParentWindow owner;
    final CredentialStore cache;
    final SshAuthenticationPage page;

    ClearAuthCacheAction(SshAuthenticationPage page, ParentWindow owner, CredentialStore cache) {
        this.page = page;
        this.owner = owner;
        this.cache = cache;
    }

    @Override
    public void doAction() {
        String title = "Clear Authentication Cache";

        boolean confirm = Dialogs.askYesNo(
                title,
                "Are you sure to clear the authentication cache?",
                "You will have to re-enter all authentication details.",
                "Clear",
                false,
                owner);
        if (!confirm) {
            return;
        }

        cache.clear();
    }
}
