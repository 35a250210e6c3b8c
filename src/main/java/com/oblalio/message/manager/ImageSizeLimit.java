/*
 * The limit is read through EGL10 by setting up a throwaway display, 1 x 1 pbuffer surface and
 * context, making them current, asking GLES10 for GL_MAX_TEXTURE_SIZE, then unbinding and
 * destroying them. getMaxSize is synchronized and keeps the result in a static field, so later
 * calls return it without touching EGL.
 */
package com.oblalio.message.manager;

import android.opengl.GLES10;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The largest bitmap side the device's GPU can draw (GL_MAX_TEXTURE_SIZE), read once; 2048 when
 * it cannot be read.
 */
public final class ImageSizeLimit {
	private static final int DEFAULT_MAX_SIZE = 2048;
	/**
	 * 0 means not read yet.
	 */
	private static int maxSize;

	private ImageSizeLimit() {
	}

	public static synchronized int getMaxSize() {
		// readMaxTextureSize returns only values above 0, so the query runs at most once per
		// process.
		if (maxSize <= 0) {
			maxSize = readMaxTextureSize();
		}
		return maxSize;
	}

	private static int readMaxTextureSize() {
		try {
			EGL10 egl = (EGL10) EGLContext.getEGL();
			EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			egl.eglInitialize(display, new int[2]);
			EGLConfig[] configs = new EGLConfig[1];
			int[] count = new int[1];
			// An attribute list holding only EGL_NONE accepts any config; a display with none
			// gives the default.
			egl.eglChooseConfig(display, new int[] { EGL10.EGL_NONE }, configs, 1, count);
			if (count[0] == 0) {
				return DEFAULT_MAX_SIZE;
			}
			// A 1 x 1 pbuffer exists only so a context can be made current; glGetIntegerv needs a
			// current context.
			EGLSurface surface = egl.eglCreatePbufferSurface(display, configs[0],
					new int[] { EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE });
			EGLContext context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, null);
			egl.eglMakeCurrent(display, surface, surface, context);
			int[] size = new int[1];
			GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, size, 0);
			// Unbound before being destroyed, then the display is terminated.
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			egl.eglDestroySurface(display, surface);
			egl.eglDestroyContext(display, context);
			egl.eglTerminate(display);
			return size[0] > 0 ? size[0] : DEFAULT_MAX_SIZE;
		} catch (RuntimeException | LinkageError e) {
			return DEFAULT_MAX_SIZE;
		}
	}
}
