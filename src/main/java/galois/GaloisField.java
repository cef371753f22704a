/*
 * Sets up arithmetic in a binary finite field of a given size. The constructor uses a primitive
 * polynomial to fill an exponent table and its inverse logarithm table once. multiply then turns
 * products into table lookups, and the constructor also keeps a zero polynomial for
 * GaloisFieldPoly to return. Several ready-made fields are shared as static constants.
 */
package galois;


public final class GaloisField {
    public final int[] expTable;
    public final int[] logTable;
    public final int size;
    public final GaloisFieldPoly zero;
    public static final GaloisField FIELD_4096 = new GaloisField(0x1069, 4096, 1);
    public static final GaloisField FIELD_16 = new GaloisField(0x13, 16, 1);
    public static final GaloisField FIELD_1024 = new GaloisField(0x409, 1024, 1);
    public static final GaloisField FIELD_256_301 = new GaloisField(0x12D, 256, 1);
    public final int primitive;
    public final int generatorBase;
    public static final GaloisField FIELD_64 = new GaloisField(0x43, 64, 1);
    public static final GaloisField FIELD_256_285 = new GaloisField(0x11D, 256, 0);

    public GaloisField (int primitive, int size, int generatorBase) {
        super();
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        // Build the exponent table, reducing by the primitive polynomial on overflow
        int index = 0;
        int value = 1;
        while (index < size) {
            this.expTable[index] = value;
            value <<= 1;
            if (value >= size) {
                // Example for FIELD_16 (primitive 0x13): value 8 shifts to 16, which is not below
                // 16, so (16 ^ 0x13) & 15 gives 3 and expTable[4] becomes 3.
                value = (value ^ primitive) & (size - 1);
            }
            index += 1;
        }
        // The logarithm table is the inverse of the exponent table
        index = 0;
        // Stops at size - 1 because the powers repeat with that period: expTable[size - 1] is 1
        // again, and mapping it would overwrite logTable[1] = 0. logTable[0] is never set, so zero
        // must be handled by callers.
        while (index < size - 1) {
            this.logTable[this.expTable[index]] = index;
            index += 1;
        }
        this.zero = new GaloisFieldPoly(this, new int[]{0});
        new GaloisFieldPoly(this, new int[]{1});
    }

    public final int multiply (int a, int b) {
        if (a != 0 && b != 0) {
            // Adds the logarithms and wraps them modulo size - 1, since exponents cycle with that
            // period.
            return this.expTable[(this.logTable[a] + this.logTable[b]) % (this.size - 1)];
        }
        return 0;
    }

    @Override
    public final String toString () {
        return new StringBuilder("GF(0x").append(Integer.toHexString(this.primitive)).append(',').append(this.size).append(')').toString();
    }
}
