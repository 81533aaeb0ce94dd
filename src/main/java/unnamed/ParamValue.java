package unnamed;

/**
 * A value stored in a definition's param table: an int (ScriptValue) or a string (ValueHolder3).
 */
public abstract class ParamValue extends LinkedNode {
}
