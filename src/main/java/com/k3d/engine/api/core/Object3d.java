package com.k3d.engine.api.core;

import android.opengl.GLES20;

import com.k3d.engine.Shared;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.interfaces.IObject3dContainer;
import com.k3d.engine.core.FacesBufferedList;
import com.k3d.engine.core.TextureList;
import com.k3d.engine.core.Vertices;
import com.k3d.engine.vos.Color4;
import com.k3d.engine.vos.Vector3;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A drawable node. Positions are pixels from the centre of its parent, x to the right and y down;
 * the renderer turns them into world units (256 pixels to a unit, y up). Rotations are degrees.
 */
public class Object3d extends TouchEvent {

	private static final AtomicInteger _count = new AtomicInteger();
	/** Serial number of this object; textures it makes are named after it. */
	protected final int _countEquals = _count.incrementAndGet();

	/** Size in pixels, used for hit tests and layout. */
	public float frameW, frameH;
	/** Size in world units (pixels / 256). */
	public float width, height;
	public float alpha = 1;
	public boolean touchEnble = false;
	/** While visible, touches do not reach what lies below this object. */
	public boolean touchBroke = false;
	/** Whether the current touch went down on this object. */
	public boolean isMouseDown = false;
	/** Draws into the stencil only; MaskEnble siblings drawn after it are cut to its shape. */
	public boolean isMask = false;
	public boolean MaskEnble = false;
	public boolean isHaveTexture = false;
	/** When false, leaving the tree keeps the textures, which others share. */
	public boolean autoReleaseTexture = true;
	public String textureId;
	public int ID;
	/** Stored by the renderer each time the object is drawn. */
	public float[] mMVPMatrix;
	/** Hit-test corners in local world units, filled lazily by Utils.checkHit. */
	public Vector3 v1, v2, v3, v4;
	public int mVertexBufferObjectId;

	IObject3dContainer _parent;
	public float[] mMMatrix = new float[16];
	public float[] mFBMMatrix = new float[16];

	private float _x, _y, _z;
	private float _rotationX, _rotationY, _rotationZ;
	private float _scaleX = 1, _scaleY = 1, _scaleZ = 1;
	private boolean _visible = true;
	private boolean _doubleSided = false;
	private String _name;
	private Color4 _defaultColor = new Color4(255, 255, 255, 255);

	private Vertices _vertices;
	private FacesBufferedList _faces;
	private TextureList _textures = new TextureList();

	public Object3d(int maxVertices, int maxFaces) {
		_vertices = new Vertices(maxVertices);
		_faces = new FacesBufferedList(maxFaces);
	}

	public Vertices vertices() {
		return _vertices;
	}

	public FacesBufferedList faces() {
		return _faces;
	}

	public TextureList textures() {
		return _textures;
	}

	/**
	 * Starts the vertex list anew with room for count vertices.
	 */
	public void reSetVertices(int count) {
		_vertices = new Vertices(count);
	}

	public IObject3dContainer parent() {
		return _parent;
	}

	public void removeFromParent() {
		if (_parent != null) {
			_parent.removeChild(this);
		}
	}

	public boolean equalsObj(Object3d obj) {
		return obj == this;
	}

	public float getX() {
		return _x;
	}

	public void setX(float x) {
		_x = x;
	}

	public float getY() {
		return _y;
	}

	public void setY(float y) {
		_y = y;
	}

	public float getZ() {
		return _z;
	}

	public void setZ(float z) {
		_z = z;
	}

	public void setPostion(float x, float y) {
		_x = x;
		_y = y;
	}

	public float getRotationX() {
		return _rotationX;
	}

	public void setRotationX(float r) {
		_rotationX = r;
	}

	public float getRotationY() {
		return _rotationY;
	}

	public void setRotationY(float r) {
		_rotationY = r;
	}

	public float getRotationZ() {
		return _rotationZ;
	}

	public void setRotationZ(float r) {
		_rotationZ = r;
	}

	public float getScaleX() {
		return _scaleX;
	}

	public void setScaleX(float s) {
		_scaleX = s;
	}

	public float getScaleY() {
		return _scaleY;
	}

	public void setScaleY(float s) {
		_scaleY = s;
	}

	public float getScaleZ() {
		return _scaleZ;
	}

	public void setScaleZ(float s) {
		_scaleZ = s;
	}

	public void setScale(float sx, float sy) {
		_scaleX = sx;
		_scaleY = sy;
	}

	/**
	 * Sets the pixel frame; the cached hit corners are dropped so hit tests follow the new size.
	 */
	public void setFrame(float w, float h) {
		frameW = w;
		frameH = h;
		v1 = v2 = v3 = v4 = null;
	}

	public void isVisible(boolean visible) {
		_visible = visible;
	}

	public boolean isVisible() {
		return _visible;
	}

	public void name(String name) {
		_name = name;
	}

	public String name() {
		return _name;
	}

	/**
	 * Colour on a 0 to 255 scale: it tints the texture, and untextured objects take it as their
	 * vertex colour.
	 */
	public void defaultColor(float r, float g, float b) {
		defaultColor(new Color4((int) r, (int) g, (int) b, _defaultColor.a));
	}

	public void defaultColor(Color4 color) {
		_defaultColor = new Color4(color.r, color.g, color.b, color.a);
		for (int i = 0; i < _vertices.size(); i++) {
			_vertices.setColor(i, color.r, color.g, color.b, color.a);
		}
	}

	public Color4 defaultColor() {
		return _defaultColor;
	}

	public void doubleSidedEnabled(boolean b) {
		_doubleSided = b;
	}

	public boolean doubleSidedEnabled() {
		return _doubleSided;
	}

	/**
	 * Textures this object with the target of a FrameBufferManager framebuffer.
	 */
	public void initFrameBuffer(String fbId) {
		textures().addById(fbId);
		isHaveTexture = true;
	}

	/**
	 * Frees the object's GL resources: its vertex buffer, and unless autoReleaseTexture is false
	 * its textures and framebuffer targets.
	 */
	public void clear() {
		if (mVertexBufferObjectId != 0) {
			GLES20.glDeleteBuffers(1, new int[] { mVertexBufferObjectId }, 0);
			mVertexBufferObjectId = 0;
		}
		if (autoReleaseTexture) {
			for (int i = 0; i < _textures.size(); i++) {
				String id = _textures.get(i).textureId;
				if (Shared.textureManager().contains(id)) {
					Shared.textureManager().deleteTexture(id);
				} else if (Shared.fbufferManager() != null && Shared.fbufferManager().getFBObyID(id) != null) {
					Shared.fbufferManager().removeByID(id);
				}
			}
		}
	}

	/** Called once a frame by the renderer. */
	public void upata() {
	}

	/** Called when the object leaves the tree, before its GL resources are freed. */
	public void dispose() {
	}

	/** Called when the focus manager pops this object (Back). */
	public void close() {
	}

	public float getAlpha() {
		return alpha;
	}

	public float[] getMVP() {
		return mMVPMatrix;
	}

	public float[] getMM() {
		return mMMatrix;
	}

	public float[] getFBMM() {
		return mFBMMatrix;
	}

	public boolean getDEPTH_TEST() {
		return false;
	}
}
