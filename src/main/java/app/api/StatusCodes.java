/*
 * Holds a fixed set of integer codes, filled once in the static initializer, that callers can test
 * with CODES.contains.
 */
package app.api;

import java.util.HashSet;

public final class StatusCodes {
    public static final HashSet<Integer> CODES;

    static {
        HashSet<Integer> hashSet = new HashSet<>();
        CODES = hashSet;
        hashSet.add(1);
        CODES.add(2);
        CODES.add(3);
        CODES.add(4);
        CODES.add(5);
        CODES.add(6);
        CODES.add(7);

        CODES.add(100);
        CODES.add(101);

        CODES.add(200);
        CODES.add(201);
        CODES.add(202);
        CODES.add(203);
        CODES.add(204);
        CODES.add(206);

        CODES.add(400);
        CODES.add(401);
        CODES.add(401);
        CODES.add(410);
        CODES.add(411);
        CODES.add(420);
        CODES.add(421);
        CODES.add(450);
        CODES.add(451);
    }
}
