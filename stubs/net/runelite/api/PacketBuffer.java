package net.runelite.api;

/**
 * Stand-in for the host's packet buffer type: the client's ciphered packet buffer, handed to the
 * host as this interface.
 */
public interface PacketBuffer {
}
