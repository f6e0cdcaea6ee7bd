package norterex;

/**
 * Frame factory that builds a new ProjectDialog for each panel, all sharing one FrameGroup.
 */
final class DefaultDialogFactory implements FrameFactory {

  final FrameGroup config;

  DefaultDialogFactory(FrameGroup config) {
    this.config = config;
  }

  public ManagedFrame create(BasePanel panel) {
    return new ProjectDialog(panel, config);
  }

}
