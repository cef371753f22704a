/*
 * Represents a polynomial over a GaloisField, with coefficients stored highest degree first and
 * kept normalized: the first entry is non-zero unless the polynomial is zero, which is stored as
 * {0}. add and multiplyByMonomial build new instances through the constructor, which reapplies
 * this normalization, and isZero and toString depend on it.
 */
package galois;

public final class GaloisFieldPoly {
    public final int[] coefficients;
    public final GaloisField field;

    public GaloisFieldPoly (GaloisField galoisField, int[] coefficients) {
        super();
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        } else {
            this.field = galoisField;
            int length = coefficients.length;
            // When stripping is needed, a new trimmed array is made, so {0, 0, 5, 1} becomes {5,
            // 1} and an all-zero input becomes {0}. Otherwise the caller's array itself is kept,
            // so later writes to it change this polynomial.
            if (length > 1 && coefficients[0] == 0) {
                // Strip leading zero coefficients
                int firstNonZero;
                for (firstNonZero = 1; firstNonZero < length && coefficients[firstNonZero] == 0; firstNonZero++);
                if (length == firstNonZero) {
                    this.coefficients = new int[]{0};
                    return;
                } else {
                    this.coefficients = new int[length - firstNonZero];
                    System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
                    return;
                }
            } else {
                this.coefficients = coefficients;
                return;
            }
        }
    }

    /**
     * Adds by XOR, which is addition in a field of characteristic 2, with the shorter array
     * aligned to the low-order end. Example: {1, 2, 3} + {4, 5} gives lengthDiff 1 and copies 1,
     * then 2^4 = 6 and 3^5 = 6, so the result is {1, 6, 6}. Polynomials from different fields are
     * rejected.
     */
    public final GaloisFieldPoly add (GaloisFieldPoly galoisFieldPoly) {
        if (!this.field.equals(galoisFieldPoly.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        } else if (this.isZero()) {
            return galoisFieldPoly;
        } else {
            if (galoisFieldPoly.isZero()) {
                return this;
            } else {
                int lengthDiff;
                int[] coefficientsLong = this.coefficients;
                int[] coefficientsShort = galoisFieldPoly.coefficients;
                if (coefficientsLong.length <= coefficientsShort.length) {
                    int[] temp = coefficientsLong;
                    coefficientsLong = coefficientsShort;
                    coefficientsShort = temp;
                }
                int[] coefficientsResult = new int[coefficientsLong.length];
                lengthDiff = coefficientsLong.length - coefficientsShort.length;
                System.arraycopy(coefficientsLong, 0, coefficientsResult, 0, lengthDiff);
                for (int i = lengthDiff; i < coefficientsLong.length; i++) {
                    coefficientsResult[i] = coefficientsShort[i - lengthDiff] ^ coefficientsLong[i];
                }
                // Equal leading terms cancel to zero, so the constructor strips them again here.
                return new GaloisFieldPoly(this.field, coefficientsResult);
            }
        }
    }

    /**
     * Multiplies by coefficient * x^degree: each coefficient goes through field.multiply, and the
     * degree trailing zeros shift the result up. Example: {1, 2} with degree 2 and coefficient 1
     * gives {1, 2, 0, 0}. A zero coefficient returns the shared field zero, and a negative degree
     * throws.
     */
    public final GaloisFieldPoly multiplyByMonomial (int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return this.field.zero;
        }
        int[] product = new int[this.coefficients.length + degree];
        for (int i = 0; i < this.coefficients.length; i++) {
            product[i] = this.field.multiply(this.coefficients[i], coefficient);
        }
        return new GaloisFieldPoly(this.field, product);
    }

    /**
     * Prints terms from the highest degree down, showing each non-zero coefficient as a power of a
     * via logTable and omitting it when it is 1 on a non-constant term. Example: {1, 0, 2} prints
     * x^2, skips the zero x term, then adds " + a" because logTable[2] is 1, giving "x^2 + a".
     */
    @Override
    public final String toString () {
        StringBuilder stringBuilder = new StringBuilder(8 * (this.coefficients.length - 1));
        int degree = this.coefficients.length;
        while (degree-- > 0) {
            int coefficient = this.getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    stringBuilder.append(" - ");
                    coefficient = -coefficient;
                } else if (stringBuilder.length() > 0) {
                    stringBuilder.append(" + ");
                }
                if (degree == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int log = this.field.logTable[coefficient];
                    if (log == 0) {
                        stringBuilder.append('1');
                    } else if (log == 1) {
                        stringBuilder.append('a');
                    } else {
                        stringBuilder.append("a^");
                        stringBuilder.append(log);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        stringBuilder.append('x');
                    } else {
                        stringBuilder.append("x^");
                        stringBuilder.append(degree);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    public final int getCoefficient (int degree) {
        // Degree counts from the low end, so degree 0 is the last entry; a degree at or above the
        // length goes out of bounds.
        return this.coefficients[this.coefficients.length + -1 - degree];
    }

    public final boolean isZero () {
        // Checking only the first entry is enough because the constructor strips leading zeros.
        return this.coefficients[0] == 0;
    }
}
