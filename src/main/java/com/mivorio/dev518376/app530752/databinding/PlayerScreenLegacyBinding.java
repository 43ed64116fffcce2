/*
 * Holds typed references to the views of the player screen layout once it is inflated. The
 * constructor maps the view tree once into a ten-slot array and assigns each slot to a field. It
 * also links the two stub proxies back to this binding so their later inflation is tracked. With
 * no variables or observed fields, executeBindings just resets the dirty flags and runs the
 * bindings of any stub already inflated.
 */
package com.mivorio.dev518376.app530752.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivorio.dev518376.app530752.R;

public final class PlayerScreenLegacyBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Id-to-slot table for mapBindings. Slots 0 and 1 hold the drawer root and the coordinator,
	 * which are located by tag rather than id, so the listed ids use slots 2 to 9.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.background_image, 2);
		sViewsWithIds.put(R.id.app_bar, 3);
		sViewsWithIds.put(R.id.music_controls, 4);
		sViewsWithIds.put(R.id.bannerScrimStart, 5);
		sViewsWithIds.put(R.id.bannerScrim, 6);
		sViewsWithIds.put(R.id.bannerDivider, 7);
		sViewsWithIds.put(R.id.bannerAdStaticContainer, 8);
		sViewsWithIds.put(R.id.contentAdLayout, 9);
	}

	public final ViewStubProxy appBarStub;
	public final ImageView backgroundImage;
	public final FrameLayout bannerAdStaticContainer;
	public final View bannerDivider;
	public final View bannerScrim;
	public final Space bannerScrimStart;
	public final LinearLayout contentAdLayout;
	public final DrawerLayout drawerLayout;
	public final CoordinatorLayout coordinatorLayout;
	public final ViewStubProxy musicControlsStub;

	/**
	 * The initial -1 has every bit set, so hasPendingBindings() returns true until
	 * executeBindings() first clears the flags to 0. invalidateAll() resets them to 1.
	 */
	private long mDirtyFlags = -1L;

	public PlayerScreenLegacyBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
		this.appBarStub = new ViewStubProxy((ViewStub) bindings[3]);
		// Setting the containing binding lets the stub's inflated layout be bound by this
		// binding's executeBindings.
		this.appBarStub.setContainingBinding(this);
		this.backgroundImage = (ImageView) bindings[2];
		this.bannerAdStaticContainer = (FrameLayout) bindings[8];
		this.bannerDivider = (View) bindings[7];
		this.bannerScrim = (View) bindings[6];
		this.bannerScrimStart = (Space) bindings[5];
		this.contentAdLayout = (LinearLayout) bindings[9];
		this.drawerLayout = (DrawerLayout) bindings[0];
		this.drawerLayout.setTag(null);
		this.coordinatorLayout = (CoordinatorLayout) bindings[1];
		// The tag is only needed by mapBindings, so it is cleared once the view has its field.
		this.coordinatorLayout.setTag(null);
		this.musicControlsStub = new ViewStubProxy((ViewStub) bindings[4]);
		this.musicControlsStub.setContainingBinding(this);
		setRootTag(root);
		// Schedules the first binding pass through requestRebind.
		invalidateAll();
	}

	@Override
	public final void executeBindings() {
		synchronized(this) {
			// The flags are cleared under the lock first, and the child stubs are then bound
			// outside it.
			mDirtyFlags = 0;
		}
		// only the inflated stubs need their bindings executed
		if (this.appBarStub.getBinding() != null) {
			executeBindingsOn(this.appBarStub.getBinding());
		}
		if (this.musicControlsStub.getBinding() != null) {
			executeBindingsOn(this.musicControlsStub.getBinding());
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

    @Override
	public final boolean setVariable(int variableId, Object variable) {
		return true;
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Nothing is observed, since the constructor passes 0 local fields to super, so no change
		// ever asks for a rebind.
		return false;
	}
}
