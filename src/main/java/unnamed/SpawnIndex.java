package unnamed;

/**
 * The index of spawns loaded with the settings block; nothing reads it by member.
 */
public class SpawnIndex {
}
