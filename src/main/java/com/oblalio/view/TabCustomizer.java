/*
 * Maps a tab position to the color TabStrip uses for its indicator.
 */
package com.oblalio.view;

public interface TabCustomizer {
   int getColor(int i);
}
