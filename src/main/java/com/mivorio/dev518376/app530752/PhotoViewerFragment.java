/*
 * Builds one viewer page from the arguments that newInstance() stores. The photo comes from
 * ImageCache, or, on a cache miss, from a ThumbnailLoadTask that the cache starts, and the title
 * and caption fill an overlay. The captions flag is read from the saved state or the arguments in
 * onCreate(), applied in onCreateView() and written back in onSaveInstanceState().
 * setCaptionsVisible() can run before the view exists; it then only updates the flag.
 */
package com.mivorio.dev518376.app530752;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, which opens the viewer's context menu on a long press, and
 * an overlay with its title and caption that is shown or hidden with the captions.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private ImageCache imageCache;
    private boolean captionsVisible;
    private View captionOverlay;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The cache is kept only in a field, not in the arguments. A fragment that the system
        // recreates therefore has it null, and onCreate() fetches the singleton instead.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments, so a captions toggle made after
        // creation survives recreation.
        captionsVisible = (savedInstanceState != null ? savedInstanceState : getArguments())
                .getBoolean(ARG_CAPTIONS_VISIBLE);
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.photo_page, container, false);
        String path = getArguments().getString(ARG_PATH);
        ImageView photo = page.findViewById(R.id.photo);
        // The tag names the path, so the load task sets the image only while this view still waits
        // for it. On a cache hit the image is set and the tag cleared at once.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.getDrawable(path, new ThumbnailLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        ((TextView) page.findViewById(R.id.title)).setText(getArguments().getString(ARG_TITLE));
        ((TextView) page.findViewById(R.id.caption)).setText(getArguments().getString(ARG_CAPTION));
        captionOverlay = page.findViewById(R.id.caption_overlay);
        // The first layout uses no fade; the overlay simply takes the saved state.
        setCaptionsVisible(captionsVisible, false);
        return page;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
    }

    /** Shows or hides the overlay; with animate, a shown overlay fades in. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        captionsVisible = visible;
        if (captionOverlay != null) {
            captionOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (animate) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(300);
                // The fade is handed to AnimationStarter through the overlay's message queue
                // instead of being started inline. A hidden overlay is also given this fade
                // whenever animate is true.
                captionOverlay.post(new AnimationStarter(captionOverlay, fade));
            }
        }
    }
}
