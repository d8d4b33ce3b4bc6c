package com.k3d.engine.core;

import com.k3d.engine.vos.TextureVo;

import java.util.ArrayList;

/**
 * The textures an object is drawn with; the renderer uses the last one added.
 */
public class TextureList {

	private ArrayList<TextureVo> _t = new ArrayList<TextureVo>();

	public void addById(String textureId) {
		_t.add(new TextureVo(textureId));
	}

	/**
	 * Drops the current textures and keeps only this one.
	 */
	public void addReplace(TextureVo vo) {
		_t.clear();
		_t.add(vo);
	}

	public int size() {
		return _t.size();
	}

	public TextureVo get(int i) {
		return _t.get(i);
	}
}
