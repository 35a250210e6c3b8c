/*
 * Cycles tab colors through a fixed array of colors.
 */
package com.oblalio.view;

final class ArrayColorProvider implements TabCustomizer {
    private int[] colors;

   private ArrayColorProvider() {
   }

   /**
    * Wraps by modulo: with 2 colors, position 5 gets colors[1].
    */
   public final int getColor(int position) {
      return this.colors[position % this.colors.length];
   }

   final void setColors(int... colors) {
      this.colors = colors;
   }

   ArrayColorProvider(byte param1) {
      this();
   }

}
