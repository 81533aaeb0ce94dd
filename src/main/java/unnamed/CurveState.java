package unnamed;

/**
 * A curve from startX to endX: linear, or given by the coefficients of its x and y cubics in the
 * curve's parameter.
 */
public class CurveState {
	float startX;
	float endX;
	/**
	 * When set, the coefficient fields below do not describe the curve.
	 */
	boolean linear;
	float xCoeff0;
	float xCoeff1;
	float xCoeff2;
	float xCoeff3;
	float yCoeff0;
	float yCoeff1;
	float yCoeff2;
	float yCoeff3;
}
