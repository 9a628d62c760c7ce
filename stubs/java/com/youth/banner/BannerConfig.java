// Stand-in for Banner 1.x (com.youth.banner): a plain working image pager with the members this app calls.
package com.youth.banner;

public class BannerConfig {
    /** No page indicator is drawn. */
    public static final int NOT_INDICATOR = 0;
}
