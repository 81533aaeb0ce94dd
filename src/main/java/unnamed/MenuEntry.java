package unnamed;

/**
 * What a component that takes text input runs on its field: the field itself, and the script
 * arguments of the events sent when the field gains or loses focus and when its text is submitted
 * (submitArgs from the key handler, altSubmitArgs from the second key map).
 */
public class MenuEntry {

	TextEditor widget;
	Object[] focusArgs;
	Object[] submitArgs;
	Object[] altSubmitArgs;
}
