/*
 * Stand-in for the host's CameraFocusableEntity (net.runelite.api.CameraFocusableEntity): a thing
 * in the world that the camera can be set to follow. The client's implementations bring their
 * own accessors.
 */
package net.runelite.api;

public interface CameraFocusableEntity {
}
