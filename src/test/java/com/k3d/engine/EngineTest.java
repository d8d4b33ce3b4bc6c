/*
 * Engine-level tests: tweens, MovieClip geometry and textures, nine-slice placement, child lists
 * and disposal, hit tests, touch routing, back handling, image loaders and small utility classes.
 * Scene tests start the app through AppDriver, build and change objects inside app.gl, and step
 * time with frames. Pure-math tests build objects directly. Probe records dispose and close, so a
 * test can see which hook the engine chose.
 */
package com.k3d.engine;

import android.app.Application;
import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.ixtafen.makephoto.AppDriver;
import com.k3d.engine.Manager.SharedObject;
import com.k3d.engine.api.core.Object3d;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.api.utils.ImageUtils;
import com.k3d.engine.core.Scene;
import com.k3d.engine.flash.geom.as3Matrix;
import com.k3d.engine.flash.utils.Dictionary;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;
import com.k3d.engine.vos.Color4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renroro.Component.Scale9Grid;
import org.renroro.ScrollSmoothPanel;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EngineTest {

	/** A clip that counts the hooks the engine calls on it. */
	static class Probe extends MovieClip {
		/**
		 * Hook names in call order; tests compare its toString, such as "[dispose]".
		 */
		final List<String> calls = new ArrayList<String>();

		Probe(float w, float h) {
			super(w, h, 1, 1);
		}

		/**
		 * Each override only records its name, so a test can tell dispose from close.
		 */
		@Override
		public void dispose() {
			calls.add("dispose");
		}

		@Override
		public void close() {
			calls.add("close");
		}
	}

	@Test
	public void tweenRunsFromStartToEndAndCompletesOnce() {
		AppDriver app = AppDriver.start();
		MovieClip clip = app.gl(MovieClip::new);
		MovieClip quart = app.gl(MovieClip::new);
		int[] completed = new int[1];
		app.gl(() -> {
			clip.setX(20);
			TweenLite.to(clip, 0.5f, new TLObj("x", 120f), new TLObj("Ease", 5)).onCallBack(() -> completed[0]++);
			TweenLite.to(quart, 0.5f, new TLObj("x", 100f), new TLObj("Ease", TweenLite.QuartOut));
			return null;
		});
		// The assertions take 15 frames as half of 0.5 s. clip should be midway, 20 + (120 − 20)/2
		// = 70, and QuartOut should be at 1 − 0.5⁴ = 0.9375 of 100, about 94.
		app.frames(15);
		assertEquals(70f, clip.getX(), 4f);
		assertEquals(94f, quart.getX(), 4f);
		assertEquals(0, completed[0]);
		// By frame 35 both tweens have ended: clip sits exactly at 120, its callback ran once and
		// its tween is gone from the lookup.
		app.frames(20);
		assertEquals(120f, clip.getX(), 0);
		assertEquals(1, completed[0]);
		assertNull(TweenLite.getTween(clip));
	}

	@Test
	public void tweenHonoursDelayAndLoopAndIsCancelled() {
		AppDriver app = AppDriver.start();
		MovieClip delayed = app.gl(MovieClip::new);
		MovieClip looped = app.gl(MovieClip::new);
		int[] loops = new int[1];
		int[] cancelled = new int[1];
		app.gl(() -> {
			TweenLite.to(delayed, 0.25f, new TLObj("alpha", 0f), new TLObj("delay", 0.5f));
			TweenLite tw = TweenLite.to(looped, 0.25f, new TLObj("y", 100f), new TLObj("loop", 1), new TLObj("Ease", 5));
			tw.onLoopComplete(() -> loops[0]++);
			tw.onCancle(() -> cancelled[0]++);
			return null;
		});
		// At 15 frames per 0.25 s cycle, the loop completes at frames 15, 30 and 45, so 1
		// completion by frame 25 and 3 by frame 50. The alpha tween waits 30 frames and ends at
		// 45, so it is untouched at 25 and done at 50.
		app.frames(25);
		assertEquals(1f, delayed.alpha, 0);
		assertEquals(1, loops[0]);
		app.frames(25);
		assertEquals(0f, delayed.alpha, 0);
		assertEquals(3, loops[0]);

		app.gl(() -> {
			TweenLite.killTweensOf(looped);
			return null;
		});
		float y = looped.getY();
		app.frames(5);
		assertEquals(1, cancelled[0]);
		// killTweensOf fires the cancel callback once and leaves the loop where it stood.
		assertEquals(y, looped.getY(), 0);
		assertNull(TweenLite.getTween(looped));
	}

	@Test
	public void movieClipBuildsItsGridAndFrameFromItsBitmap() {
		AppDriver app = AppDriver.start();
		Bitmap bmp = Bitmap.createBitmap(512, 256, Bitmap.Config.ARGB_8888);
		MovieClip clip = app.gl(() -> new MovieClip(bmp, 2, 1));
		assertEquals(512f, clip.frameW, 0);
		assertEquals(256f, clip.frameH, 0);
		assertEquals(2f, clip.width, 0);
		// A 2x1 grid has 3x2 = 6 vertices and two triangles per cell, so 4 faces. The 512 px width
		// maps to 2 units, 256 px per unit, so x runs from −1 to 1 and y from −0.5 to 0.5.
		assertEquals(6, clip.vertices().size());
		assertEquals(4, clip.faces().size());
		// getAsNumber3dtoX(i) selects vertex i, and the argument-less getAsNumber3dtoY reads that
		// same vertex.
		assertEquals(-1f, clip.vertices().points().getAsNumber3dtoX(0), 0);
		assertEquals(-0.5f, clip.vertices().points().getAsNumber3dtoY(), 0);
		assertEquals(1f, clip.vertices().points().getAsNumber3dtoX(5), 0);
		assertEquals(0.5f, clip.vertices().points().getAsNumber3dtoY(), 0);
		assertEquals(1f, clip.vertices().uvs().get(1), 0);
		// The bitmap is recycled once uploaded, while its texture stays registered under the
		// clip's textureId, distinct from a second clip's.
		assertTrue(bmp.isRecycled());
		assertTrue(app.gl(() -> Shared.textureManager().contains(clip.textureId)));
		assertFalse(app.gl(() -> new MovieClip(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)).textureId.equals(clip.textureId)));
	}

	/** A nine-slice grid with more columns than rows keeps its rows' end bands and shares the rest. */
	@Test
	public void scale9GridPlacesTheRowsOfAGridWiderThanTall() {
		MovieClip grid = new MovieClip(40f, 40f, 8, 4); // 5 px columns, 10 px rows
		Scale9Grid.ScaleTo(grid, 10, 100, 100, 8, 4); // 10 px ends: two columns, one row
		float[] rows = { -50, -40, 0, 40, 50 };
		// 9x5 = 45 vertices, nine per row, so i / 9 is the row, and Y times 256 gives pixels.
		// Across 100 px, the end rows take 10 px each and the two middle rows split the remaining
		// 80, giving −50, −40, 0, 40, 50.
		for (int i = 0; i < 45; i++) {
			grid.vertices().points().getAsNumber3dtoX(i);
			assertEquals("vertex " + i, rows[i / 9], grid.vertices().points().getAsNumber3dtoY() * 256, 0.01f);
		}
	}

	@Test
	public void childrenKeepParentLinksAndWhatLeavesIsDisposed() {
		AppDriver app = AppDriver.start();
		app.gl(() -> {
			MovieClip a = new MovieClip(), b = new MovieClip();
			Probe moved = new Probe(10, 10), child = new Probe(10, 10);
			moved.addChild(child);
			a.addChild(moved);
			// moveChild reparents without disposing, so the Probe records no hook.
			assertTrue(a.moveChild(moved, b));
			assertSame(b, moved.parent());
			assertEquals(0, a.numChildren());
			assertTrue(moved.calls.isEmpty());

			MovieClip owner = new MovieClip(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
			MovieClip sharer = new MovieClip();
			// sharer draws with owner's texture; with autoReleaseTexture false, removing it keeps
			// the texture, and only removing owner releases it.
			sharer.addTexID(owner.textureId);
			sharer.autoReleaseTexture = false;
			b.addChildAt(owner, 0);
			b.addChildAt(sharer, 0);
			// Two inserts at index 0 push moved from index 0 to index 2.
			assertEquals(2, b.getChildIndexOf(moved));
			assertSame(sharer, b.removeChildAt(0));
			assertTrue(Shared.textureManager().contains(owner.textureId));
			owner.removeFromParent();
			assertFalse(Shared.textureManager().contains(owner.textureId));

			moved.removeFromParent();
			assertNull(moved.parent());
			// Leaving the tree calls dispose, not close.
			assertEquals("[dispose]", moved.calls.toString());
			child.removeFromParent(); // destroyed with its parent, it is not destroyed again
			assertEquals("[dispose]", child.calls.toString());
			return null;
		});
	}

	@Test
	public void color4ReadsAndWritesTemplateColourStrings() {
		Color4 c = new Color4("#af4E4b");
		assertEquals(0xaf, c.r);
		assertEquals(0x4e, c.g);
		assertEquals(0x4b, c.b);
		assertEquals(255, c.a);
		assertEquals("#AF4E4B", c.to16());
		assertEquals("#343434", new Color4(new Color4("#343434").to16()).to16());
	}

	@Test
	public void checkHitFindsTheFrameUnderTheMatrix() {
		Scene.width = 1080;
		Scene.height = 1920;
		MovieClip target = new MovieClip(0f, 0f, 1, 1);
		target.setFrame(200, 100);
		target.touchEnble = true;
		// Without an MVP matrix the target cannot be hit.
		assertFalse(Utils.checkHit(target, 540, 960));
		target.mMVPMatrix = new float[16];
		float[] projection = new float[16], model = new float[16];
		// Half-extents of 1080/512 and 1920/512 make the screen 1080/256 units wide, so one unit
		// is 256 px.
		Matrix.orthoM(projection, 0, -1080 / 512f, 1080 / 512f, -1920 / 512f, 1920 / 512f, -100, 100);
		Matrix.setIdentityM(model, 0);
		// 256 pixels right of and 128 above the centre
		Matrix.translateM(model, 0, 1, 0.5f, 0);
		Matrix.multiplyMM(target.mMVPMatrix, 0, projection, 0, model, 0);
		// The 200x100 target is centred at (540 + 256, 960 − 128) = (796, 832), spanning x 696–896
		// and y 782–882. So (800, 830) and (700, 790) are inside, while x 690 is left of 696 and y
		// 890 is below 882.
		assertTrue(Utils.checkHit(target, 800, 830));
		assertTrue(Utils.checkHit(target, 700, 790));
		assertFalse(Utils.checkHit(target, 690, 832));
		assertFalse(Utils.checkHit(target, 796, 890));
		target.touchEnble = false;
		assertFalse(Utils.checkHit(target, 800, 830));
	}

	@Test
	public void touchReachesTheTopmostObjectThatTakesIt() {
		AppDriver app = AppDriver.start();
		List<String> got = new ArrayList<String>();
		MovieClip lower = app.gl(() -> button("lower", got, false));
		MovieClip upper = app.gl(() -> button("upper", got, false));
		app.frame();
		// upper, added last, is on top and alone takes the release.
		app.tap(500, 900);
		assertEquals("[upper]", got.toString());

		got.clear();
		// A drag ends without any release callback.
		app.drag(500, 900, 600, 900);
		assertEquals("[]", got.toString());

		app.gl(() -> {
			upper.removeFromParent();
			button("passes", got, true);
			MovieClip modal = new MovieClip();
			modal.touchBroke = true;
			Shared.scene().addChild(modal);
			return null;
		});
		app.frame();
		// The touchBroke modal on top stops the tap before either button gets it.
		app.tap(500, 900);
		assertEquals("[]", got.toString());

		app.gl(() -> {
			Shared.scene().root().removeChildAt(Shared.scene().root().numChildren() - 1);
			return null;
		});
		app.frame();
		// With the modal gone, "passes" returns true from onPress, so the press goes on to lower,
		// which alone gets the release.
		app.tap(500, 900);
		assertEquals("[lower]", got.toString());
		assertFalse(lower.isMouseDown);
	}

	/** A tap on a vertical panel, pressed and released within one millisecond, leaves it at rest. */
	@Test
	public void verticalPanelStaysAtRestAfterAQuickTap() {
		AppDriver app = AppDriver.start();
		ScrollSmoothPanel panel = app.gl(() -> {
			ScrollSmoothPanel p = new ScrollSmoothPanel(1080, 1920);
			p.scrollVertical = true;
			p.setRect(1080, 3840);
			Shared.scene().addChild(p);
			return p;
		});
		app.frame();
		app.tap(panel);
		app.frames(50);
		// The tap must leave the view at −960, minus half the 1920 px by which 3840 px of content
		// overflows the 1920 px panel.
		assertEquals(-960f, app.gl(panel.view::getY), 0);
	}

	/** A full-screen button on top of the scene that logs its releases. */
	private static MovieClip button(String name, List<String> log, boolean passThrough) {
		// Sized to the whole 1080x1920 scene, so every tap on screen lands on it.
		MovieClip b = new MovieClip(1080f, 1920f, 1, 1);
		b.touchEnble = true;
		b.addTouchEventListener(b.new EventInterface() {
			@Override
			public boolean onPress() {
				// Returning true lets the press go on to what lies beneath, as the touch test
				// shows.
				return passThrough;
			}

			@Override
			public void onRelease() {
				log.add(name);
			}
		});
		Shared.scene().addChild(b);
		return b;
	}

	@Test
	public void backClosesTheNewestViewStillShown() {
		AppDriver app = AppDriver.start();
		Probe first = app.gl(() -> new Probe(0, 0));
		Probe gone = app.gl(() -> new Probe(0, 0));
		Probe newest = app.gl(() -> new Probe(0, 0));
		app.gl(() -> {
			for (Probe p : new Probe[] { first, gone, newest }) {
				Shared.scene().addChild(p);
				Shared.focusManager().add(p);
			}
			// gone stays registered with the focus manager but leaves the scene, so the first back
			// must skip it.
			gone.removeFromParent();
			return null;
		});
		app.back();
		assertEquals("[close]", newest.calls.toString());
		assertTrue(first.calls.isEmpty());
		app.back();
		assertEquals("[close]", first.calls.toString());
	}

	@Test
	public void imageLoadersGiveNullForMissingAssetsAndScaleOnce() {
		Application context = RuntimeEnvironment.getApplication();
		Shared.context(context);
		float scale = com.k3d.engine.Config.scale;
		// Config.scale is static and shared by other tests, hence the restore in finally.
		com.k3d.engine.Config.scale = 0.5f;
		try {
			assertNull(Utils.makeBitmapFromAssets(context, "images/none.png"));
			assertNull(ImageUtils.makeBitmapFromAssets(context, "images/none.png"));
			assertNull(Utils.BmpFromAssetsApk(context, "images/none.png", "no.such.app"));
			assertNull(ImageUtils.BmpFromAssetsApk(context, "images/none.png", "no.such.app"));
			assertNull(ImageUtils.BmpFromApk(context, "bg", "no.such.app"));
			int w = Utils.makeBitmapFromResourceIdFromOriginal(context, com.ixtafen.makephoto.R.drawable.bg).getWidth();
			// With scale 0.5, both fit-size loaders return half the unscaled width, applying the
			// scale once.
			assertEquals(w / 2, Utils.loadResourceFitSize(context, com.ixtafen.makephoto.R.drawable.bg).getWidth());
			assertEquals(w / 2, ImageUtils.loadResourceFitSize(context, com.ixtafen.makephoto.R.drawable.bg).getWidth());
		} finally {
			com.k3d.engine.Config.scale = scale;
		}
	}

	@Test
	public void as3MatrixTakesFractionalScaleAndRotation() {
		as3Matrix m = new as3Matrix();
		m.scale(1.5f, 1.2f);
		assertEquals(1.5f, m.a.floatValue(), 1e-6f);
		assertEquals(1.2f, m.d.floatValue(), 1e-6f);
		m.identity();
		m.rotate(0.5f);
		assertEquals((float) Math.sin(0.5), m.b.floatValue(), 1e-6f);
		m.createGradientBox(1638, 1638, 0.5f, 0, 0);
		// createGradientBox keeps b and d at the sine and cosine of the given angle.
		assertEquals((float) Math.sin(0.5), m.b.floatValue(), 1e-6f);
		assertEquals((float) Math.cos(0.5), m.d.floatValue(), 1e-6f);
	}

	@Test
	public void dictionarySetKeyReplacesAnyValue() {
		Dictionary dict = new Dictionary(null);
		dict.push("name", "old");
		// setKey overwrites the value pushed under the same key.
		dict.setKey("name", "new");
		assertEquals("new", dict.getKey("name"));
	}

	@Test
	public void preferenceIsKeptAcrossSharedObjectInstances() {
		Application context = RuntimeEnvironment.getApplication();
		Shared.context(context);
		SharedObject.getInstance().editorInt("opencount", 3);
		SharedObject.getInstance().editorString("SHARE_WORK_KEY", "[]");
		// Values written through the singleton are read back by fresh instances, and an unwritten
		// key returns its default.
		assertEquals(3, new SharedObject().getInt("opencount", 1));
		assertEquals("[]", new SharedObject().getString("SHARE_WORK_KEY", ""));
		assertTrue(new SharedObject().getBoolean("isFristOpenApp", true));
	}
}
