package com.vellavex.file;

/**
 * A dialog for choosing a folder.
 */
public class DirChooserDialog {
}
