/*
 * Declares an empty interface with no methods or constants.
 */
package com.belletra.android.protocol;

public interface MessageIF {
}
