/*
 * Construction must run on a thread with a current GL context, and the public fields hold what the
 * drawing code binds. Compile and link failures are logged, not thrown, so construction always
 * finishes. uHasTex is a float flag, and values above 0.5 select the texture path. An untextured
 * vertex of colour (1, 0, 0, 0.5) with uAlpha 0.5 comes out as (0.5, 0, 0, 0.5) after
 * premultiplying and (0.25, 0, 0, 0.25) after uAlpha.
 */
package com.k3d.engine.shader;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Compiles and links the one program the renderer draws with, and keeps its attribute and uniform
 * locations. Colours are premultiplied by alpha, as GLUtils uploads bitmaps.
 */
public class ShaderProgramManager {

	/**
	 * UV and colour pass through unchanged, and position is transformed by the one combined uMVP
	 * matrix.
	 */
	private static final String VERTEX =
			"uniform mat4 uMVP;\n"
			+ "attribute vec4 aPosition;\n"
			+ "attribute vec2 aUV;\n"
			+ "attribute vec4 aColor;\n"
			+ "varying vec2 vUV;\n"
			+ "varying vec4 vColor;\n"
			+ "void main() {\n"
			+ "  gl_Position = uMVP * aPosition;\n"
			+ "  vUV = aUV;\n"
			+ "  vColor = aColor;\n"
			+ "}\n";

	/** Textured objects are tinted by uColor; the others take their vertex colours. */
	private static final String FRAGMENT =
			"precision mediump float;\n"
			+ "uniform sampler2D uTex;\n"
			+ "uniform float uHasTex;\n"
			+ "uniform vec4 uColor;\n"
			+ "uniform float uAlpha;\n"
			+ "varying vec2 vUV;\n"
			+ "varying vec4 vColor;\n"
			+ "void main() {\n"
			+ "  vec4 c = uHasTex > 0.5 ? texture2D(uTex, vUV) * vec4(uColor.rgb, 1.0) * uColor.a\n"
			+ "                         : vec4(vColor.rgb * vColor.a, vColor.a);\n"
			+ "  gl_FragColor = c * uAlpha;\n"
			+ "}\n";

	/**
	 * GL name of the program, the one to make current before drawing with these locations.
	 */
	public int program;
	/**
	 * Attribute locations; GL gives -1 for a name the linked program does not have or does not
	 * use.
	 */
	public int aPosition, aUV, aColor;
	/**
	 * Uniform locations, -1 under the same rule as the attributes.
	 */
	public int uMVP, uTex, uHasTex, uColor, uAlpha;

	/**
	 * Builds the program in the current GL context.
	 */
	public ShaderProgramManager() {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX));
		GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		// The link error is only written to the log, and the locations are still queried
		// afterwards.
		if (status[0] == 0) {
			Log.e("K3dEngine", "link: " + GLES20.glGetProgramInfoLog(program));
		}
		aPosition = GLES20.glGetAttribLocation(program, "aPosition");
		aUV = GLES20.glGetAttribLocation(program, "aUV");
		aColor = GLES20.glGetAttribLocation(program, "aColor");
		uMVP = GLES20.glGetUniformLocation(program, "uMVP");
		uTex = GLES20.glGetUniformLocation(program, "uTex");
		uHasTex = GLES20.glGetUniformLocation(program, "uHasTex");
		uColor = GLES20.glGetUniformLocation(program, "uColor");
		uAlpha = GLES20.glGetUniformLocation(program, "uAlpha");
	}

	/**
	 * Returns the shader even after a failed compile, once its log is written; the program link
	 * then fails too.
	 */
	private static int compile(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			Log.e("K3dEngine", "compile: " + GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}
}
