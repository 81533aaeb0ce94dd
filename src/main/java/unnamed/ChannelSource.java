package unnamed;

/**
 * What a sound channel is made for; a marker for the callers of ReadinessCheck.createBuffer.
 */
public interface ChannelSource {
}
