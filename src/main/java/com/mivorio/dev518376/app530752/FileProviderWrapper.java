package com.mivorio.dev518376.app530752;

import android.support.v4.content.FileProvider;

/**
 * Exposes the support library's FileProvider under this app's own class name.
 */
public class FileProviderWrapper extends FileProvider {
}
