package com.ixtafen.makephoto;

import com.k3d.engine.Shared;
import com.k3d.engine.api.core.Object3d;
import com.k3d.engine.api.core.Object3dContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs Main under Robolectric on a phone-sized screen (1080x1920), with the GL device
 * stand-in giving it its surface and frames, until the splash has gone; then prints what the home
 * screen holds. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

	@Test
	public void start() {
		AppDriver app = AppDriver.home();
		System.out.println("MakePhoto is up; the scene holds:");
		app.gl(() -> {
			print(Shared.scene().root(), "");
			return null;
		});
	}

	private static void print(Object3d obj, String indent) {
		if (obj instanceof Object3dContainer && indent.length() < 6) {
			for (Object3d child : ((Object3dContainer) obj).getChildList()) {
				System.out.println(indent + child.getClass().getSimpleName() + " at (" + child.getX() + ", "
						+ child.getY() + ") " + child.frameW + "x" + child.frameH + (child.isVisible() ? "" : " hidden"));
				print(child, indent + "  ");
			}
		}
	}
}
