/*
 * Stand-in for the host's model interface (net.runelite.api.Model): a lit 3D model as the host
 * reads it (vertices, faces, colours, texture coordinates, the offsets of its data in the GPU
 * buffers) and the few operations it asks for. Only the methods the client's model class
 * implements.
 */
package net.runelite.api;

public interface Model {

	int getVerticesCount();

	float[] getVerticesX();

	float[] getVerticesY();

	float[] getVerticesZ();

	int[] getVertexNormalsX();

	int[] getVertexNormalsY();

	int[] getVertexNormalsZ();

	int getFaceCount();

	int[] getFaceIndices1();

	int[] getFaceIndices2();

	int[] getFaceIndices3();

	int[] getFaceColors1();

	int[] getFaceColors2();

	int[] getFaceColors3();

	short[] getUnlitFaceColors();

	byte[] getFaceTransparencies();

	byte[] getFaceRenderPriorities();

	byte[] getFaceBias();

	short[] getFaceTextures();

	byte[] getTextureFaces();

	int[] getTexIndices1();

	int[] getTexIndices2();

	int[] getTexIndices3();

	byte getOverrideAmount();

	byte getOverrideHue();

	byte getOverrideSaturation();

	byte getOverrideLuminance();

	int getSceneId();

	void setSceneId(int sceneId);

	int getBufferOffset();

	void setBufferOffset(int bufferOffset);

	int getUvBufferOffset();

	void setUvBufferOffset(int offset);

	int getBottomY();

	int getRadius();

	int getDiameter();

	int getXYZMag();

	boolean useBoundingBox();

	void calculateBoundsCylinder();

	void calculateExtreme(int extent);

	/**
	 * The model's bounding box at the given orientation.
	 */
	Object getAABB(int orientation);

	Model getUnskewedModel();

	Model rotateY90Ccw();

	Model rotateY180Ccw();

	Model rotateY270Ccw();

	Model scale(int x, int y, int z);

	void drawFrustum(int rotation, int xRotate, int yRotate, int zRotate, int xCamera, int yCamera, int zCamera);

	void drawOrtho(int zero, int xRotate, int yRotate, int zRotate, int xCamera, int yCamera, int zCamera, int zoom);
}
