/*
 * Checks three separate pieces under Robolectric: the two player layouts inflated through data
 * binding, the static pause state kept by InterstitialHelperBase's audio receiver, and the decode
 * format Glide ends up with. Both layouts are inflated with no parent, then the ten generated
 * fields of the main binding, and some of the legacy one, are checked against view ids and parent
 * links, including inflating one view stub.
 */
package com.mivorio.dev518376.app530752;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.mivorio.dev518376.app530752.databinding.PlayerScreenBinding;
import com.mivorio.dev518376.app530752.databinding.PlayerScreenLegacyBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The player-screen bindings, the audio receiver and the Glide module. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachPlayerLayoutInflatesToItsBindingWithAllTenSlots() {
        PlayerScreenBinding screen = DataBindingUtil.inflate(LayoutInflater.from(app), R.layout.player_screen, null, false);
        PlayerScreenLegacyBinding legacy = DataBindingUtil.inflate(LayoutInflater.from(app), R.layout.player_screen_legacy, null, false);
        // Each binding must be registered on its root and start with pending bindings that
        // executePendingBindings clears.
        for (ViewDataBinding binding : new ViewDataBinding[] {screen, legacy}) {
            assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
            assertTrue(binding.hasPendingBindings());
            binding.executePendingBindings();
            assertFalse(binding.hasPendingBindings());
        }
        // On the main layout the drawer is the root view and the direct parent of the coordinator.
        assertSame(screen.getRoot(), screen.drawerLayout);
        assertSame(screen.drawerLayout, screen.coordinatorLayout.getParent());
        assertEquals(R.id.background_image, screen.backgroundImage.getId());
        assertEquals(R.id.bannerScrimStart, screen.bannerScrimStart.getId());
        assertEquals(R.id.bannerScrim, screen.bannerScrim.getId());
        assertEquals(R.id.bannerDivider, screen.bannerDivider.getId());
        assertSame(screen.bannerAdStaticContainer, screen.contentAdLayout.getParent());
        assertEquals(R.id.app_bar, screen.appBarStub.getViewStub().getId());
        // Inflating through the raw ViewStub still updates the proxy: afterwards it reports
        // inflated and returns the new view as its root.
        View controls = screen.musicControlsStub.getViewStub().inflate();
        assertTrue(screen.musicControlsStub.isInflated());
        assertSame(controls, screen.musicControlsStub.getRoot());
        assertSame(legacy.drawerLayout, legacy.coordinatorLayout.getParent());
        assertEquals(R.id.contentAdLayout, legacy.contentAdLayout.getId());
        assertEquals(R.id.music_controls, legacy.musicControlsStub.getViewStub().getId());
    }

    @Test
    public void audioReceiverActsOnlyOnThePausedStateWhilePaused() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // paused is static and shared across tests, so it is set here rather than relying on its
        // starting value.
        InterstitialHelperBase.paused = true;
        // A null intent, an intent with no action, a different action and a Playing state must all
        // leave paused set; only the Paused state name, sent with the same action and extra key as
        // the Playing case, clears it and leaves pausedItem null.
        receiver.onReceive(app, null);
        receiver.onReceive(app, new Intent());
        receiver.onReceive(app, new Intent("other").putExtra("", "Paused"));
        receiver.onReceive(app, new Intent("").putExtra("", AudioPlayback.PlaybackState.Playing.name()));
        assertTrue(InterstitialHelperBase.paused);
        receiver.onReceive(app, new Intent("").putExtra("", AudioPlayback.PlaybackState.Paused.name()));
        assertFalse(InterstitialHelperBase.paused);
        assertNull(InterstitialHelperBase.pausedItem);
    }

    @Test
    public void glideFindsTheModuleInTheManifestAndDecodesArgb8888() {
        // Reads Glide's private decodeFormat field by reflection, so the test breaks if Glide
        // renames that field, even with no app change.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(Glide.get(app), "decodeFormat"));
    }
}
