/*
 * Two power modes; LOW_POWER is declared first, so its ordinal is 0.
 */
package power;

public enum PowerMode {
  LOW_POWER, HIGH_SPEED
}
