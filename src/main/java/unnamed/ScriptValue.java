package unnamed;

/**
 * An int stored in a node table: a definition's int param, or the jump offset of a script switch
 * case.
 */
public class ScriptValue extends ParamValue {

	/**
	 * Public and mutable; getValue reads this same field.
	 */
	public int value;

	public ScriptValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}
}
