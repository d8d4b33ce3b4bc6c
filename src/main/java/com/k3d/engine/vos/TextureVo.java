/*
 * Holds a texture id, its list of environments, repeat flags that default to true and offsets that
 * default to zero.
 */
package com.k3d.engine.vos;

import java.util.ArrayList;

public class TextureVo {

    public String textureId;
    public ArrayList<TexEnvxVo> textureEnvs;
    public boolean repeatU = true;
    public boolean repeatV = true;
    public float offsetU = 0;
    public float offsetV = 0;

    /**
     * Seeds the list with one default TexEnvxVo entry.
     */
    public TextureVo(String textureId) {
        this.textureId = textureId;
        textureEnvs = new ArrayList<TexEnvxVo>();
        textureEnvs.add(new TexEnvxVo());
    }

    public TextureVo(String textureId, ArrayList<TexEnvxVo> textureEnvs) {
        this.textureId = textureId;
        this.textureEnvs = textureEnvs;
    }

}
