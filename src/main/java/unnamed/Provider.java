package unnamed;

public interface Provider {

    PlayerOps getLayer(byte index);

    /**
     * Reads countB through a multiplier that must match the way countB is stored.
     */
    static int countOf(HintArrowCoords state) {
        return state.countB * -832953689;
    }

    PlayerOps getDefaultLayer();
}
