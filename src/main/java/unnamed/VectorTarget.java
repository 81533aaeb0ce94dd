package unnamed;

/**
 * Receives a vector and a weight (x, y, z, w).
 */
public class VectorTarget {

	float x;
	float y;
	float z;
	float w;

	void applyVector(Vector3 vector, float weight) {
		// The components are copied, so later changes to vector do not reach this target.
		this.applyComponents(vector.x, vector.y, vector.z, weight, 0);
	}

	void applyComponents(float x, float y, float z, float weight, int guard) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = weight;
	}
}
