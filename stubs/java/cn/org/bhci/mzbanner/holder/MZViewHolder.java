/*
 * Stand-in for the page-holder type of the MZBanner library (cn.org.bhci.mzbanner), which no registry
 * serves. Implied by the app's callers (MZHolderCreator<BannerViewHolder>): a holder makes the view of
 * one banner page and binds that page's data to it. The app's BannerViewHolder implements it.
 */
package cn.org.bhci.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
