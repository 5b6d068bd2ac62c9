/*
 * Base for the circle controllers. It holds the caller's Context and the shared AppState instance,
 * which subclasses read to get the current user id and token.
 */
package com.bradarel.ceolesson.circle.controllor;

import android.content.Context;

import com.bradarel.ceolesson.AppState;

public class Controllor {
	public Context context;
	public AppState appState;
	public Controllor(Context context) {
		this.context=context;
		appState=AppState.getInstance();
	}
	
}
