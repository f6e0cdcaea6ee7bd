/*
 * Picks keyboard mnemonics for buttons and labels so that no two items share a key within one
 * assigner, and a child avoids every key its parent has used. An item that already has a mnemonic
 * only reserves its key; the others are queued. assign sorts each item's tokens by how often their
 * text occurs among the queued items. It then repeatedly gives each item its first free allowed
 * character, and last hands the used keys to each child and assigns it. An immediate assigner runs
 * assign after every add and may not create children.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public final class MnemonicAssigner {

	public static MnemonicAssigner create() {
		return new MnemonicAssigner(false, false);
	}

	public static MnemonicAssigner createImmediate() {
		return new MnemonicAssigner(true, false);
	}

	private final List items = new ArrayList();
	private final Set usedKeys = new HashSet();
	private final List children = new ArrayList(2);
	private final boolean nested;
	private final boolean immediate;

	private MnemonicAssigner(boolean immediate, boolean nested) {
		this.immediate = immediate;
		this.nested = nested;
	}

	public AbstractButton addButton(AbstractButton button) {
		if (button == null) { throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); }
		addItem(ButtonMnemonicItem.of(button));
		return button;
	}

	public void addLabel(JLabel label) {
		if (label == null) { throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); }
		addItem(LabelMnemonicItem.of(label));
	}

	public MnemonicAssigner createChild() {
		// Children are assigned only from their parent's pass, which an immediate assigner does
		// not support.
		Assert.isTrue(!immediate);

		final MnemonicAssigner child = new MnemonicAssigner(false, true);
		children.add(child);

		return child;
	}

	public void assign() {
		if (nested) {
			// A child is assigned inside its parent's assignInternal, after the parent's keys are
			// fixed.
			throw new UnexpectedStateException("will be invoked by the parent");
		}
		// When mnemonics are disabled, nothing is assigned, and that includes the children.
		if (Platform.isMnemonicsDisabled()) {
			return;
		}
		assignInternal();
	}

	private void assignInternal() {
		sortOptions();

		// repeat as long as a pass still assigns at least one key
		int oldCount = 0;
		int newCount = items.size();
		// The loop stops after a pass that removes nothing. Items still without a free key stay
		// queued and are tried again on the next assign.
		while (newCount != oldCount) {
			final Iterator iter = items.iterator();
			while (iter.hasNext()) {
				final QueryTokens item = (QueryTokens) iter.next();
				final Character key = findFreeKey(item, usedKeys);
				if (key != null) {
					// The key is recorded at once, so later items in the same pass cannot take it.
					usedKeys.add(key);
					iter.remove();
				}
			}

			oldCount = newCount;
			newCount = items.size();
		}

		final Iterator iter = children.iterator();
		while (iter.hasNext()) {
			final MnemonicAssigner child = (MnemonicAssigner) iter.next();
			// The child receives every key used here before it picks its own keys.
			child.usedKeys.addAll(usedKeys);
			child.assignInternal();
		}
	}

	private void addItem(QueryTokens item) {
		if (item == null) {
			return;
		}

		final int mnemonic = item.getLimit();

		// A preset mnemonic keeps its key and the item is not queued, so queued items cannot take
		// that key.
		if (mnemonic > 0) {
			usedKeys.add(new Character((char) mnemonic));
		} else {
			items.add(item);
		}

		if (immediate) {
			assign();
		}
	}

	private void sortOptions() {
		// Counts each token text across all queued items, then sorts every item's tokens with a
		// comparator built on those counts.
		final Map keyCounts = collectKeyCounts();
		final MnemonicComparator comp = new MnemonicComparator(this, keyCounts);

		final Iterator iter = items.iterator();
		while (iter.hasNext()) {
			final QueryTokens item = (QueryTokens) iter.next();
			item.sortTokens(comp);
		}
	}

	private Map collectKeyCounts() {
		final Map keyCounts = CollectionFactory.createMap();

		final Iterator iter1 = items.iterator();
		while (iter1.hasNext()) {
			final QueryTokens item = (QueryTokens) iter1.next();

			final List tokens = item.getTokens();
			final Iterator iter2 = tokens.iterator();
			while (iter2.hasNext()) {
				final QueryTerm token = (QueryTerm) iter2.next();
				final String text = token.getText();

				final Counter counter = (Counter) keyCounts.get(text);
				if (counter != null) {
					counter.increment();
				} else {
					keyCounts.put(text, new Counter(1));
				}
			}
		}

		return keyCounts;
	}

	private Character findFreeKey(QueryTokens item, Set set) {
		final List tokens = new ArrayList(item.getTokens());

		// Scans by character index: at index i it tries character i of each token in sorted order,
		// so all first characters come before any second character. A token shorter than i + 1
		// drops out, and the loop ends when no token is left.
		for (int i = 0; tokens.size() > 0; ++i) {
			final Iterator iter = tokens.iterator();
			while (iter.hasNext()) {
				final QueryTerm token = (QueryTerm) iter.next();
				final String text = token.getText();

				if (i >= text.length()) {
					iter.remove();
					continue;
				}

				final char ch = text.charAt(i);
				if (!isAllowedKeyChar(ch)) {
					// The break leaves only this index. The tokens after a disallowed character
					// are skipped for this index, and the scan goes on with i + 1.
					break;
				}

				final Character key = new Character(ch);
				if (!set.contains(key)) {
					// The displayed index is the token's getPosition plus i.
					item.onSeparator(ch, token.getPosition() + i);
					return key;
				}
			}
		}

		return null;
	}

	private static boolean isAllowedKeyChar(char c) {
		// Accepts only the digits, uppercase A to Z, and the capitals Ä, Ö and Ü; lowercase
		// characters return false.
		if (c >= '0' && c <= '9') {
			return true;
		} else if (c >= 'A' && c <= 'Z') {
			return true;
		} else if (c == '\u00c4' || c == '\u00d6' || c == '\u00dc') {
			return true;
		}
		return false;
	}

}
