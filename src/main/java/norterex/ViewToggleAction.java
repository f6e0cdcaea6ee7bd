/*
 * Selectable, radio-style action bound to one of two ViewLayout constants. The constructor
 * registers it with the Environment, doAction applies its layout there, and updateSelection marks
 * it selected when the given layout is the same object as its own.
 */
package norterex;

public final class ViewToggleAction extends BaseAction {

    public static BaseAction forFirstLayout(Environment frame) {
        return new ViewToggleAction(ViewLayout.FIRST, frame);
    }

    public static BaseAction forSecondLayout(Environment frame) {
        return new ViewToggleAction(ViewLayout.SECOND, frame);
    }

    private final Environment context;
    private final ViewLayout layout;

    private ViewToggleAction(ViewLayout layout, Environment frame) {
        if (layout == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (frame == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.context = frame;
        this.layout = layout;
        setSelectable(true);
        setRadioStyle(true);

        frame.registerLayoutAction(this);
    }

    public void doAction() {
        this.context.applyLayout(this.layout);
    }

    public void updateSelection(ViewLayout layout) {
        setSelected(layout == this.layout);
    }
}
