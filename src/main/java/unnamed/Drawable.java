/*
 * Abstract base for linked drawable nodes whose subclasses supply the reset, refresh, apply and
 * RenderTarget measuring hooks. Static helpers apply an actor's flip, alpha, outline and tint
 * state to a sprite, and decode an ambient definition from an opcode stream.
 */
package unnamed;

public abstract class Drawable extends LinkedNode {

    int slot;

    abstract void reset();

    /**
     * The effects are applied in sequence; alpha level 1 adds one outline and level 2 or more adds
     * a second, so level 2 applies alpha 2, then outline 1, then outline 16777215.
     */
    public static void applyRenderState(ActorEntity actor, Sprite model) {
        if (actor.flipVertical) {
            Transform2.applyTo(model);
        }

        if (actor.flipHorizontal) {
            model.resetShading();
        }

        if (0 < 2118409081 * actor.alphaLevel) {
            Sprite.applyAlpha(model, 2118409081 * actor.alphaLevel);
        }

        if (1 <= 2118409081 * actor.alphaLevel) {
            model.addOutline(1);
        }

        if (2 <= 2118409081 * actor.alphaLevel) {
            model.addOutline(16777215);
        }

        if (0 != 1900546569 * actor.tintValue) {
            model.applyTint(1900546569 * actor.tintValue);
        }

    }

    /**
     * Reads opcodes until it meets a zero byte; each non-zero opcode goes to decodeOp, which reads
     * that opcode's own operands from the same buffer before the next opcode is read.
     */
    public static void decodeLoop(AmbientDefinition definition, AbstractBuffer buffer) {
        if (definition == null) {
            definition.getMapIconId();
        }

        while (true) {
            int opcode = buffer.readUnsignedByte(1133302883);
            if (0 == opcode) {
                return;
            }

            definition.decodeOp(buffer, opcode, 615798721);
        }
    }

    abstract void refresh();

    abstract int measure(RenderTarget target);

    abstract void apply();

    Drawable() throws Throwable {
        throw new Error();
    }

    abstract int compute(RenderTarget target);

    abstract int evaluate(RenderTarget target);
}
