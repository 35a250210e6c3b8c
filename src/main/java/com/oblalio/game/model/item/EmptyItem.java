package com.oblalio.game.model.item;

/**
 * Placeholder row of a list that has no data yet.
 */
public class EmptyItem {
}
