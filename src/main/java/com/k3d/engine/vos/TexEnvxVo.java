package com.k3d.engine.vos;

import android.opengl.GLES10;

/**
 * One texture environment setting; the default modulates the texture with the object's colour.
 */
public class TexEnvxVo {

	public int pname = GLES10.GL_TEXTURE_ENV_MODE;
	public int param = GLES10.GL_MODULATE;
}
