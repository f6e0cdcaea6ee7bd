/*
 * Settings page titled "Text Encoding" that moves a single encoding value between an encoding
 * selector and a RepoConfig. loadState fills the selector from the repository's encoding, and
 * saveState writes the selector's choice back. getComponent builds a new panel from the same
 * selector on every call.
 */
package norterex;

import javax.swing.JComponent;

final class TextEncodingPanel {
    private final EncodingSelector encodingSelector = new EncodingSelector();

    public TextEncodingPanel() {
    }

    public String getTitle() {
        return "Text Encoding";
    }

    public JComponent getComponent() {
        return this.encodingSelector.createPanel(null);
    }

    public void bindSettings(MnemonicAssigner assigner) {
        this.encodingSelector.addToPanel(assigner);
    }

    public void loadState(RepoConfig repository) {
        this.encodingSelector.setEncoding(repository.getEncoding());
    }

    public void saveState(RepoConfig repository) {
        repository.setEncoding(this.encodingSelector.getEncoding());
    }
}
