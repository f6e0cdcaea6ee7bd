/*
 * Builds the FrameManager over the context's menu bar provider; the context runs it through
 * EdtGuard.compute.
 */
package norterex;

class DispatcherFactory implements Provider {
    final NorteRexContext context;

    DispatcherFactory(NorteRexContext context) {
        this.context = context;
    }

    public FrameManager produce() {
        return new FrameManager(this.context.commandQueue, true);
    }
}
