/*
 * Each frame this renderer runs queued events, tweens, the scene's update, every object's upata()
 * and the framebuffer queue, and then draws the scene tree to the screen. onSurfaceCreated must
 * run first, because it installs the managers that onDrawFrame and drawMesh read from Shared.
 * onSurfaceChanged sets the projection and initialises the scene once. drawObject walks the tree
 * depth first and multiplies matrices and alpha down it, and it drives the stencil for masks.
 * drawFrameObjectByScale uses the same walk with its own projection to render an object into a
 * framebuffer texture.
 */
package com.k3d.engine.core;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.Object3d;
import com.k3d.engine.api.core.Object3dContainer;
import com.k3d.engine.shader.ShaderProgramManager;
import com.k3d.engine.tween.TweenLite;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the scene tree with GLES20: the 2D scene has its origin at the screen centre, 256 pixels
 * to a world unit and y up.
 */
public class Renderer implements GLSurfaceView.Renderer {

	private Scene _scene;
	private boolean _sceneInitialized = false;
	private float[] _projection = new float[16];
	private float[] _identity = new float[16];
	/**
	 * This scratch matrix is rebuilt by localMatrix for each object, and drawObject uses it before
	 * it recurses, so one array can serve the whole tree.
	 */
	private float[] _local = new float[16];
	private int _maxObj;
	private int _drawCount;
	/** Stencil value the last mask wrote, and the one masked objects are drawn against (0: none). */
	private int _maskRef;
	private int _activeMask;

	public Renderer(Scene scene) {
		_scene = scene;
		// The identity matrix is the parent matrix of the scene root.
		Matrix.setIdentityM(_identity, 0);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The event queue is kept if it already exists, so work queued before the surface was made
		// still runs. The texture, framebuffer, view texture and shader managers are made anew
		// each time the surface is created.
		if (Shared.queueEventManager() == null) {
			Shared.queueEventManager(new QueueEventManager());
		}
		Shared.textureManager(new TextureManager());
		Shared.fbufferManager(new FrameBufferManager());
		Shared.viewTextureManager(new ViewTextureManager());
		Shared.ShaderManager(new ShaderProgramManager());
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glEnable(GLES20.GL_BLEND);
		// This blend computes src + dst × (1 − src alpha), the rule for colours already multiplied
		// by their alpha.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		upataTime();
	}

	public void onSurfaceChanged(GL10 gl, int w, int h) {
		GLES20.glViewport(0, 0, w, h);
		Scene.width = w;
		Scene.height = h;
		Scene.navigationBarH = Scene.readNavigationBarH(Shared.context());
		// Half the width and height, divided by 256 pixels per unit. For example, 1080 × 1920
		// gives x from −2.109375 to 2.109375 and y from −3.75 to 3.75.
		Matrix.orthoM(_projection, 0, -w / 512f, w / 512f, -h / 512f, h / 512f, -100, 100);
		// init() runs only on the first size change; changed() runs on every one.
		if (!_sceneInitialized) {
			_sceneInitialized = true;
			_scene.init();
		}
		_scene.changed();
	}

	public void onDrawFrame(GL10 gl) {
		upataTime();
		// Queued events run first, so work posted from the UI thread, such as a dialog's confirm,
		// takes effect within this frame before anything is drawn.
		Shared.queueEventManager().runEvent();
		TweenLite.update();
		_scene.update();
		upataTree(_scene.root());
		// Framebuffer renders come before the screen pass, so textures drawn into this frame are
		// already current when the screen shows them.
		Shared.fbufferManager().renderFrameQueue();

		// The default framebuffer and the screen viewport are bound again, because framebuffer
		// drawing changes both. Clockwise front faces match the screen's projection, while the
		// flipped framebuffer projection uses counter-clockwise ones.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glViewport(0, 0, (int) Scene.width, (int) Scene.height);
		GLES20.glFrontFace(GLES20.GL_CW);
		GLES20.glClearColor(_scene.backgroundColor().r / 255f, _scene.backgroundColor().g / 255f,
				_scene.backgroundColor().b / 255f, _scene.backgroundColor().a / 255f);
		// The stencil is cleared every frame, so the mask values, which restart at 0, never meet
		// stale ones.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
		_drawCount = 0;
		_maskRef = _activeMask = 0;
		drawObject(_scene.root(), _identity, 1, _projection, true);
		// Draws made by the framebuffer queue happen before the reset, so this count covers only
		// the screen pass, mask meshes included.
		_maxObj = _drawCount;
	}

	private void upataTree(Object3d obj) {
		obj.upata();
		if (obj instanceof Object3dContainer) {
			// A copy of the child list is walked, so an upata() that adds or removes children does
			// not break the iteration.
			for (Object3d child : new ArrayList<Object3d>(((Object3dContainer) obj).getChildList())) {
				upataTree(child);
			}
		}
	}

	/**
	 * Draws obj and its children. Only a draw to the screen stores the matrices hit tests read.
	 */
	private void drawObject(Object3d obj, float[] parentM, float parentAlpha, float[] projection, boolean toScreen) {
		// Alpha multiplies down the tree: a 0.5 child under a 0.5 parent draws at 0.25.
		float alpha = parentAlpha * obj.alpha;
		localMatrix(obj);
		// A framebuffer draw writes mFBMMatrix and a throwaway MVP, so the screen matrices that
		// hit tests read stay unchanged.
		float[] world = toScreen ? obj.mMMatrix : obj.mFBMMatrix;
		Matrix.multiplyMM(world, 0, parentM, 0, _local, 0);
		float[] mvp = toScreen ? obj.mMVPMatrix : new float[16];
		// mMVPMatrix stays null until the object's first screen draw.
		if (mvp == null) {
			mvp = obj.mMVPMatrix = new float[16];
		}
		Matrix.multiplyMM(mvp, 0, projection, 0, world, 0);

		if (obj.isMask) {
			// Values cycle through 1 to 255 and skip 0, which means no mask: 255 % 255 + 1 gives
			// 1.
			_maskRef = _maskRef % 255 + 1;
			GLES20.glEnable(GLES20.GL_STENCIL_TEST);
			GLES20.glStencilFunc(GLES20.GL_ALWAYS, _maskRef, 0xFF);
			GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_REPLACE);
			// The mask writes its value into the stencil wherever it covers, with colour writes
			// off, so it stays invisible. It returns before its children, so they are never drawn.
			GLES20.glColorMask(false, false, false, false);
			drawMesh(obj, mvp, 1);
			GLES20.glColorMask(true, true, true, true);
			// The test for the enclosing active mask, if there is one, is turned back on for the
			// objects that follow.
			applyStencil();
			return;
		}
		// A MaskEnble object and its children are tested against the most recent mask. After them
		// the previous mask comes back, so later siblings are not cut.
		int savedMask = _activeMask;
		if (obj.MaskEnble) {
			_activeMask = _maskRef;
			applyStencil();
		}
		drawMesh(obj, mvp, alpha);
		if (obj instanceof Object3dContainer) {
			for (Object3d child : new ArrayList<Object3d>(((Object3dContainer) obj).getChildList())) {
				if (child.isVisible()) {
					drawObject(child, world, alpha, projection, toScreen);
				}
			}
		}
		if (obj.MaskEnble) {
			_activeMask = savedMask;
			applyStencil();
		}
	}

	private void applyStencil() {
		// A value of 0 turns the stencil test off.
		if (_activeMask == 0) {
			GLES20.glDisable(GLES20.GL_STENCIL_TEST);
		} else {
			GLES20.glEnable(GLES20.GL_STENCIL_TEST);
			// Only pixels whose stencil equals the mask's value pass, and the test leaves the
			// stencil unchanged.
			GLES20.glStencilFunc(GLES20.GL_EQUAL, _activeMask, 0xFF);
			GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
		}
	}

	/** Position (pixels, y down), then rotation in degrees, then scale. */
	private void localMatrix(Object3d obj) {
		Matrix.setIdentityM(_local, 0);
		// Because translateM and rotateM multiply on the right, each vertex is scaled first, then
		// rotated about X, Y and Z, then moved.
		Matrix.translateM(_local, 0, Utils.getX(obj.getX(), obj), Utils.getY(obj.getY(), obj), Utils.getZ(obj.getZ(), obj));
		// Z is negated because pixel y points down, so a positive angle turns clockwise on screen.
		Matrix.rotateM(_local, 0, -obj.getRotationZ(), 0, 0, 1);
		Matrix.rotateM(_local, 0, obj.getRotationY(), 0, 1, 0);
		Matrix.rotateM(_local, 0, obj.getRotationX(), 1, 0, 0);
		Matrix.scaleM(_local, 0, obj.getScaleX(), obj.getScaleY(), obj.getScaleZ());
	}

	private void drawMesh(Object3d obj, float[] mvp, float alpha) {
		// Objects with no faces or vertices, such as plain containers, draw nothing and are not
		// counted.
		if (obj.faces().size() == 0 || obj.vertices().size() == 0) {
			return;
		}
		_drawCount++;
		ShaderProgramManager sp = Shared.ShaderManager();
		GLES20.glUseProgram(sp.program);
		if (obj.doubleSidedEnabled()) {
			GLES20.glDisable(GLES20.GL_CULL_FACE);
		} else {
			GLES20.glEnable(GLES20.GL_CULL_FACE);
		}

		FloatBuffer points = obj.vertices().points().buffer();
		// Positions are uploaded only when the buffer is first made. Later changes need updataVBO,
		// or clear(), which sets the id back to 0 so the next draw makes the buffer again.
		if (obj.mVertexBufferObjectId == 0) {
			int[] vbo = new int[1];
			GLES20.glGenBuffers(1, vbo, 0);
			obj.mVertexBufferObjectId = vbo[0];
			points.position(0);
			updataVBO(points, 4, GLES20.GL_ARRAY_BUFFER, vbo[0]);
		}
		if (obj.mVertexBufferObjectId != 0) {
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, obj.mVertexBufferObjectId);
			GLES20.glVertexAttribPointer(sp.aPosition, 3, GLES20.GL_FLOAT, false, 0, 0);
			// The buffer is unbound so the UV and colour pointers below read from client memory
			// rather than as offsets into this buffer.
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		} else {
			points.position(0);
			GLES20.glVertexAttribPointer(sp.aPosition, 3, GLES20.GL_FLOAT, false, 0, points);
		}
		GLES20.glEnableVertexAttribArray(sp.aPosition);
		obj.vertices().uvs().position(0);
		GLES20.glVertexAttribPointer(sp.aUV, 2, GLES20.GL_FLOAT, false, 0, obj.vertices().uvs());
		GLES20.glEnableVertexAttribArray(sp.aUV);
		obj.vertices().colors().position(0);
		GLES20.glVertexAttribPointer(sp.aColor, 4, GLES20.GL_FLOAT, false, 0, obj.vertices().colors());
		GLES20.glEnableVertexAttribArray(sp.aColor);

		int texture = glTexture(obj);
		// uHasTex tells the shader whether to sample uTex or use only the colours.
		GLES20.glUniform1f(sp.uHasTex, texture != 0 ? 1 : 0);
		if (texture != 0) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			GLES20.glUniform1i(sp.uTex, 0);
		}
		GLES20.glUniformMatrix4fv(sp.uMVP, 1, false, mvp, 0);
		// The 0 to 255 colour is scaled to 0 to 1.
		GLES20.glUniform4f(sp.uColor, obj.defaultColor().r / 255f, obj.defaultColor().g / 255f,
				obj.defaultColor().b / 255f, obj.defaultColor().a / 255f);
		GLES20.glUniform1f(sp.uAlpha, alpha);
		obj.faces().buffer().position(0);
		// Three indices per face.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, obj.faces().size() * 3, GLES20.GL_UNSIGNED_SHORT, obj.faces().buffer());
	}

	/** The last texture the object was given: a TextureManager id or a framebuffer's target. */
	private int glTexture(Object3d obj) {
		if (obj.textures().size() == 0) {
			return 0;
		}
		String id = obj.textures().get(obj.textures().size() - 1).textureId;
		// The texture manager is checked before the framebuffers, and an unknown id gives 0, which
		// draws the object untextured.
		if (Shared.textureManager().contains(id)) {
			return Shared.textureManager().getGlTextureId(id);
		}
		FrameBufferObj fbo = Shared.fbufferManager().getFBObyID(id);
		return fbo == null ? 0 : fbo.mFBTexture;
	}

	/** Keeps Utils.nowTime, in milliseconds. */
	public void upataTime() {
		// uptimeMillis does not advance while the device is in deep sleep.
		Utils.nowTime = SystemClock.uptimeMillis();
	}

	/** Objects drawn in the last frame. */
	public int getMaxObj() {
		return _maxObj;
	}

	public static void updataVBO(FloatBuffer buffer, int bytesPerFloat, int target, int vboId) {
		if (vboId == 0) {
			return;
		}
		GLES20.glBindBuffer(target, vboId);
		// The whole capacity is uploaded, not just the vertices added so far.
		GLES20.glBufferData(target, buffer.capacity() * bytesPerFloat, buffer, GLES20.GL_DYNAMIC_DRAW);
		GLES20.glBindBuffer(target, 0);
	}

	public int createTargetTexture(int w, int h) {
		int[] tex = new int[1];
		GLES20.glGenTextures(1, tex, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
		// Null data allocates RGBA storage of 8 bits per channel that the framebuffer fills.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
		setTextureParameters(GLES20.GL_TEXTURE_2D);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		return tex[0];
	}

	/**
	 * A framebuffer drawing into texture: {framebuffer, depth renderbuffer, stencil renderbuffer}.
	 */
	public int[] createFrameBuffer(int w, int h, int texture) {
		int[] fb = new int[3];
		GLES20.glGenFramebuffers(1, fb, 0);
		// One call fills fb[1] and fb[2], the depth and stencil renderbuffers.
		GLES20.glGenRenderbuffers(2, fb, 1);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fb[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, fb[1]);
		GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, w, h);
		GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, fb[1]);
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, fb[2]);
		// The stencil attachment lets masks work inside framebuffer draws.
		GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_STENCIL_INDEX8, w, h);
		GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_STENCIL_ATTACHMENT, GLES20.GL_RENDERBUFFER, fb[2]);
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		return fb;
	}

	/** Draws at the scale that maps the framebuffer's height to its own height in pixels. */
	public void drawFrameObject(Object3d obj, String fbId) {
		// For example, a framebuffer 256 high gives scale 2, so a 256-pixel object, which is 1
		// world unit, grows to the framebuffer's full 2 units.
		drawFrameObjectByScale(obj, fbId, 512f / Shared.fbufferManager().getFBObyID(fbId).mFramebufferHeight);
	}

	/**
	 * Draws obj, centred, into the framebuffer's texture, whether obj itself is shown or not. The
	 * framebuffer spans 2 world units high, so an object h pixels high fills it at scale 512 / h.
	 * The image is flipped so that its first row is the object's top, as bitmaps are.
	 */
	public void drawFrameObjectByScale(Object3d obj, String fbId, float scale) {
		FrameBufferObj fbo = Shared.fbufferManager().getFBObyID(fbId);
		// For example, a 512 × 256 framebuffer gives aspect 2, so x spans −2 to 2.
		float aspect = fbo.mFramebufferWidth / (float) fbo.mFramebufferHeight;
		float[] projection = new float[16];
		// Passing bottom = 1 and top = −1 flips y, which is why the front face is switched to
		// counter-clockwise below.
		Matrix.orthoM(projection, 0, -aspect, aspect, 1, -1, -100, 100);
		float[] base = new float[16];
		Matrix.setIdentityM(base, 0);
		Matrix.scaleM(base, 0, scale, scale, 1);
		// The object's own position is left out, so it lands at the centre.
		float x = obj.getX(), y = obj.getY(), z = obj.getZ();
		obj.setPostion(0, 0);
		obj.setZ(0);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo.mFramebuffer[0]);
		GLES20.glViewport(0, 0, fbo.mFramebufferWidth, fbo.mFramebufferHeight);
		GLES20.glFrontFace(GLES20.GL_CCW);
		GLES20.glClearColor(0, 0, 0, 0);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
		// The mask values start fresh for this framebuffer's cleared stencil. The caller's values
		// and its stencil test are put back afterwards.
		int savedRef = _maskRef, savedActive = _activeMask;
		_maskRef = _activeMask = 0;
		drawObject(obj, base, 1, projection, false);
		_maskRef = savedRef;
		_activeMask = savedActive;
		applyStencil();
		// The screen's winding, framebuffer and viewport are restored for whatever draws next.
		GLES20.glFrontFace(GLES20.GL_CW);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glViewport(0, 0, (int) Scene.width, (int) Scene.height);

		obj.setPostion(x, y);
		obj.setZ(z);
	}

	/** An external texture for a SurfaceTexture; its size is set on the SurfaceTexture. */
	public int createViewTexture(int w, int h) {
		int[] tex = new int[1];
		GLES20.glGenTextures(1, tex, 0);
		// An external target has no storage here; the SurfaceTexture supplies it.
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex[0]);
		setTextureParameters(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
		return tex[0];
	}

	private static void setTextureParameters(int target) {
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// Clamp to edge and filters without mipmaps let GLES 2.0 sample textures whose sizes are
		// not powers of two.
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
	}
}
