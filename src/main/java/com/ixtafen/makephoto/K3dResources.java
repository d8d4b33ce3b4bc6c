/*
 * Reads a string resource by id through the engine's shared context.
 */
package com.ixtafen.makephoto;

import com.k3d.engine.Shared;

public class K3dResources {

	public static String getString(int id){
		return Shared.context().getResources().getString(id);
	}
	
}
