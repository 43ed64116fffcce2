/*
 * Wraps the inflated player screen layout so its views can be reached as typed fields instead of
 * by lookup. The constructor has mapBindings walk the view tree once and fill a ten-slot array. It
 * then casts each slot into its field and wraps the two view stubs so they report back to this
 * binding. There are no variables or observed fields, so executeBindings only clears the dirty
 * flags and forwards to whichever stubs have been inflated.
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

public final class PlayerScreenBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Gives mapBindings the array slot for each view found by id. Slots 0 and 1 go to the drawer
	 * and coordinator, which are found by their layout tags, so the ids start at 2 and the array
	 * needs 10 entries.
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
	 * Starts at -1, with all bits set, so hasPendingBindings() reports pending work even before
	 * invalidateAll() runs. invalidateAll() sets it to 1 and executeBindings() clears it to 0.
	 */
	private long mDirtyFlags = -1L;

	public PlayerScreenBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
		this.appBarStub = new ViewStubProxy((ViewStub) bindings[3]);
		this.appBarStub.setContainingBinding(this);
		this.backgroundImage = (ImageView) bindings[2];
		this.bannerAdStaticContainer = (FrameLayout) bindings[8];
		this.bannerDivider = (View) bindings[7];
		this.bannerScrim = (View) bindings[6];
		this.bannerScrimStart = (Space) bindings[5];
		this.contentAdLayout = (LinearLayout) bindings[9];
		this.drawerLayout = (DrawerLayout) bindings[0];
		// The tag is only needed while mapping, so it is cleared once the view is stored in its
		// field.
		this.drawerLayout.setTag(null);
		this.coordinatorLayout = (CoordinatorLayout) bindings[1];
		this.coordinatorLayout.setTag(null);
		this.musicControlsStub = new ViewStubProxy((ViewStub) bindings[4]);
		this.musicControlsStub.setContainingBinding(this);
		// Tags the root with this binding so the binding can be found from the view later.
		setRootTag(root);
		// Sets the dirty flags and asks for the first rebind, which later runs executeBindings.
		invalidateAll();
	}

	@Override
	public final void executeBindings() {
		synchronized(this) {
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
		// No variables exist, so the value is ignored and true is returned for any id.
		return true;
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
