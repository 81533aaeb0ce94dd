/*
 * Abstract node carrying an int tag, with static helpers that read a record header's scaled size
 * and a text editor's line limit.
 */
package unnamed;

public abstract class Node2 extends LinkedNode {

    int tag;

    public static int getRecordSize(RecordHeader header) {
        return header.size * 1128020439;
    }

    public static int getLineLimit(TextEditor editor) {
        return editor.textBuffer.getLineLimitValue(875961200);
    }

    Node2() {
    }
}
