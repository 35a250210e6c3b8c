/*
 * Declares no methods; RefreshableLayout holds a listener of this type.
 */
package com.oblalio.view;

public interface RefreshCallback {
}
