/*
 * Animates each vertex of a mesh from its current position to one target point given in pixels,
 * then notifies a listener. The constructor clones the vertex list as fixed start positions,
 * measures its bounds and calls apply. apply starts one eased tween per vertex, writing into the
 * mesh's live points, plus a 0.8 s tween that re-uploads those points to the GL buffer object on
 * each step. Everything starts in the constructor, and that 0.8 s tween calls the listener on
 * completion without a check. So setTouchCompleteListener must be called before the tween ends.
 */
package org.renroro.Component;

import android.opengl.GLES20;

import com.k3d.engine.Utils;
import com.k3d.engine.api.core.Object3d;
import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Number3dBufferList;
import com.k3d.engine.core.Renderer;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;
import com.k3d.engine.vos.Vector3;

import java.nio.Buffer;

public class TrashTwist {
    private float _angle;
    private Vector3 _vector = new Vector3(0.0f, 1.0f, 0.0f);
    public Vector3 center = Vector3.ZERO;
    public boolean UP=false;
    public boolean DOWN=false;
    public boolean LEFT=false;
    public boolean RIGHT=false;
    protected int max;
    protected float _minX;
    protected float _minY;
    protected float _minZ;
    protected float _maxX;
    protected float _maxY;
    protected float _maxZ;
    protected float _width;
    protected float _height;
    protected float _depth;
    protected int _minAxis;
    protected int _midAxis;
    protected int _maxAxis;
    private onTrashTwistInterface mTrashTwistInterface;
    public interface onTrashTwistInterface{
        public void onCompelete();
    }
    protected Object3d obj;

    protected float mTrashY;

    protected float mTrashX;
    float vx,vy,vz;
    Number3dBufferList points;
    public TrashTwist(Object3d obj, float trashTopX, float trashTopY) {
        this.obj=obj;
        mTrashY=trashTopY;
        mTrashX=trashTopX;
        // Reads come from this clone while the tweens write the live points, so each start
        // position stays fixed during the animation.
        points =this.obj.vertices().points().clone();
        analyzeGeometry();
        apply();
    }
    public void analyzeGeometry()
    {
        // apply loops over this same count, so analyzeGeometry must run before it.
        max=points.size();
        for (int i = 0; i < max; i++)
        {
            vx=points.getAsNumber3dtoX(i);
            vy=points.getAsNumber3dtoY();
            vz=points.getAsNumber3d(i).z;
            // The first vertex seeds both minimum and maximum, so later comparisons start from a
            // real point rather than zero.
            if (i == 0) {
                _minX = _maxX = vx;
                _minY = _maxY = vy;
                _minZ = _maxZ = vz;
            } else {
                _minX = Math.min(_minX, vx);
                _minY = Math.min(_minY, vy);
                _minZ = Math.min(_minZ, vz);
                _maxX = Math.max(_maxX, vx);
                _maxY = Math.max(_maxY, vy);
                _maxZ = Math.max(_maxZ, vz);
            }
        }

        _width = _maxX - _minX;
        _height = _maxY - _minY;
        _depth = _maxZ - _minZ;
    }
    public void apply()
    {
        _vector.as3normalize();
        for (int i = 0; i < max; i++)
        {
            vx=points.getAsNumber3dtoX(i);
            vy=points.getAsNumber3dtoY();

            // The target y is mTrashY with its sign flipped, converted the same way as the x
            // target.
            moveToXY(i,vx,(mTrashX)/Utils.RELATIVESIZE,vy,-(mTrashY)/Utils.RELATIVESIZE);
        }
        // Lasts longer than the 0.75 s vertex tweens, so uploads continue until the vertices
        // settle; a fresh MovieClip serves only as the tween target.
        TweenLite tw=TweenLite.to(new MovieClip(), 0.8f, new TLObj("progress",1f));
        tw.onProgress(new CallBack.OnProgressInterface() {
            @Override
            public void onProgress() {
                ((Buffer)obj.vertices().points().buffer()).position(0);
                Renderer.updataVBO(obj.vertices().points().buffer(), 4, GLES20.GL_ARRAY_BUFFER,obj.mVertexBufferObjectId);
            }
        });
        tw.onCallBack(new CallBack.OnCompleteInterface() {
            @Override
            public void onComplete() {
                mTrashTwistInterface.onCompelete();
            }
        });
    }
    private void moveToXY(final int id, final float oldX, final float targetX, final float oldY, final float targetY) {
        // Full offsets to the target; the callbacks below scale them by progress.
        final float dis=targetX - oldX;
        final float disY=targetY - oldY;
        TweenLite tw;
        // Vertices 0 and 1 ease with QuintOut and move x at 4/3 of progress, then hold it, so oldX
        // 0, dis 10 and progress 0.6 give 8. Their y stays linear in progress. The other vertices
        // ease with ExpoeaseInOut on both axes.
        if (id == 0 || id == 1) {
            tw=TweenLite.to(new MovieClip(), 0.75f, new TLObj("Ease", TweenLite.QuintOut), new TLObj("progress", 1f));
            final TweenLite lite=tw;
            tw.onProgress(new CallBack.OnProgressInterface() {
                @Override
                public void onProgress() {
                    // reaches the target x after three quarters of the tween
                    if (lite.progressNum < 0.75) {
                        obj.vertices().points().setPropertyX(id, oldX + dis * lite.progressNum * 1.3333334f);
                    } else {
                        obj.vertices().points().setPropertyX(id, oldX + dis * 1f);
                    }
                    obj.vertices().points().setPropertyY(id, oldY + disY * lite.progressNum);
                }
            });
        } else {
            tw=TweenLite.to(new MovieClip(), 0.75f, new TLObj("Ease", TweenLite.ExpoeaseInOut), new TLObj("progress", 1f));
            final TweenLite lite=tw;
            tw.onProgress(new CallBack.OnProgressInterface() {
                @Override
                public void onProgress() {
                    obj.vertices().points().setPropertyX(id, oldX + dis * lite.progressNum);
                    obj.vertices().points().setPropertyY(id, oldY + disY * lite.progressNum);
                }
            });
        }
        final TweenLite lite=tw;
        tw.onCallBack(new CallBack.OnCompleteInterface() {
            @Override
            public void onComplete() {
                // Clears the throwaway MovieClip used as this tween's target.
                lite.target.clear();
            }
        });
    }
    public void setTouchCompleteListener(onTrashTwistInterface listener){
        mTrashTwistInterface=listener;
    }
}
