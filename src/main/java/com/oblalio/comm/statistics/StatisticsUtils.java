/*
 * Declares an empty final class that has no fields, methods or constructors.
 */
package com.oblalio.comm.statistics;

public final class StatisticsUtils {
}
