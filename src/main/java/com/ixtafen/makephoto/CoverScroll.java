/*
 * A smooth scroll panel that, on each update, shows and loads covers near the visible area and
 * hides and unloads those far from it. While dragging, it then moves the content with the finger.
 * Vertical scrolling only toggles visibility.
 */
package com.ixtafen.makephoto;

import com.k3d.engine.Utils;

import org.renroro.ScrollSmoothPanel;

public class CoverScroll extends ScrollSmoothPanel {

	public CoverScroll(int $w, int $h) {
		super($w, $h);
	}

	@Override
	public void upata() {
		
		int i = 0;
		for (i = 0; i < view.numChildren(); i++) {

			if (scrollHorizontal) {
				// A cover unloads when its left edge passes twice the panel width or its right
				// edge falls below minus one panel width, so about one panel width on each side
				// stays loaded.
				if (view.getX() + frameW / 2 + view.getChildAt(i).getX() - view.getChildAt(i).frameW / 2 > frameW * 2 || view.getX() + frameW / 2 + view.getChildAt(i).getX() + view.getChildAt(i).frameW/ 2 < -frameW) {
					((Cover)view.getChildAt(i)).removeImage();
					view.getChildAt(i).isVisible(false);
				}else{
					((Cover)view.getChildAt(i)).showImage();
					view.getChildAt(i).isVisible(true);
				}
			}

			if (scrollVertical) {
				if (view.getY() + frameH / 2 + view.getChildAt(i).getY() - view.getChildAt(i).frameH / 2 > frameH || view.getY() + frameH / 2 + view.getChildAt(i).getY() + view.getChildAt(i).frameH/ 2 < 0) {
					view.getChildAt(i).isVisible(false);
				}else{
					view.getChildAt(i).isVisible(true);
				}
			}
		}
		
		
		if (isDrag) {
			if (scrollHorizontal) {
				float x = lastX + (Utils.mouseX - lastMouseX);
				 view.setX(x);
			}

			if (scrollVertical) {
				float y = lastY + (Utils.mouseY - lastMouseY);
				view.setY(y);
			}

			if (Math.abs(Utils.mouseX - lastMouseX) > moveDis
					|| Math.abs(Utils.mouseY - lastMouseY) > moveDis
					&& !isMove) {
				isMove = true;
			}
		}

	}

}
