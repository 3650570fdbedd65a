/*
 * Stand-in for AndroidAutoSize (Subunits): the secondary unit that AutoSize scales. NONE scales none;
 * MM scales the millimetre unit (TypedValue.COMPLEX_UNIT_MM), so that the design width in mm spans
 * the screen width.
 */
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE,
    MM
}
