package com.k3d.engine.core;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.HashMap;

/**
 * GL textures kept by string id. Calls must come from the GL thread.
 */
public class TextureManager {

	private HashMap<String, Integer> _idToGl = new HashMap<String, Integer>();

	/**
	 * Uploads the bitmap as a new texture under id; an id already held is replaced. The bitmap is
	 * left to the caller.
	 */
	public String addTextureId(Bitmap b, String id, boolean generateMipMap) {
		if (_idToGl.containsKey(id)) {
			deleteTexture(id);
		}
		int[] tex = new int[1];
		GLES20.glGenTextures(1, tex, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
				generateMipMap ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, b, 0);
		if (generateMipMap) {
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		_idToGl.put(id, tex[0]);
		return id;
	}

	public void replaceTextureId(Bitmap b, String id, boolean generateMipMap) {
		addTextureId(b, id, generateMipMap);
	}

	public void deleteTexture(String id) {
		Integer gl = _idToGl.remove(id);
		if (gl != null) {
			GLES20.glDeleteTextures(1, new int[] { gl }, 0);
		}
	}

	public boolean contains(String id) {
		return _idToGl.containsKey(id);
	}

	/**
	 * The GL name of the texture, or 0 for an unknown id.
	 */
	public int getGlTextureId(String id) {
		Integer gl = _idToGl.get(id);
		return gl == null ? 0 : gl;
	}

	public int getMax() {
		return _idToGl.size();
	}
}
