package com.mivorio.dev518376.app530752.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.m;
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

	private static final ViewDataBinding.b sIncludes = null;
	/**
	 * Slots 2 through 9 come from this id table. Slots 0 and 1 are not listed here and are read
	 * below as the drawer and coordinator layouts.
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

	public final m appBarStub;
	public final ImageView backgroundImage;
	public final FrameLayout bannerAdStaticContainer;
	public final View bannerDivider;
	public final View bannerScrim;
	public final Space bannerScrimStart;
	public final LinearLayout contentAdLayout;
	public final DrawerLayout drawerLayout;
	public final CoordinatorLayout coordinatorLayout;
	public final m musicControlsStub;

	/**
	 * Starts at -1, with all bits set, so f() reports pending work even before e() runs. e() sets
	 * it to 1 and d() clears it to 0.
	 */
	private long mDirtyFlags = -1L;

	public PlayerScreenBinding(android.databinding.f bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// The casts below read slots 0 through 9, so the count must stay at 10, which is the
		// highest slot plus one.
		final Object[] bindings = a(bindingComponent, root, 10, sIncludes, sViewsWithIds);
		this.appBarStub = new m((ViewStub) bindings[3]);
		this.appBarStub.e = this;
		this.backgroundImage = (ImageView) bindings[2];
		this.bannerAdStaticContainer = (FrameLayout) bindings[8];
		this.bannerDivider = (View) bindings[7];
		this.bannerScrim = (View) bindings[6];
		this.bannerScrimStart = (Space) bindings[5];
		this.contentAdLayout = (LinearLayout) bindings[9];
		this.drawerLayout = (DrawerLayout) bindings[0];
		this.drawerLayout.setTag(null);
		this.coordinatorLayout = (CoordinatorLayout) bindings[1];
		this.coordinatorLayout.setTag(null);
		this.musicControlsStub = new m((ViewStub) bindings[4]);
		this.musicControlsStub.e = this;
		b_(root);
		// Called last, once every field is assigned, to set the dirty flag.
		e();
	}

	@Override
	public final void d() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
		// only the inflated stubs need their bindings executed
		if (this.appBarStub.b != null) {
			a(this.appBarStub.b);
		}
		if (this.musicControlsStub.b != null) {
			a(this.musicControlsStub.b);
		}
	}

	@Override
	public final void e() {
		synchronized(this) {
				mDirtyFlags = 0x1L;
		}
		h();
	}

	@Override
	public final boolean f() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

    @Override
	public final boolean a(int variableId, Object variable) {
		// Accepts every variable id and ignores the value.
		return true;
	}

	@Override
	public final boolean a(int localFieldId, int fieldId) {
		return false;
	}
}
