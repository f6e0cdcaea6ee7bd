package norterex;

import javax.swing.JMenu;

public interface SectionAdder{
	/**
	 * Called by MenuFillingVisitor, after any needed separator, with the section id and target menu.
	 */
	void addSection(String meaningId, JMenu result);
}
