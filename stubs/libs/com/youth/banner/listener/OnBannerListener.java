// Stand-in for the banner library (com.youth.banner), because it is not served by any registry.
package com.youth.banner.listener;

/**
 * Receives taps on a banner page; position is the index in the image list.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
