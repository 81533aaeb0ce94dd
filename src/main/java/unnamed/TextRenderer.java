package unnamed;

/**
 * The renderer text fields share (TextEditor.sharedRenderer). No member of it is used.
 */
public class TextRenderer {
}
