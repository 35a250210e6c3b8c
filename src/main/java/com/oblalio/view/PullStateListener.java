package com.oblalio.view;

/**
 * Head-state listener slot of NewMyListView; it declares no methods.
 */
public interface PullStateListener {
}
