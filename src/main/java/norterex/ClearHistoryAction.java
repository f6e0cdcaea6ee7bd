/*
 * A menu action that empties the saved list of recently cloned URLs and rebuilds the URL picker's
 * popup menu.
 */
package norterex;

final class ClearHistoryAction extends BaseAction {

  final PathSettings source;
  final HostingProviders menuModel;
  final UrlHistoryPanel panel;
  final UrlPicker urlPicker;
  final ParentWindow context;

  ClearHistoryAction(
    String label,
    PathSettings source,
    HostingProviders menuModel,
    UrlHistoryPanel panel,
    UrlPicker urlPicker,
    ParentWindow context) {
    super(label);
    this.source = source;
    this.menuModel = menuModel;
    this.panel = panel;
    this.urlPicker = urlPicker;
    this.context = context;
  }

  @Override
  public void doAction() {
    // Clearing must come first, because the rebuild reads the history and adds recent entries and
    // this action only when that list is non-empty.
    source.clearLastClonedUrls();
    RepositoryPage.populateHistoryMenu(source, menuModel, panel, urlPicker, context);
  }

}
