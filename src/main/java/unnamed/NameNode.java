/*
 * Wraps text as a key that keeps the text as given alongside a form produced by
 * TextEncoder.normalize, and bases equality, hashing and ordering only on that normalized form.
 * Two nodes whose originals differ but normalize alike are equal and hash alike, while toString
 * and the text accessors still return each node's own original. A null normalized form is a
 * handled state: it hashes to 0, equals only other null forms and sorts after every non-null form.
 * Many methods are aliases of equals, hashCode, compareTo or the getters. Those wrapped in
 * try/catch rethrow any RuntimeException through ExceptionWrapper.wrapException with a per-method
 * tag.
 */
package unnamed;

public class NameNode implements Comparable {

    /**
     * The only field read by equals, hashCode and compareNormalized; every one of them treats null
     * as a legal value.
     */
    String normalized;
    /**
     * Returned by toString and the text accessors; never consulted for equality or ordering.
     */
    String original;
    public static ArchiveLoader defaultCodec;

    public int compareWith(Object other) {
        return compareNormalized((NameNode) other, -648324008);
    }

    /**
     * The normalized key is computed once, here; no method shown reassigns either field afterward.
     */
    public NameNode(String cacheText, EncodingType type) {
        this.original = cacheText;
        this.normalized = TextEncoder.normalize(cacheText, type, (byte) -25);
    }

    public boolean hasNormalized() {
        return normalized != null;
    }

    public boolean hasNormalizedFlag(int flag) {
        try {
            return normalized != null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xn.ah(").append(')').toString());
        }
    }

    /**
     * Comparing hashCode first is a cheap reject, since String caches its hash. Equal hashes still
     * need the string comparison because different strings can collide. Both this method and
     * hashCode read only normalized, so equal nodes always hash alike.
     */
    public boolean equals(Object other) {
        try {
            if (other instanceof NameNode) {
                NameNode otherNode = (NameNode) other;
                if (null == normalized) {
                    return otherNode.normalized == null;
                } else if (otherNode.normalized == null) {
                    return false;
                } else if (hashCode() != otherNode.hashCode()) {
                    return false;
                } else {
                    return normalized.equals(otherNode.normalized);
                }
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xn.equals(").append(')').toString());
        }
    }

    public static String originalOf(NameNode node) {
        return node.original;
    }

    /**
     * dir has no effect on the result when node is non-null; the original text is returned.
     */
    public static String originalText(NameNode node, byte dir) {
        if (node == null) {
            node.originalAt(dir);
        }
        try {
            return node.original;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xn.ac(").append(')').toString());
        }
    }

    /**
     * 0 for a null key matches equals treating two null keys as equal.
     */
    public int hashCode() {
        try {
            if (null == normalized) {
                return 0;
            } else {
                return normalized.hashCode();
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xn.hashCode(").append(')').toString());
        }
    }

    public static boolean hasNormalizedOf(NameNode node) {
        return node.normalized != null;
    }

    /**
     * Returns the original text, not the key, so two equal nodes can print differently.
     */
    public String toString() {
        try {
            return originalText(this, (byte) -104);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xn.toString(").append(')').toString());
        }
    }

    /**
     * Non-null keys use String.compareTo, UTF-16 code unit order. Null keys go last: null vs "a"
     * gives 1, "a" vs null gives -1, and null vs null gives 0. dir is a check value: on any path
     * touching a null key, dir >= -465416768 throws IllegalStateException, which the catch
     * rewraps. Every shown caller passes a value below that threshold.
     */
    public int compareNormalized(NameNode other, int dir) {
        try {
            if (null == normalized) {
                if (dir >= -465416768) {
                    throw new IllegalStateException();
                } else if (null == other.normalized) {
                    if (dir >= -465416768) {
                        throw new IllegalStateException();
                    } else {
                        return 0;
                    }
                } else {
                    return 1;
                }
            } else if (other.normalized == null) {
                if (dir >= -465416768) {
                    throw new IllegalStateException();
                } else {
                    return -1;
                }
            } else {
                // Both keys are non-null here and dir is ignored.
                return normalized.compareTo(other.normalized);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xn.ay(").append(')').toString());
        }
    }

    public String getOriginal() {
        return original;
    }

    /**
     * A non-NameNode argument fails the cast with ClassCastException, which is wrapped like any
     * other RuntimeException.
     */
    public int compareTo(Object other) {
        try {
            return compareNormalized((NameNode) other, -2006934528);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xn.compareTo(").append(')').toString());
        }
    }

    /**
     * Same logic as equals, without exception wrapping; keysMatch, keysSame and keysIdentical
     * repeat it.
     */
    public boolean keysEqual(Object other) {
        if (other instanceof NameNode) {
            NameNode otherNode = (NameNode) other;
            if (null == normalized) {
                return otherNode.normalized == null;
            } else if (otherNode.normalized == null) {
                return false;
            } else if (hashCode() != otherNode.hashCode()) {
                return false;
            } else {
                return normalized.equals(otherNode.normalized);
            }
        }
        return false;
    }

    public boolean keysMatch(Object other) {
        if (other instanceof NameNode) {
            NameNode otherNode = (NameNode) other;
            if (null == normalized) {
                return otherNode.normalized == null;
            } else if (otherNode.normalized == null) {
                return false;
            } else if (hashCode() != otherNode.hashCode()) {
                return false;
            } else {
                return normalized.equals(otherNode.normalized);
            }
        }
        return false;
    }

    public boolean keysSame(Object other) {
        if (other instanceof NameNode) {
            NameNode otherNode = (NameNode) other;
            if (null == normalized) {
                return otherNode.normalized == null;
            } else if (otherNode.normalized == null) {
                return false;
            } else if (hashCode() != otherNode.hashCode()) {
                return false;
            } else {
                return normalized.equals(otherNode.normalized);
            }
        }
        return false;
    }

    public String displayText() {
        return originalText(this, (byte) -89);
    }

    public String plainText() {
        return originalText(this, (byte) -78);
    }

    public String label() {
        return originalText(this, (byte) -88);
    }

    public int normalizedHash() {
        if (null == normalized) {
            return 0;
        } else {
            return normalized.hashCode();
        }
    }

    /**
     * nodeIndex has no effect; the normalized key is returned as is.
     */
    public String normalizedAt(int nodeIndex) {
        try {
            return normalized;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xn.ax(").append(')').toString());
        }
    }

    public int keyHash() {
        if (null == normalized) {
            return 0;
        } else {
            return normalized.hashCode();
        }
    }

    public int orderBy(Object other) {
        return compareNormalized((NameNode) other, -592796804);
    }

    public int digest() {
        if (null == normalized) {
            return 0;
        } else {
            return normalized.hashCode();
        }
    }

    public int rank(Object other) {
        return compareNormalized((NameNode) other, -1941720594);
    }

    /**
     * Sets target.type to TypeTag.DEFAULT when target is non-null.
     */
    public static void applyDefault(Target2 target) {
        if (target == null) {
            target.reset();
        }

        target.type = TypeTag.DEFAULT;
    }

    public String getOriginalText() {
        return original;
    }

    public String getNormalized() {
        return normalized;
    }

    /**
     * Like the two-argument constructor, but with EncodingType.DEFAULT as the normalization type.
     */
    public NameNode(String cacheText) {
        this.original = cacheText;
        this.normalized = TextEncoder.normalize(cacheText, EncodingType.DEFAULT, (byte) -22);
    }

    public String getNormalizedKey() {
        return normalized;
    }

    public boolean keysIdentical(Object other) {
        if (other instanceof NameNode) {
            NameNode otherNode = (NameNode) other;
            if (null == normalized) {
                return otherNode.normalized == null;
            } else if (otherNode.normalized == null) {
                return false;
            } else if (hashCode() != otherNode.hashCode()) {
                return false;
            } else {
                return normalized.equals(otherNode.normalized);
            }
        }
        return false;
    }

    public String getNormalizedForm() {
        return normalized;
    }

    /**
     * dir has no effect; the original text is returned.
     */
    public String originalAt(byte dir) {
        try {
            return original;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xn.ac(").append(')').toString());
        }
    }
}
