/*
 * Supplies a new QuitAction per getResult call, each holding this factory so it can reach the
 * context.
 */
package norterex;

class QuitActionFactory implements ActionSupplier {
    final NorteRexContext context;

    QuitActionFactory(NorteRexContext context) {
        this.context = context;
    }

    public BaseAction getResult() {
        return new QuitAction(this);
    }
}
