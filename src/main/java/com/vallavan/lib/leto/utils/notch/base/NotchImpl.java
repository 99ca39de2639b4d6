package com.vallavan.lib.leto.utils.notch.base;

/**
 * Base of the per-vendor notch detectors.
 */
public abstract class NotchImpl implements NotchDetector {
}
