/*
 * Gives the level an OpenGL ES surface. The renderer set in the constructor resizes the viewport
 * to each new surface size and clears the color buffer every frame, and does nothing else.
 */
package com.lanranor;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The level screen's OpenGL surface. The engine draws the game; the renderer only clears the
 * frame.
 */
public class CoinOpengl extends GLSurfaceView {
	public CoinOpengl(Context context) {
		super(context);
		setRenderer(new Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
				gl.glViewport(0, 0, width, height);
			}

			public void onDrawFrame(GL10 gl) {
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			}
		});
	}
}
