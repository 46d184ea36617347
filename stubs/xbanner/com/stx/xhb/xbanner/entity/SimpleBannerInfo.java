// Replacement for the XBanner banner library (com.stx.xhb.xbanner), which the registry does not serve; written here.
package com.stx.xhb.xbanner.entity;

/**
 * One banner entry.
 */
public abstract class SimpleBannerInfo {

    public SimpleBannerInfo() {
    }

    /**
     * The image of the entry (an url or a resource), as the item's binder uses it.
     */
    public abstract Object getXBannerUrl();
}
