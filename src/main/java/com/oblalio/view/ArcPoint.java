/*
 * Mutable pair of float x and y coordinates with no behaviour.
 */
package com.oblalio.view;

final class ArcPoint {
  float x;
  float y;
}
