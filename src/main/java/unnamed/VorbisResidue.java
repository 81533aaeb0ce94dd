/*
 * Reads a Vorbis residue header from the bit stream and then decodes one channel's residue from a
 * packet into a float buffer. The constructor fills the fields that every decode method reads: the
 * range begin to end, the partition size, the class count, the classification codebook and a book
 * for each class and pass. Each decode method zeroes the front of the output and then makes eight
 * passes over the partitions. On pass 0 it reads classification codewords, and on every pass it
 * adds vectors from the book of each partition's class into the output. The three decode methods
 * have identical bodies.
 */
package unnamed;

// Residue decoder: reads partition classifications, then adds codebook vectors into the output buffer.
public class VorbisResidue {
    int[] passBooks;      // [classCount * 8] codebook per class per pass; -1 = skip
    int decodeType;
    int end;
    int partitionSize;
    int classCount;
    int codebookIndex;    // index of the classification codebook
    int begin;

    // decodeType 0 spreads vector components with a stride; any other type writes them consecutively.
    void decode(float[] out, int dimensionSize, boolean silent, BitReader br, VorbisCodebook[] books) {
        // Only the first dimensionSize entries are cleared. Every later write uses +=, so an entry
        // past dimensionSize that falls inside the residue range adds to whatever the buffer
        // already held.
        for (int k = 0; k < dimensionSize; k++) {
            out[k] = 0.0F;
        }

        // A silent channel reads no bits at all, so the reader stays where it was.
        if (silent) return;

        if (codebookIndex >= books.length) return;
        // The range is clamped to the buffer, and whole partitions only are decoded. With begin 0,
        // end 300, partitionSize 32 and a 256-entry buffer, limit is 256 and partitionCount is 8.
        // A leftover short of a full partition is never touched.
        int limit = Math.min(end, out.length);
        if (begin >= limit) return;

        int dimension = books[codebookIndex].dimensions;
        int partitionCount = (limit - begin) / partitionSize;
        int[] classes = new int[partitionCount];

        for (int pass = 0; pass < 8; pass++) {
            int partitionIndex = 0;
            while (partitionIndex < partitionCount) {
                if (pass == 0) {
                    // The codeword is a base-classCount number with one digit per partition, and
                    // the highest digit goes to the first partition. With classCount 4, dimension
                    // 2 and code 9, classes[p + 1] = 9 % 4 = 1, then code becomes 2 and classes[p]
                    // = 2.
                    int code = books[codebookIndex].readEntry(br);
                    for (int j = dimension - 1; j >= 0; j--) {
                        // Digits for partitions past the last one are still divided out of the
                        // code but are not stored.
                        if (partitionIndex + j < partitionCount) {
                            classes[partitionIndex + j] = code % classCount;
                        }
                        code /= classCount;
                    }
                }
                // One classification word covers dimension partitions, so this loop moves
                // partitionIndex forward that many times. It stops early at the last partition.
                for (int j = 0; j < dimension; j++) {
                    int classValue = classes[partitionIndex];
                    int bookId = passBooks[classValue * 8 + pass];
                    if (bookId >= 0 && bookId < books.length) {
                        int offset = begin + partitionIndex * partitionSize;
                        VorbisCodebook book = books[bookId];
                        // Vector m's component d goes to offset + m + d * step. With partitionSize
                        // 8 and a 2-dimensional book, step is 4: vector 0 fills offsets 0 and 4,
                        // and vector 1 fills offsets 1 and 5.
                        if (decodeType == 0) {
                            int step = partitionSize / book.dimensions;
                            for (int m = 0; m < step; m++) {
                                float[] vec = book.readVector(br);
                                for (int d = 0; d < book.dimensions; d++) {
                                    out[offset + m + d * step] += vec[d];
                                }
                            }
                        } else {
                            // Vectors are read until at least partitionSize components have been
                            // counted. If partitionSize is not a multiple of the book's
                            // dimensions, the last vector spills into the next partition's range.
                            // With partitionSize 6 and a 4-dimensional book, two vectors are read
                            // and their last two components land at offset + 6 and offset + 7.
                            // Writes past the buffer's end are skipped, but they still count
                            // towards step.
                            int step = 0;
                            while (step < partitionSize) {
                                float[] vec = book.readVector(br);
                                for (int d = 0; d < book.dimensions; d++) {
                                    if (offset + step < out.length) {
                                        out[offset + step] += vec[d];
                                    }
                                    step++;
                                }
                            }
                        }
                    }
                    if (++partitionIndex >= partitionCount) {
                        break;
                    }
                }
            }
        }
    }

    // Same algorithm as decode.
    void decodeResidueCopy(float[] out, int dimensionSize, boolean silent, BitReader br, VorbisCodebook[] books) {
        for (int k = 0; k < dimensionSize; k++) {
            out[k] = 0.0F;
        }

        // Returning here, like the two guards below it, happens before any codeword is read.
        if (silent) return;

        if (codebookIndex >= books.length) return;
        int limit = Math.min(end, out.length);
        if (begin >= limit) return;

        int dimension = books[codebookIndex].dimensions;
        int partitionCount = (limit - begin) / partitionSize;
        int[] classes = new int[partitionCount];

        for (int pass = 0; pass < 8; pass++) {
            int partitionIndex = 0;
            while (partitionIndex < partitionCount) {
                if (pass == 0) {
                    int code = books[codebookIndex].readEntry(br);
                    for (int j = dimension - 1; j >= 0; j--) {
                        if (partitionIndex + j < partitionCount) {
                            classes[partitionIndex + j] = code % classCount;
                        }
                        code /= classCount;
                    }
                }
                for (int j = 0; j < dimension; j++) {
                    int classValue = classes[partitionIndex];
                    int bookId = passBooks[classValue * 8 + pass];
                    if (bookId >= 0 && bookId < books.length) {
                        int offset = begin + partitionIndex * partitionSize;
                        VorbisCodebook book = books[bookId];
                        if (decodeType == 0) {
                            int step = partitionSize / book.dimensions;
                            for (int m = 0; m < step; m++) {
                                float[] vec = book.readVector(br);
                                for (int d = 0; d < book.dimensions; d++) {
                                    out[offset + m + d * step] += vec[d];
                                }
                            }
                        } else {
                            int step = 0;
                            while (step < partitionSize) {
                                float[] vec = book.readVector(br);
                                for (int d = 0; d < book.dimensions; d++) {
                                    if (offset + step < out.length) {
                                        out[offset + step] += vec[d];
                                    }
                                    step++;
                                }
                            }
                        }
                    }
                    if (++partitionIndex >= partitionCount) {
                        break;
                    }
                }
            }
        }
    }

    public static int compare(Comparator2 comparator, Object left, Object right) {
        if (comparator == null) {
            comparator.compare(left, left);
        }
        // Both objects are cast to PlayerEntry, and compareEntries on the comparator gives the
        // result.
        return comparator.compareEntries((PlayerEntry) left, (PlayerEntry) right, -683943002);
    }

    // Same algorithm as decode.
    void decodeResidueBlock(float[] out, int dimensionSize, boolean silent, BitReader br, VorbisCodebook[] books) {
        for (int k = 0; k < dimensionSize; k++) {
            out[k] = 0.0F;
        }

        if (silent) return;

        if (codebookIndex >= books.length) return;
        int limit = Math.min(end, out.length);
        if (begin >= limit) return;

        int dimension = books[codebookIndex].dimensions;
        int partitionCount = (limit - begin) / partitionSize;
        int[] classes = new int[partitionCount];

        for (int pass = 0; pass < 8; pass++) {
            int partitionIndex = 0;
            while (partitionIndex < partitionCount) {
                if (pass == 0) {
                    int code = books[codebookIndex].readEntry(br);
                    for (int j = dimension - 1; j >= 0; j--) {
                        if (partitionIndex + j < partitionCount) {
                            classes[partitionIndex + j] = code % classCount;
                        }
                        code /= classCount;
                    }
                }
                for (int j = 0; j < dimension; j++) {
                    int classValue = classes[partitionIndex];
                    int bookId = passBooks[classValue * 8 + pass];
                    if (bookId >= 0 && bookId < books.length) {
                        int offset = begin + partitionIndex * partitionSize;
                        VorbisCodebook book = books[bookId];
                        if (decodeType == 0) {
                            int step = partitionSize / book.dimensions;
                            for (int m = 0; m < step; m++) {
                                float[] vec = book.readVector(br);
                                for (int d = 0; d < book.dimensions; d++) {
                                    out[offset + m + d * step] += vec[d];
                                }
                            }
                        } else {
                            int step = 0;
                            while (step < partitionSize) {
                                float[] vec = book.readVector(br);
                                for (int d = 0; d < book.dimensions; d++) {
                                    if (offset + step < out.length) {
                                        out[offset + step] += vec[d];
                                    }
                                    step++;
                                }
                            }
                        }
                    }
                    if (++partitionIndex >= partitionCount) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fields are read in stream order: type (16 bits), then begin, end and partition size (24 bits
     * each), then the class count (6 bits) and the classification book (8 bits). Partition size
     * and class count are stored as read plus 1, so neither can be 0.
     */
    VorbisResidue(BitReader br) {
        decodeType = br.readBits(16, 1518852124);
        begin = br.readBits(24, 1518852124);
        end = br.readBits(24, 1518852124);
        partitionSize = br.readBits(24, 1518852124) + 1;
        classCount = br.readBits(6, 1518852124) + 1;
        codebookIndex = br.readBits(8, 1518852124);

        // Each class has an 8-bit cascade mask: 3 low bits, then a flag, then 5 high bits only
        // when the flag is set. With low 5 and high 1 the mask is 13 (binary 1101), so that class
        // has books on passes 0, 2 and 3.
        int[] classBits = new int[classCount];
        for (int i = 0; i < classCount; i++) {
            int high = 0;
            int low = br.readBits(3, 1518852124);
            boolean hasHigh = br.readBit(1406910670) != 0;
            if (hasHigh) {
                high = br.readBits(5, 1518852124);
            }
            classBits[i] = high << 3 | low;
        }

        passBooks = new int[classCount * 8];
        for (int i = 0; i < classCount * 8; i++) {
            // Entry i belongs to class i >> 3 and pass i & 7, and the entries are read class by
            // class. An 8-bit book index is read only for a set cascade bit. Each clear bit gets
            // -1, and every decode method skips a -1 entry.
            passBooks[i] = (classBits[i >> 3] & 1 << (i & 7)) != 0 ? br.readBits(8, 1518852124) : -1;
        }
    }
}
