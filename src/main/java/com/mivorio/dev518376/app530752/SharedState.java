/*
 * Holds a private-constructor singleton created through its nested holder.
 */
package com.mivorio.dev518376.app530752;

public final class SharedState {

	static final class SharedStateHolder {
		public static final SharedState instance = new SharedState();
	}

	
	private SharedState() {
	}
}
