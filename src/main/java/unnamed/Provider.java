package unnamed;

public interface Provider {

    PlayerOps getLayer(byte index);

    /**
     * Reads tileY through a multiplier that must match the way tileY is stored.
     */
    static int countOf(HintArrowCoords state) {
        return state.tileY * -832953689;
    }

    PlayerOps getDefaultLayer();
}
