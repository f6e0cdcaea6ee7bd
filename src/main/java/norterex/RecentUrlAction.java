/*
 * A menu entry for one recently cloned URL; running it passes that URL to the listener, which is a
 * UrlPickerSetter filling the picker.
 */
package norterex;

final class RecentUrlAction extends BaseAction {

  final MessageListener urlSetter;
  final String url;

  RecentUrlAction(String label, MessageListener urlSetter, String url) {
    super(label);
    this.urlSetter = urlSetter;
    this.url = url;
  }

  @Override
  public void doAction() {
    urlSetter.onMessage(url);
  }

}
