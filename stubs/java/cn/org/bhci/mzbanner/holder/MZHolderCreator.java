/*
 * Stand-in for MZHolderCreator of the MZBanner library (cn.org.bhci.mzbanner), which no registry
 * serves. Written from the app's callers: the banner asks it for a new holder for each page.
 */
package cn.org.bhci.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
