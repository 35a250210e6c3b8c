/*
 * Callback for an item action, carrying event key, position, item id, resource id and an object.
 */
package com.oblalio.game.download2;

public interface ItemCallback {

    void onItemAction(int eventKey, int position, int itemId, int resId, Object customObj);
}
