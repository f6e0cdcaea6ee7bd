/*
 * Action whose doAction calls onRefresh on the context's project manager, reached through the
 * factory that created it.
 */
package norterex;

class QuitAction extends BaseAction {
    final QuitActionFactory factory;

    QuitAction(QuitActionFactory factory) {
        this.factory = factory;
    }

    @Override
    public void doAction() {
        this.factory.context.getProjectManager().onRefresh();
    }
}
