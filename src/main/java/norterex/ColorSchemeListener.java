/*
 * Repaints the table's viewport whenever a new GraphColors value arrives; the value is cast but
 * not otherwise used.
 */
package norterex;

@SuppressWarnings("rawtypes")
class ColorSchemeListener implements ValueListener {
	final CommitListPanel table;

	ColorSchemeListener(final CommitListPanel table) {
		this.table = table;
	}

	public void onColorSchemeChanged(final GraphColors colors) {
		this.table.table.getViewport().repaint();
	}

	@Override
	public void accept(final Object obj) {
		this.onColorSchemeChanged((GraphColors)obj);
	}
}
