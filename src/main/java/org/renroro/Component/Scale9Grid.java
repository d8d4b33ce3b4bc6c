/*
 * Repositions the vertices of an existing grid mesh so it stretches to a new pixel width and
 * height while its border strips keep their size, then re-uploads the vertex buffer to its GL
 * buffer object. The first overload expects 16 points in a 4x4 row-major grid. The second expects
 * (segsW+1)*(segsH+1) points, keeps whole border cells at their native spacing and spreads the
 * rest evenly.
 */
package org.renroro.Component;

import android.opengl.GLES20;

import com.k3d.engine.Utils;
import com.k3d.engine.api.core.Object3dContainer;
import com.k3d.engine.core.Renderer;

import java.nio.Buffer;

public class Scale9Grid {
    // Vertex coordinates are pixel sizes divided by 256.
    public static void ScaleTo(Object3dContainer obj,int w,int h,float scale){
        // Point i lies in column i%4 and row i/4. With w=300, frameW=90 and scale=1 the columns
        // sit at -150, -120, 120 and 150 pixels before conversion. -w/2 uses integer division, so
        // an odd width loses half a pixel on each side.
        for (int i = 0; i < 16; i++){
            if( i %4 == 0) obj.vertices().points().setPropertyX(i,-w/2/Utils.RELATIVESIZE);
            if( i %4 == 1) obj.vertices().points().setPropertyX(i,-w/2/Utils.RELATIVESIZE + obj.frameW /3.f /Utils.RELATIVESIZE*scale);
            if( i %4 == 2) obj.vertices().points().setPropertyX(i, w/2/Utils.RELATIVESIZE - obj.frameW/3.f /Utils.RELATIVESIZE*scale);
            if( i %4 == 3) obj.vertices().points().setPropertyX(i, w/2/Utils.RELATIVESIZE);
            if( i /4 == 0) obj.vertices().points().setPropertyY(i,-h/2/Utils.RELATIVESIZE);
            if( i /4 == 1) obj.vertices().points().setPropertyY(i,-h/2/Utils.RELATIVESIZE+ obj.frameH/3.f /Utils.RELATIVESIZE*scale);
            if( i /4 == 2) obj.vertices().points().setPropertyY(i, h/2/Utils.RELATIVESIZE - obj.frameH/3.f /Utils.RELATIVESIZE*scale);
            if( i /4 == 3) obj.vertices().points().setPropertyY(i, h/2/Utils.RELATIVESIZE);
        }
        ((Buffer)obj.vertices().points().buffer()).position(0);
        Renderer.updataVBO(obj.vertices().points().buffer(), 4, GLES20.GL_ARRAY_BUFFER, obj.mVertexBufferObjectId);
    }
    public static void ScaleTo(Object3dContainer obj,int rate,int w,int h,int segsW,int segsH){

        // Number of whole cells of width frameW/segsW that fit in the rate border, truncated.
        int wMax=(int)(rate / (obj.frameW / segsW));
        int hMax=(int)(rate / (obj.frameH / segsH));
        for (int i = 0; i < (segsW+1)*(segsH+1); i++){
            // Columns up to wMax keep native spacing from the left edge, and columns from
            // segsW-wMax keep it from the right. The columns between share what is left. With
            // frameW=40, segsW=20, rate=9 and w=196, wMax is 4, so columns 0..4 sit at -98..-90
            // and columns 16..20 at 90..98. Column 10 sits at -90+6*15=0.
            if(i%(segsW+1) <= wMax) {
                obj.vertices().points().setPropertyX(i, -w / 2 / Utils.RELATIVESIZE + (i % (segsW + 1)) * (obj.frameW / segsW) / Utils.RELATIVESIZE);
            }
            else if(i%(segsW+1) >= segsW-wMax) {
                obj.vertices().points().setPropertyX(i, w / 2 / Utils.RELATIVESIZE - (segsW - (i % (segsW + 1))) * (obj.frameW / segsW) / Utils.RELATIVESIZE);
            }
            else {
                obj.vertices().points().setPropertyX(i,-w / 2 / Utils.RELATIVESIZE + wMax * (obj.frameW / segsW) /Utils.RELATIVESIZE + ((i % (segsW+1) - wMax)) *((w-(wMax*2*(obj.frameW / segsW)))/ (segsW-wMax*2))/Utils.RELATIVESIZE);
            }
            if(i/(segsW+1) <= hMax) {
                obj.vertices().points().setPropertyY(i, -h / 2 / Utils.RELATIVESIZE + i / (segsW + 1) * (obj.frameH / segsH) / Utils.RELATIVESIZE);
            }
            else if(i/(segsW+1) >= segsH-hMax) {
                obj.vertices().points().setPropertyY(i, h / 2 / Utils.RELATIVESIZE - (segsH - i / (segsW + 1)) * (obj.frameH / segsH) / Utils.RELATIVESIZE);
            }
            else {
                obj.vertices().points().setPropertyY(i,-h / 2 / Utils.RELATIVESIZE + hMax * (obj.frameH / segsH) /Utils.RELATIVESIZE + ((i / (segsW+1) - hMax)) *((h-(hMax*2*(obj.frameH / segsH)))/ (segsH-hMax*2))/Utils.RELATIVESIZE);
            }
        }
        ((Buffer)obj.vertices().points().buffer()).position(0);
        Renderer.updataVBO(obj.vertices().points().buffer(), 4, GLES20.GL_ARRAY_BUFFER, obj.mVertexBufferObjectId);
    }
}
