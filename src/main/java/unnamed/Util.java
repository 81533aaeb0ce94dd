/*
 * Util is a static holder and cannot be instantiated. loadSession fills the login session token
 * from client variable 2 unless a non-empty token is already set. When it fills the token, it
 * applies the session and records whether one was loaded. isInRange is a cheap rejection test: it
 * answers false only when all three points of a shape lie past the same edge of a square window
 * centred on the camera, and true otherwise.
 */
package unnamed;

public class Util {

    static final float LOAD_FACTOR = 0.6666667F;
    public static final int DEFAULT_FLAG = 1;

    static void loadSession(byte guard) {
        try {
            // A non-empty token already present is kept, and sessionLoaded is left unchanged. A
            // null token and an empty token both fall through to the stored variable.
            if (null != LoginFields.sessionToken && !LoginFields.sessionToken.isEmpty()) {
                if (guard != 1) {
                    throw new IllegalStateException();
                }
                return;
            }

            // The stored string is fetched twice, once to test it and once to assign it.
            if (null != Hub.clientVars.getString(2)) {
                if (guard != 1) {
                    throw new IllegalStateException();
                }
                LoginFields.sessionToken = Hub.clientVars.getString(2);
                client.applySession(-1);
                client.sessionLoaded = true;
            } else {
                // With no stored token, the flag is cleared so callers can tell that no session
                // was applied.
                client.sessionLoaded = false;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("pq.ah(").append(')').toString());
        }
    }

    // constructors
    Util() throws Throwable {
        // Any attempt to construct Util throws an Error.
        throw new Error();
    }

    static final boolean isInRange(int xa, int xb, int xc, int ya, int yb, int yc, int localCoordOffset, byte flag) {
        try {
            // false when all three points lie beyond the same bound on either axis
            int x1 = GameState.cameraY * -2141793005 + localCoordOffset;
            // Rejects only when xa, xb and xc all exceed the upper x bound. For a centre of 100
            // and an offset of 10, that bound is 110, so xs of 120, 130 and 115 return false.
            if (x1 < xa) {
                if (flag <= 0) {
                    throw new IllegalStateException();
                }
                if (x1 < xb) {
                    if (flag <= 0) {
                        throw new IllegalStateException();
                    }
                    if (x1 < xc) {
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                        // A shape that straddles a bound or overlaps the window is kept, so true
                        // means possibly visible, not fully inside.
                        return false;
                    }
                }
            }

            // This is the lower x bound, 90 in the example above. All three xs below it reject the
            // shape.
            int x2 = GameState.cameraY * -2141793005 - localCoordOffset;
            if (x2 > xa) {
                if (flag <= 0) {
                    throw new IllegalStateException();
                }
                if (x2 > xb) {
                    if (flag <= 0) {
                        throw new IllegalStateException();
                    }
                    if (x2 > xc) {
                        return false;
                    }
                }
            }

            int y1 = -1260829679 * GameState.cameraX + localCoordOffset;
            if (y1 < ya) {
                if (flag <= 0) {
                    throw new IllegalStateException();
                }
                if (y1 < yb) {
                    if (flag <= 0) {
                        throw new IllegalStateException();
                    }
                    if (y1 < yc) {
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                        return false;
                    }
                }
            }

            // The y axis gets the same pair of tests against the window around cameraX. Only when
            // no side rejects the shape does the method return true.
            int y2 = GameState.cameraX * -1260829679 - localCoordOffset;
            if (y2 > ya) {
                if (flag <= 0) {
                    throw new IllegalStateException();
                }
                if (y2 > yb) {
                    if (flag <= 0) {
                        throw new IllegalStateException();
                    }
                    if (y2 > yc) {
                        return false;
                    }
                }
            }

            return true;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("pq.aq(").append(')').toString());
        }
    }
}
