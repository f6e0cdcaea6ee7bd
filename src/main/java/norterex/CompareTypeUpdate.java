/*
 * Applies a comparison type to the view through updateCompareType, which saves it and reloads the
 * current change when it differs.
 */
package norterex;

class CompareTypeUpdate implements Runnable {

	final ComparisonType type;
	final CompareTypeCallback callback;

	CompareTypeUpdate(CompareTypeCallback callback, ComparisonType type) {
		this.callback = callback;
		this.type = type;
	}

	@Override
	public void run() {
		callback.view.updateCompareType(type);
	}
}
