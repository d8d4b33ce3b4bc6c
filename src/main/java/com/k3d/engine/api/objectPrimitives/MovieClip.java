/*
 * Builds a flat rectangle mesh centred on the origin and split into a segsW by segsH grid of
 * cells, optionally textured from a bitmap that is registered with the shared texture manager
 * under an id built from _countEquals. The constructors that take a size or a bitmap lay out
 * (segsW+1)·(segsH+1) vertices row by row, then add one quad per cell through Utils.addQuad. Pixel
 * sizes are divided by Utils.RELATIVESIZE to get mesh units, while frameW and frameH keep the
 * pixel values. upataWH later rewrites vertex positions and uploads them to the vertex buffer
 * object.
 */
package com.k3d.engine.api.objectPrimitives;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.Object3dContainer;
import com.k3d.engine.core.Renderer;
import com.k3d.engine.vos.Color4;
import com.k3d.engine.vos.TextureVo;

import java.lang.ref.SoftReference;

public class MovieClip extends Object3dContainer{

    /**
     * Loads the bitmap from resId. segsW and segsH must be at least 1, because they divide the
     * width, the height and the texture coordinates.
     */
    public MovieClip(int resId, int segsW, int segsH){
        // Both super arguments scale with the cell count; for a 1 by 1 grid the first is 4, which
        // is exactly the 2·2 vertices added below.
        super(4 * segsW * segsH, 2 * segsW * segsH);
        textureId = "MovieClip" + _countEquals;
        isHaveTexture = true;
        Bitmap bitmap = Utils.makeBitmapFromResourceId(Shared.context(), resId);
        softReference = new SoftReference<Bitmap>(bitmap);
        // The bitmap is registered before its size is read and before it is recycled at the end.
        Shared.textureManager().addTextureId(softReference.get(), textureId, false);
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        width = w / Utils.RELATIVESIZE;
        height = h / Utils.RELATIVESIZE;
        frameW = w;
        frameH = h;
        int col, row;
        // Each cell is dw by dh units. Subtracting halfw and halfh moves the centre of the grid to
        // the origin.
        float dw = width / segsW, dh = height / segsH, halfw = width / 2, halfh = height / 2;
        Color4 color = new Color4(0xFF, 0x00, 0x00, 0xFF);
        //生成顶点
        for(row = 0; row <= segsH; row++){
            for(col = 0; col <= segsW; col++){
                // Row 0 has the lowest y and gets V = 1, and the top row gets V = 0; with segsH =
                // 2 the rows get V 1, 0.5 and 0. Every vertex gets normal (0,0,1) and the colour
                // built above.
                vertices().addVertex((col * dw - halfw), (row * dh - halfh), 0f, // x, y, z
                        (float)col / segsW, // U
                        1 - ((float)row / segsH), // V
                        0, 0, 1, color.r, color.g, color.b, color.a);
            }
        }
        //生成顶点索引
        int columns = segsW + 1;
        int ul = 0, ur = 0, ll = 0, lr = 0;
        // Indices run row by row with columns = segsW + 1 per row. With segsW = 2 and segsH = 1,
        // columns = 3, and cell row 1, col 1 gives lr = 4, ll = 3, ur = 1, ul = 0, so ul and ur
        // come from the row before lr and ll.
        for(row = 1; row <= segsH; row++){
            for(col = 1; col <= segsW; col++){
                lr = (row * columns) + col;
                ll = lr - 1;
                ur = lr - columns;
                ul = ur - 1;
                Utils.addQuad(this, ul, ur, lr, ll);
            }
        }
        // Adds the registered texture id to this mesh's texture list.
        textures().addById(textureId);
        bitmap.recycle();
        softReference.clear();
        softReference = null;
    }

    /**
     * Rewrites every vertex for a new pixel size. Indices are not rebuilt and frameW and frameH
     * are left unchanged, so segsW and segsH need to match the grid the clip was built with.
     */
    public void upataWH(int w, int h, int segsW, int segsH){
        // Dividing by the float RELATIVESIZE keeps the fraction: w = 100 gives 0.390625 instead of 0.
        width = w / Utils.RELATIVESIZE;
        height = h / Utils.RELATIVESIZE;
        float dw = width / segsW, dh = height / segsH, halfw = width / 2, halfh = height / 2;
        Color4 color = new Color4(0xFF, 0x00, 0x00, 0xFF);
        // Empties the vertex list before refilling it; the argument follows the same four-per-cell
        // rule as the constructors.
        reSetVertices(4 * segsW * segsH);
        //生成顶点
        for(int row = 0; row <= segsH; row++){
            for(int col = 0; col <= segsW; col++){
                vertices().addVertex((col * dw - halfw), (row * dh - halfh), 0f, // x, y, z
                        (float)col / segsW, // U
                        1 - ((float)row / segsH), // V
                        0, 0, 1, color.r, color.g, color.b, color.a);
            }
        }
        // Rewinds the buffer to its start before it is passed for upload into the existing buffer
        // object mVertexBufferObjectId.
        vertices().points().buffer().position(0);
        Renderer.updataVBO(vertices().points().buffer(), 4, GLES20.GL_ARRAY_BUFFER, mVertexBufferObjectId);
    }


    /**
     * Builds the same grid as the resource constructor but from a caller's bitmap, which is
     * recycled at the end, so the caller must not draw or reuse it afterwards.
     */
    public MovieClip(Bitmap bitmap, int segsW, int segsH){
        super(4 * segsW * segsH, 2 * segsW * segsH);
        textureId = "MovieClip" + _countEquals;
        isHaveTexture = true;
        softReference = new SoftReference<Bitmap>(bitmap);
        Shared.textureManager().addTextureId(softReference.get(), textureId, false);
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        width = w / Utils.RELATIVESIZE;
        height = h / Utils.RELATIVESIZE;
        frameW = w;
        frameH = h;
        int col, row;
        float dw = width / segsW, dh = height / segsH, halfw = width / 2, halfh = height / 2;
        Color4 color = new Color4(0xFF, 0x00, 0x00, 0xFF);
        //生成顶点
        for(row = 0; row <= segsH; row++){
            for(col = 0; col <= segsW; col++){
                vertices().addVertex((col * dw - halfw), (row * dh - halfh), 0f, // x, y, z
                        (float)col / segsW, // U
                        1 - ((float)row / segsH), // V
                        0, 0, 1, color.r, color.g, color.b, color.a);
            }
        }
        //生成顶点索引
        int columns = segsW + 1;
        int ul = 0, ur = 0, ll = 0, lr = 0;
        for(row = 1; row <= segsH; row++){
            for(col = 1; col <= segsW; col++){
                lr = (row * columns) + col;
                ll = lr - 1;
                ur = lr - columns;
                ul = ur - 1;
                Utils.addQuad(this, ul, ur, lr, ll);
            }
        }
        textures().addById(textureId);
        bitmap.recycle();
        softReference.clear();
        softReference = null;
    }

    /**
     * Single-cell clip that recycles the bitmap.
     */
    public MovieClip(Bitmap bitmap){
        this(bitmap, true);
    }

    /**
     * Single-cell clip whose super arguments 4 and 2 match a 1 by 1 grid; with isRecycle false the
     * caller's bitmap stays usable.
     */
    public MovieClip(Bitmap bitmap, boolean isRecycle){
        super(4, 2);
        int segsW = 1, segsH = 1;
        textureId = "MovieClip" + _countEquals;
        isHaveTexture = true;
        softReference = new SoftReference<Bitmap>(bitmap);
        Shared.textureManager().addTextureId(softReference.get(), textureId, false);
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        width = w / Utils.RELATIVESIZE;
        height = h / Utils.RELATIVESIZE;
        frameW = w;
        frameH = h;
        int col, row;
        // With segsW = segsH = 1 the loops give four corner vertices at (±halfw, ±halfh) and one
        // quad 0, 1, 3, 2.
        float dw = width / segsW, dh = height / segsH, halfw = width / 2, halfh = height / 2;
        Color4 color = new Color4(0xFF, 0x00, 0x00, 0xFF);
        //生成顶点
        for(row = 0; row <= segsH; row++){
            for(col = 0; col <= segsW; col++){
                vertices().addVertex((col * dw - halfw), (row * dh - halfh), 0f, // x, y, z
                        (float)col / segsW, // U
                        1 - ((float)row / segsH), // V
                        0, 0, 1, color.r, color.g, color.b, color.a);
            }
        }
        //生成顶点索引
        int columns = segsW + 1;
        int ul = 0, ur = 0, ll = 0, lr = 0;
        for(row = 1; row <= segsH; row++){
            for(col = 1; col <= segsW; col++){
                lr = (row * columns) + col;
                ll = lr - 1;
                ur = lr - columns;
                ul = ur - 1;
                Utils.addQuad(this, ul, ur, lr, ll);
            }
        }
        textures().addById(textureId);
        if(isRecycle){
            bitmap.recycle();
        }
        softReference.clear();
        softReference = null;
    }

    public MovieClip(int resId){
        this(resId, 1, 1);
    }

    /**
     * Only sizes the storage: no vertices, indices or texture are created.
     */
    public MovieClip(int segsW, int segsH){
        super(4 * segsW * segsH, 2 * segsW * segsH);
    }

    /**
     * A zero-size 1 by 1 grid: width, dw and halfw are all 0, so all four vertices sit at the
     * origin.
     */
    public MovieClip(){
        this(0f, 0f, 1, 1);
    }

    public MovieClip(float w, float h, int segsW, int segsH){
        this(w, h, segsW, segsH, new Color4(0xFF, 0x00, 0x00, 0xFF));
    }

    /**
     * Untextured grid: no texture id is set, and color goes into every vertex. The four-argument
     * form passes the same red Color4 that the bitmap constructors use.
     */
    public MovieClip(float w, float h, int segsW, int segsH, Color4 color){
        super(4 * segsW * segsH, 2 * segsW * segsH);
        width = w / Utils.RELATIVESIZE;
        height = h / Utils.RELATIVESIZE;
        frameW = w;
        frameH = h;
        int col, row;
        float dw = width / segsW, dh = height / segsH, halfw = width / 2, halfh = height / 2;
        //生成顶点
        for(row = 0; row <= segsH; row++){
            for(col = 0; col <= segsW; col++){
                vertices().addVertex((col * dw - halfw), (row * dh - halfh), 0f, // x, y, z
                        (float)col / segsW, // U
                        1 - ((float)row / segsH), // V
                        0, 0, 1, color.r, color.g, color.b, color.a);
            }
        }
        //生成顶点索引
        int columns = segsW + 1;
        int ul = 0, ur = 0, ll = 0, lr = 0;
        for(row = 1; row <= segsH; row++){
            for(col = 1; col <= segsW; col++){
                lr = (row * columns) + col;
                ll = lr - 1;
                ur = lr - columns;
                ul = ur - 1;
                Utils.addQuad(this, ul, ur, lr, ll);
            }
        }
    }

    /**
     * Attaches an already registered texture. An unknown id is only logged, and textures,
     * textureId and isHaveTexture stay unchanged.
     */
    public void addTexID(String textureId){
        if(Shared.textureManager().contains(textureId)){
            textures().addById(textureId);
            this.textureId = textureId;
            isHaveTexture = true;
        }else{
            Log.i("K3dEngine", "MovieClip Could not create TextureVo using textureId \"" + textureId + "\". TextureManager does not contain that id.");
        }
    }

    public void addReplaceTexID(String textureId){
        // Unlike addTexID, this does not check the texture manager and leaves textureId and
        // isHaveTexture as they were.
        textures().addReplace(new TextureVo(textureId));
    }

    public void removeAllChild(){

        int max = this.numChildren();
        // Removes children from the last index down, so each removal leaves the indices still to
        // visit unchanged; with 3 children it removes 2, then 1, then 0.
        for(int i = max - 1; i >= 0; i--){
            this.removeChildAt(i);
        }
    }

    /**
     * Holds the bitmap only while a bitmap constructor runs; each of them clears it and sets it to
     * null before returning.
     */
    SoftReference<Bitmap> softReference;

}
