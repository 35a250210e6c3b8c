/*
 * Interface with no methods, implemented by PhotoCutCallback and held as CropImageView's
 * cropListener.
 */
package com.oblalio.settings.head;

public abstract interface CropTapListener {
	
}
