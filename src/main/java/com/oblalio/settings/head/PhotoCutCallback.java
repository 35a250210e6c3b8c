/*
 * Implements the method-less CropTapListener and keeps the PhotoCutActivity it was created for.
 */
package com.oblalio.settings.head;

final class PhotoCutCallback implements CropTapListener {
	final PhotoCutActivity activity;
	
	PhotoCutCallback(PhotoCutActivity activity) {
		this.activity=activity;
	}
	
}
