// Stand-in for the unavailable ConvenientBanner library: makes one page holder.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
