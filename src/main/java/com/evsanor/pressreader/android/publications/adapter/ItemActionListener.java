/*
 * Single-method callback that receives a non-null SearchPagerAdapter.SearchSection.
 */
package com.evsanor.pressreader.android.publications.adapter;

import org.jetbrains.annotations.NotNull;

public interface ItemActionListener {

    void onItemAction(@NotNull SearchPagerAdapter.SearchSection searchSection);

}
